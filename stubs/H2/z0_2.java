/** Replacement for ExoPlayer 2's PlaylistTimeline (R8 name); only the members the app's code uses. */
package H2;

public abstract class z0_2 extends K0_2 {
    /** The child timelines. */
    public K0_2[] w;
}
