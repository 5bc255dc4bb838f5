package app.dispatch;

public final class ContextException extends Exception {
    public final b0.r_2 info;

    /**
     * Wraps the cause and keeps the related info for the handler.
     */
    public ContextException(Exception cause, b0.r_2 info) {
        super(cause);
        this.info = info;
    }
}
