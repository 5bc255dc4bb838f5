/** Replacement for ExoPlayer 2's ExoPlayerImplInternal; only the members the app's code uses. */
package com.google.android.exoplayer2;

public class ExoPlayerImplInternal {
    public static class PlaybackInfoUpdate {
        public PlaybackInfo playbackInfo;
        public int operationAcks;
        public boolean positionDiscontinuity;
        public int discontinuityReason;
        public boolean hasPlayWhenReadyChangeReason;
        public int playWhenReadyChangeReason;
    }
}
