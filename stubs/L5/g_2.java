package L5;

import M5.r_2;

import callback.PermissionResultCallback;

/** Stand-in for the reply object Flutter's messenger hands to a handler; it keeps the reply for the caller. */
public class g_2 implements r_2, PermissionResultCallback {

    public boolean replied;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public boolean notImplemented;

    @Override
    public synchronized void a(Object value) {
        this.value = value;
        this.replied = true;
    }

    @Override
    public synchronized void c(String code, String message, Object details) {
        this.errorCode = code;
        this.errorMessage = message;
        this.replied = true;
    }

    @Override
    public synchronized void b() {
        this.notImplemented = true;
        this.replied = true;
    }

    @Override
    public void onResult(boolean granted) {
        a(granted);
    }
}
