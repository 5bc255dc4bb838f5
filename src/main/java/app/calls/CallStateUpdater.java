/*
 * Turns a call snapshot map into the shared callStateMap: a trimmed, upper-cased status and
 * direction, a call id, the number, the display name and a has_incoming_call flag. Each update
 * writes the same set of keys, so every value is overwritten and none is left over from an earlier
 * call. updateCallState synchronizes on the singleton instance.
 */
package app.calls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import io.flutter.plugin.common.MethodChannel;

import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class CallStateUpdater {

    public static final CallStateUpdater INSTANCE = new CallStateUpdater();

    public static final ArrayList callList = new ArrayList();

    public static final LinkedHashMap callStateMap = new LinkedHashMap();

    public static MethodChannel phoneChannel;

    public static MethodChannel callStateChannel;

    public final synchronized void updateCallState(HashMap<String, Object> snapshot) {
        String status;
        String rawDirection;
        Object statusValue = snapshot.get("status");
        String direction = null;
        String rawStatus = statusValue != null ? statusValue.toString() : null;
        // A missing status is stored as "", and so is a missing direction.
        if (rawStatus == null || (status = StringsKt.trim(rawStatus).toString()) == null) {
            status = null;
        } else {
            status = status.toUpperCase(Locale.ROOT);
        }
        if (status == null) {
            status = "";
        }
        Object directionArg = snapshot.get("call_direction");
        if (directionArg != null && (rawDirection = directionArg.toString()) != null && (direction = StringsKt.trim(rawDirection).toString()) != null) {
            direction = direction.toUpperCase(Locale.ROOT);
        }
        String directionValue = direction != null ? direction : "";
        // Tab 2 is the same tab that CallNotifications.createOpenCallIntent requests.
        callStateMap.put("open_tab", 2);
        callStateMap.put("call_state", status);
        Object callId = snapshot.get("call_id");
        // The fallback happens only on null, not on empty text, so a "" call_id is kept as-is and
        // provider_call_id is never consulted.
        if (callId == null) {
            callId = snapshot.get("provider_call_id");
            if (callId == null) {
                callId = snapshot.get("id");
            }
        }
        callStateMap.put("call_id", callId);
        callStateMap.put("number", snapshot.get("number"));
        callStateMap.put("display_name", snapshot.get("display_name"));
        // " incoming " with "ringing" gives true. "INCOMING" with "ended" gives false, as does any
        // non-incoming direction.
        boolean hasIncomingCall = directionValue.equals("INCOMING") && !SetsKt.setOf(new String[]{"ENDED", "DISCONNECTED", "COMPLETED", "MISSED", "REJECTED", "CANCELED"}).contains(status);
        callStateMap.put("has_incoming_call", Boolean.valueOf(hasIncomingCall));
    }
}
