/** Replacement for an ExoPlayer 2 analytics-event lambda (R8 name); only the members the app's code uses. */
package I2;

public class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }
}
