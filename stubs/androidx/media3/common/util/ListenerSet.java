/** Replacement for media3's ListenerSet; only the members the app's code uses. */
package androidx.media3.common.util;

public interface ListenerSet {
    void sendEvent(int eventFlag, Object event);
}
