/** Replacement for firebase's Deferred; only the members the app's code uses. */
package com.google.firebase.inject;

public interface Deferred {
    interface DeferredHandler {
    }
}
