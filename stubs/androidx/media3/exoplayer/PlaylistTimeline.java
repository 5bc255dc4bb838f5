/** Replacement for media3's PlaylistTimeline; only the members the app's code uses. */
package androidx.media3.exoplayer;

import androidx.media3.common.Timeline;

public abstract class PlaylistTimeline extends Timeline {
    /** The child timelines. */
    public Timeline[] timelines;
}
