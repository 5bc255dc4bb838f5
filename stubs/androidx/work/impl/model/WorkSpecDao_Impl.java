/** Replacement for WorkManager's generated WorkSpecDao implementation; only the members the app's code uses. */
package androidx.work.impl.model;

import androidx.room.RoomDatabase;

public class WorkSpecDao_Impl {
    public RoomDatabase __db;
}
