/** Replacement for ExoPlayer 2's video-size-changed event (R8 name); only the members the app's code uses. */
package C2;

public class i_2 {
    public final I3.n_2 videoSize;
    public final int kind;

    public i_2(I3.n_2 videoSize, int kind) {
        this.videoSize = videoSize;
        this.kind = kind;
    }
}
