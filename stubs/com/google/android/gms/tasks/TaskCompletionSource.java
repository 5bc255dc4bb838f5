/** Replacement for Play services' TaskCompletionSource; only the members the app's code uses. */
package com.google.android.gms.tasks;

public abstract class TaskCompletionSource {
    public abstract void setResult(Object result);

    public abstract void setException(Exception error);
}
