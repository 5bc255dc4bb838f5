/** Replacement for ExoPlayer 2's ListenerSet; only the members the app's code uses. */
package com.google.android.exoplayer2.util;

public interface ListenerSet {
    void sendEvent(int eventFlag, Object event);
}
