/** Replacement for firebase's DelegatingScheduledFuture; only the members the app's code uses. */
package com.google.firebase.concurrent;

import androidx.concurrent.futures.AbstractResolvableFuture;

public abstract class DelegatingScheduledFuture extends AbstractResolvableFuture {
}
