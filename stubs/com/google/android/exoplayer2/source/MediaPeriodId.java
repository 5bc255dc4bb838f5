/** Replacement for ExoPlayer 2's MediaPeriodId; only the members the app's code uses. */
package com.google.android.exoplayer2.source;

public abstract class MediaPeriodId {
    public Object periodUid;

    public abstract boolean isAd();
}
