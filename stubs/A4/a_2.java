/** Replacement for an ExoPlayer 2 listener-event lambda (R8 name); only the members the app's code uses. */
package A4;

public class a_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }
}
