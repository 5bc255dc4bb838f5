/** Replacement for media3's MediaPeriodId (R8 name); only the members the app's code uses. */
package u0;

public abstract class D_2 {
    /** The period uid. */
    public Object a;

    /** isAd. */
    public abstract boolean b();
}
