/** Replacement for WorkManager's Processor; only the members the app's code uses. */
package androidx.work.impl;

import java.util.ArrayList;

public class Processor {
    public final Object lock = new Object();
    public final ArrayList<ExecutionListener> outerListeners = new ArrayList<>();
}
