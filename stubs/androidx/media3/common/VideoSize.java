/** Replacement for media3's VideoSize; only the members the app's code uses. */
package androidx.media3.common;

public class VideoSize {
}
