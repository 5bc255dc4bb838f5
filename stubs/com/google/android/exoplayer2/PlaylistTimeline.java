/** Replacement for ExoPlayer 2's PlaylistTimeline; only the members the app's code uses. */
package com.google.android.exoplayer2;

public abstract class PlaylistTimeline extends Timeline {
    /** The child timelines. */
    public Timeline[] timelines;
}
