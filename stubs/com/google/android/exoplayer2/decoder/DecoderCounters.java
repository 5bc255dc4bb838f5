/** Replacement for ExoPlayer 2's DecoderCounters; only the members the app's code uses. */
package com.google.android.exoplayer2.decoder;

public class DecoderCounters {
}
