/** Replacement for a media3 common class; only the members the app's code uses. */
package player;

public class MediaInfo {
}
