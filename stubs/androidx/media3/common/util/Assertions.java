/** Replacement for media3's Assertions; only the members the app's code uses. */
package androidx.media3.common.util;

public class Assertions {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
