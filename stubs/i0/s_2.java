/** Replacement for media3's ExoPlayerImpl.ComponentListener (R8 name); only the members the app's code uses. */
package i0;

public class s_2 {
    public v_2 p;
}
