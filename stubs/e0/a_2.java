/** Replacement for media3's Assertions (R8 name); only the members the app's code uses. */
package e0;

public class a_2 {
    /** checkState. */
    public static void h(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
