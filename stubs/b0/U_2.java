/** Replacement for media3's Timeline.Period (R8 name); only the members the app's code uses. */
package b0;

public class U_2 {
    public long e;
}
