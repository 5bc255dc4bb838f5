/** Replacement for a media3 value consumer; only the members the app's code uses. */
package player;

public interface ValueConsumer {
    void accept(Object value);
}
