/** Replacement for a fragment transition info (R8 name); only the members the app's code uses. */
package W;

public class e_2 {
    public Object b;
}
