/** Replacement for media3's Timeline (R8 name); only the members the app's code uses. */
package b0;

public abstract class W_2 {
    /** isEmpty. */
    public abstract boolean p();

    /** getPeriodByUid: fills period. */
    public abstract void g(Object periodUid, U_2 period);
}
