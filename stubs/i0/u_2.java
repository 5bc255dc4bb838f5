/** Replacement for media3's MediaSourceHolderSnapshot (R8 name); only the members the app's code uses. */
package i0;

public class u_2 {
    public b0.W_2 b;
}
