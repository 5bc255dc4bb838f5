/** Replacement for ExoPlayer 2's VideoSize (R8 name); only the members the app's code uses. */
package I3;

public class n_2 {
}
