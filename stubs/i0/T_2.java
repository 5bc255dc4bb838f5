/** Replacement for media3's PlaybackInfo (R8 name); only the members the app's code uses. */
package i0;

public class T_2 {
    public b0.W_2 a;
    public u0.D_2 b;
    public long d;
    public long s;
}
