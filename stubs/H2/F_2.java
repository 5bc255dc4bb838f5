/** Replacement for ExoPlayer 2's ExoPlayerImpl (R8 name); only the members the app's code uses. */
package H2;

import android.view.Surface;
import java.util.List;

public abstract class F_2 {
    public int D;
    public int E;
    public boolean F;
    public int G;
    public r0_2 Z;
    public int a0;
    public long b0;
    public List o;
    public I0_2 n;
    public I2.f_2 r;
    public Object M;
    public ListenerSet l;

    /** updatePlaybackInfo. */
    public abstract void E(r0_2 info, int timelineChangeReason, int playWhenReadyChangeReason, boolean seekProcessed,
            boolean positionDiscontinuity, int discontinuityReason, long discontinuityWindowStartPositionUs, int ignored);

    /** setVideoOutput. */
    public abstract void A(Surface surface);

    public interface ListenerSet {
        /** sendEvent. */
        void i(int eventFlag, Object event);
    }
}
