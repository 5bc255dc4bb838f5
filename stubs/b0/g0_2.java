/** Replacement for media3's VideoSize (R8 name); only the members the app's code uses. */
package b0;

public class g0_2 {
}
