/** Replacement for a media3 listener event lambda (R8 name); only the members the app's code uses. */
package i0;

public class r_2 {
    public final int kind;

    public r_2(int kind) {
        this.kind = kind;
    }
}
