/** Replacement for ExoPlayer 2's NetworkTypeObserver; only the members the app's code uses. */
package com.google.android.exoplayer2.util;

public class NetworkTypeObserver {
    public final Object networkTypeLock = new Object();
    public int networkType;

    public interface Listener {
        void onNetworkTypeChanged(int networkType);
    }
}
