/** Replacement for Room's RoomDatabase; only the members the app's code uses. */
package androidx.room;

import android.database.sqlite.SQLiteDatabase;

public abstract class RoomDatabase {
    /** The open SQLite database. */
    public SQLiteDatabase database;

    public abstract void assertNotSuspendingTransaction();
}
