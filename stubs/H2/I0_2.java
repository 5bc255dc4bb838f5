/** Replacement for ExoPlayer 2's Timeline.Period (R8 name); only the members the app's code uses. */
package H2;

public class I0_2 {
    public long t;
}
