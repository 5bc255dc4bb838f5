/** Replacement for firebase's CustomThreadFactory; only the members the app's code uses. */
package com.google.firebase.concurrent;

import android.os.StrictMode;

public class CustomThreadFactory {
    public int priority;
    public StrictMode.ThreadPolicy policy;
}
