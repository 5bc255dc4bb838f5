/** Replacement for a firebase messaging value source; only the members the app's code uses. */
package messaging;

public interface ValueSource {
    Object get() throws Exception;
}
