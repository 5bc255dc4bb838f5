/** Replacement for firebase's CustomThreadFactory; only the members the app's code uses. */
package com.google.firebase.concurrent;

import android.os.StrictMode;

public class CustomThreadFactory {
    public final int priority;
    public final StrictMode.ThreadPolicy policy;

    public CustomThreadFactory(int priority, StrictMode.ThreadPolicy policy) {
        this.priority = priority;
        this.policy = policy;
    }
}
