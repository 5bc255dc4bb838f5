/** Replacement for media3's DecoderCounters (R8 name); only the members the app's code uses. */
package i0;

public class c_2 {
}
