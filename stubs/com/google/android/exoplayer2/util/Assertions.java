/** Replacement for ExoPlayer 2's Assertions; only the members the app's code uses. */
package com.google.android.exoplayer2.util;

public class Assertions {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
