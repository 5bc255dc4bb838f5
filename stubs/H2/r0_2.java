/** Replacement for ExoPlayer 2's PlaybackInfo (R8 name); only the members the app's code uses. */
package H2;

public class r0_2 {
    public K0_2 a;
    public j3.y_2 b;
    public long d;
    public long s;
}
