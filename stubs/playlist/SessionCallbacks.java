package playlist;

/** Replacement for an HLS owner merged with RTSP's SessionInfoListener; only the members the app's code uses. */
public abstract class SessionCallbacks {

    public PlaylistOwner owner;

    public abstract void onFailure(String message, Throwable cause);

    public abstract void onTimelineReady(rtsp.SessionTiming timing, collect.PackedList tracks);
}
