/** Replacement for a library lambda holder (R8 name); only the members the app's code uses. */
package U1;

public class c_2 {
    public Object r;
}
