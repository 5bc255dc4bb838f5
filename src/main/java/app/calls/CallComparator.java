/*
 * Sorts telecom calls so the one whose state scores highest in CallSessionRegistry.getCallPriority
 * comes first.
 */
package app.calls;

import android.telecom.Call;

import java.util.Comparator;

public final class CallComparator implements Comparator {
    // Orders calls by descending priority
    @Override
    public final int compare(Object first, Object second) {
        // The second call's score is compared to the first's, which reverses the natural order: a
        // ringing first (4) and an active second (3) give 3.compareTo(4), a negative result, so
        // ringing sorts ahead.
        Integer priority = CallSessionRegistry.getCallPriority((Call) second);
        Integer otherPriority = CallSessionRegistry.getCallPriority((Call) first);
        if (priority == otherPriority) {
            return 0;
        }
        return priority.compareTo(otherPriority);
    }
}
