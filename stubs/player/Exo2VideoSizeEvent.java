/** Replacement for ExoPlayer 2's video-size-changed event lambda; only the members the app's code uses. */
package player;

import com.google.android.exoplayer2.video.VideoSize;

public class Exo2VideoSizeEvent {
    public final VideoSize videoSize;
    public final int kind;

    public Exo2VideoSizeEvent(VideoSize videoSize, int kind) {
        this.videoSize = videoSize;
        this.kind = kind;
    }
}
