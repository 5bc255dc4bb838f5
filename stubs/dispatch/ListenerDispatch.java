package dispatch;

/** Replacement for ExoPlayer's AudioRendererEventListener.EventDispatcher; only the members the app's code uses. */
public class ListenerDispatch {
    public playback.PlayerListener listener;
    public android.os.Handler handler;
}
