/** Replacement for ExoPlayer 2's MediaSourceHolderSnapshot (R8 name); only the members the app's code uses. */
package H2;

public class E_2 {
    public K0_2 b;
}
