package wrapper;

/** Replacement for a holder of the audio renderer; only the members the app's code uses. */
public class Holder {
    public render.AudioRenderer owner;
}
