/** Replacement for ExoPlayer 2's PlaybackInfo; only the members the app's code uses. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaPeriodId;

public class PlaybackInfo {
    public Timeline timeline;
    public MediaPeriodId periodId;
    public long discontinuityStartPositionUs;
    public long positionUs;
}
