/** Replacement for media3's ExoPlayerImpl (R8 name); only the members the app's code uses. */
package i0;

import java.util.List;

public abstract class v_2 {
    public int D;
    public int E;
    public boolean F;
    public T_2 Z;
    public int a0;
    public long b0_3;
    public List o;
    public b0.U_2 n;
    public j0.c_2 q;
    public Object M;
    public ListenerSet l;

    /** updatePlaybackInfo. */
    public abstract void J(T_2 info, int timelineChangeReason, boolean positionDiscontinuity, int discontinuityReason,
            long discontinuityWindowStartPositionUs, int ignored, boolean repeatCurrentMediaItem);

    public interface ListenerSet {
        /** sendEvent. */
        void e(int eventFlag, Object event);
    }
}
