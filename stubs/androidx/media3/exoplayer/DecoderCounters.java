/** Replacement for media3's DecoderCounters; only the members the app's code uses. */
package androidx.media3.exoplayer;

public class DecoderCounters {
}
