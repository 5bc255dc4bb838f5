/** Replacement for Room's RoomSQLiteQuery (R8 name); only the members the app's code uses. */
package q1;

public class s_2 {
    public final String sql;
    public final int argCount;
    public boolean released;

    private s_2(String sql, int argCount) {
        this.sql = sql;
        this.argCount = argCount;
    }

    /** acquire. */
    public static s_2 d(int argCount, String sql) {
        return new s_2(sql, argCount);
    }

    /** release. */
    public void h() {
        released = true;
    }
}
