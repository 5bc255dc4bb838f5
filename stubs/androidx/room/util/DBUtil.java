/** Replacement for Room's DBUtil; only the members the app's code uses. */
package androidx.room.util;

import android.database.Cursor;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public class DBUtil {
    /**
     * Runs the statement on the database and returns its cursor. The stand-in never copies the
     * cursor (the library copies only windowed cursors larger than one window, when asked to).
     */
    public static Cursor query(RoomDatabase db, RoomSQLiteQuery query, boolean maybeCopy) {
        return db.database.rawQuery(query.sql, null);
    }
}
