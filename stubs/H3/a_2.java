/** Replacement for ExoPlayer 2's Assertions (R8 name); only the members the app's code uses. */
package H3;

public class a_2 {
    /** checkState. */
    public static void k(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
