package host;

import callback.PermissionResultCallback;

import io.flutter.plugin.common.MethodChannel;

/** Stand-in for the reply object Flutter's messenger hands to a handler; it keeps the reply for the caller. */
public class MethodCallReply implements MethodChannel.Result, PermissionResultCallback {

    public boolean replied;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    /**
     * A second reply overwrites the first here; Flutter's messenger rejects a repeated reply.
     */
    @Override
    public synchronized void success(Object value) {
        this.value = value;
        this.replied = true;
    }

    @Override
    public synchronized void error(String code, String message, Object details) {
        this.errorCode = code;
        this.errorMessage = message;
        this.replied = true;
    }

    @Override
    public synchronized void notImplemented() {
        this.notImplemented = true;
        this.replied = true;
    }

    @Override
    public void onResult(boolean granted) {
        success(granted);
    }
}
