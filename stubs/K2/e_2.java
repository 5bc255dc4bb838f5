/** Replacement for ExoPlayer 2's DecoderCounters (R8 name); only the members the app's code uses. */
package K2;

public class e_2 {
}
