/** Replacement for ExoPlayer 2's PlaybackInfoUpdate (R8 name); only the members the app's code uses. */
package H2;

public class J_2 {
    public r0_2 b;
    public int c;
    public boolean d;
    public int e;
    public boolean f;
    public int g;
}
