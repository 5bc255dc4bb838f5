/** Replacement for media3's PlaybackInfo; only the members the app's code uses. */
package androidx.media3.exoplayer;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

public class PlaybackInfo {
    public Timeline timeline;
    public MediaPeriodId periodId;
    public long discontinuityStartPositionUs;
    public long positionUs;
}
