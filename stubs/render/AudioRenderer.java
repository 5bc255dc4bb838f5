package render;

/** Replacement for ExoPlayer's MediaCodecAudioRenderer; only the members the app's code uses. */
public class AudioRenderer {
    public dispatch.ListenerDispatch eventDispatch;
}
