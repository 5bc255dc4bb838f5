/** Replacement for Room's DBUtil (R8 name); only the members the app's code uses. */
package l1;

import android.database.Cursor;

public class j {
    /**
     * Runs the statement on the database and returns its cursor. The stand-in never copies the
     * cursor (the library copies only windowed cursors larger than one window, when asked to).
     */
    public static Cursor H(q1.q_2 db, q1.s_2 query, boolean maybeCopy) {
        return db.database.rawQuery(query.sql, null);
    }
}
