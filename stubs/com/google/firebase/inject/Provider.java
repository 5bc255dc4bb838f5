/** Replacement for firebase's Provider; only the members the app's code uses. */
package com.google.firebase.inject;

public interface Provider {
    Object get();
}
