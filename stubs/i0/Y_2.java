/** Replacement for media3's PlaylistTimeline (R8 name); only the members the app's code uses. */
package i0;

public abstract class Y_2 extends b0.W_2 {
    /** The child timelines. */
    public b0.W_2[] i;
}
