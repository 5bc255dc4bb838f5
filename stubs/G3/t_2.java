/** Replacement for ExoPlayer 2's network-type listener (R8 name); only the members the app's code uses. */
package G3;

public interface t_2 {
    void a(int networkType);
}
