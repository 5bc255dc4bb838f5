/** Replacement for media3's MediaSource; only the members the app's code uses. */
package androidx.media3.exoplayer.source;

public interface MediaSource {
    abstract class MediaPeriodId {
        public Object periodUid;

        public abstract boolean isAd();
    }
}
