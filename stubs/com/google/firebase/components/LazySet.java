/** Replacement for firebase's LazySet; only the members the app's code uses. */
package com.google.firebase.components;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LazySet {
    /** Providers queued until the values are built. */
    public Set<Object> providers = ConcurrentHashMap.newKeySet();
    /** The resolved values; null until built. */
    public volatile Set<Object> actualSet;
}
