/** Replacement for ExoPlayer 2's NetworkTypeObserver (R8 name); only the members the app's code uses. */
package H3;

public class t_2 {
    public final Object d = new Object();
    public int a;
}
