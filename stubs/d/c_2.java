/** Replacement for an androidx.activity task object (R8 name); only the members the app's code uses. */
package d;

public class c_2 {
    public final p_2 result;
    public final f_2 owner;

    public c_2(p_2 result, f_2 owner) {
        this.result = result;
        this.owner = owner;
    }
}
