/** Replacement for a small keyed value object (R8 name); only the members the app's code uses. */
package G4;

public class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }
}
