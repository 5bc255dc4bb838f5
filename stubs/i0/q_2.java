/** Replacement for media3's video-size-changed listener event lambda (R8 name); only the members the app's code uses. */
package i0;

public class q_2 {
    public final b0.g0_2 videoSize;

    public q_2(b0.g0_2 videoSize) {
        this.videoSize = videoSize;
    }
}
