/*
 * Wraps a caught exception as the cause and carries its related MediaInfo.
 */
package app.dispatch;

import player.MediaInfo;

public final class ContextException extends Exception {
    public final MediaInfo info;

    public ContextException(Exception cause, MediaInfo info) {
        super(cause);
        this.info = info;
    }
}
