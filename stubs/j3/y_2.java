/** Replacement for ExoPlayer 2's MediaPeriodId (R8 name); only the members the app's code uses. */
package j3;

public abstract class y_2 {
    /** The period uid. */
    public Object a;

    /** isAd. */
    public abstract boolean a();
}
