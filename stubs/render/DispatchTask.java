package render;

/** Replacement for an ExoPlayer audio event dispatch lambda; only the members the app's code uses. */
public final class DispatchTask implements Runnable {

    public final dispatch.ListenerDispatch dispatch;
    public final audio.AudioTrackConfig config;
    public final int kind;

    public DispatchTask(dispatch.ListenerDispatch dispatch, audio.AudioTrackConfig config, int kind) {
        this.dispatch = dispatch;
        this.config = config;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The listener's "audio track initialized" callback is not part of this stand-in.
    }
}
