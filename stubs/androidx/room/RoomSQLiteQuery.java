/** Replacement for Room's RoomSQLiteQuery; only the members the app's code uses. */
package androidx.room;

public class RoomSQLiteQuery {
    public final String sql;
    public final int argCount;
    public boolean released;

    private RoomSQLiteQuery(String sql, int argCount) {
        this.sql = sql;
        this.argCount = argCount;
    }

    public static RoomSQLiteQuery acquire(int argCount, String sql) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    public void release() {
        released = true;
    }
}
