/** Replacement for ExoPlayer 2's VideoSize; only the members the app's code uses. */
package com.google.android.exoplayer2.video;

public class VideoSize {
}
