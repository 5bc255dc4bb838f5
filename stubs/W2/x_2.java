/** Replacement for media3's PlaybackInfoUpdate (R8 name); only the members the app's code uses. */
package W2;

public class x_2 {
    public int b;
    public boolean d;
    public Object e;
    public int f;
}
