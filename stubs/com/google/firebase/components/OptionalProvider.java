/** Replacement for firebase's OptionalProvider; only the members the app's code uses. */
package com.google.firebase.components;

import com.google.firebase.inject.Deferred.DeferredHandler;

public class OptionalProvider {
    /** The "nothing provided yet" value. */
    public static final Object EMPTY_PROVIDER = new Object();

    public DeferredHandler handler;
    public Object delegate = EMPTY_PROVIDER;
}
