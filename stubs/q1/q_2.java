/** Replacement for Room's RoomDatabase (R8 name); only the members the app's code uses. */
package q1;

import android.database.sqlite.SQLiteDatabase;

public abstract class q_2 {
    /** The open SQLite database. */
    public SQLiteDatabase database;

    /** assertNotSuspendingTransaction. */
    public abstract void b();
}
