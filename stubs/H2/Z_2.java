/** Replacement for an ExoPlayer 2 analytics-event lambda (R8 name); only the members the app's code uses. */
package H2;

public class Z_2 {
    public final int kind;

    public Z_2(int kind) {
        this.kind = kind;
    }
}
