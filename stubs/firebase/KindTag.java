/** Replacement for a small keyed value object of the firebase libraries; only the members the app's code uses. */
package firebase;

public class KindTag {
    public final int kind;

    public KindTag(int kind) {
        this.kind = kind;
    }
}
