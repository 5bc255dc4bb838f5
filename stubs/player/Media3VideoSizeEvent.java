/** Replacement for media3's video-size-changed listener event lambda; only the members the app's code uses. */
package player;

import androidx.media3.common.VideoSize;

public class Media3VideoSizeEvent {
    public final VideoSize videoSize;

    public Media3VideoSizeEvent(VideoSize videoSize) {
        this.videoSize = videoSize;
    }
}
