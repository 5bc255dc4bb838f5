/** Replacement for ExoPlayer 2's Timeline (R8 name); only the members the app's code uses. */
package H2;

public abstract class K0_2 {
    /** isEmpty. */
    public abstract boolean p();

    /** getPeriodByUid: fills period. */
    public abstract void g(Object periodUid, I0_2 period);
}
