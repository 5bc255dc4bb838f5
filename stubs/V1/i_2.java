/** Replacement for WorkManager's CancelWorkRunnable (R8 name); only the members the app's code uses. */
package V1;

import M1.I_2;
import android.content.ContentValues;

public class i_2 {
    /** Marks the unfinished work spec cancelled (state 5) in the work database and records its id. */
    public static void a(I_2 workManager, String workSpecId) {
        ContentValues values = new ContentValues();
        values.put("state", 5);
        workManager.c.u().a.database.update("workspec", values, "id = ? AND state NOT IN (2, 3, 5)",
                new String[] {workSpecId});
        workManager.cancelled.add(workSpecId);
    }
}
