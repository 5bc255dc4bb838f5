package callback;

/** Receives the answer to a runtime permission request. */
public interface PermissionResultCallback {
    void onResult(boolean granted);
}
