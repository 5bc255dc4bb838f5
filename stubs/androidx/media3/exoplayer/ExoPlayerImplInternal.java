/** Replacement for media3's ExoPlayerImplInternal; only the members the app's code uses. */
package androidx.media3.exoplayer;

public class ExoPlayerImplInternal {
    public static class PlaybackInfoUpdate {
        public int operationAcks;
        public boolean positionDiscontinuity;
        public PlaybackInfo playbackInfo;
        public int discontinuityReason;
    }
}
