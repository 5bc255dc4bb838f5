/** Replacement for a media3 value holder; only the members the app's code uses. */
package player;

public interface ValueHolder {
    Object value();
}
