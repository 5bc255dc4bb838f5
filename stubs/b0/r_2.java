/** Replacement for a media3 common class (R8 name); only the members the app's code uses. */
package b0;

public class r_2 {
}
