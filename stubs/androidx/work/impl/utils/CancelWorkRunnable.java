/** Replacement for WorkManager's CancelWorkRunnable; only the members the app's code uses. */
package androidx.work.impl.utils;

import android.content.ContentValues;
import androidx.work.impl.WorkManagerImpl;

public class CancelWorkRunnable {
    /** Marks the unfinished work spec cancelled (state 5) in the work database and records its id. */
    public static void cancel(WorkManagerImpl workManager, String workSpecId) {
        ContentValues values = new ContentValues();
        values.put("state", 5);
        workManager.workDatabase.workSpecDao().__db.database.update("workspec", values,
                "id = ? AND state NOT IN (2, 3, 5)", new String[] {workSpecId});
        workManager.cancelled.add(workSpecId);
    }
}
