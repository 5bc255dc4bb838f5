/** Replacement for ExoPlayer 2's ExoPlayerImpl.ComponentListener (R8 name); only the members the app's code uses. */
package H2;

public class C_2 {
    public F_2 p;
}
