/** Replacement for FirebaseApp; only the members the app's code uses. */
package com.google.firebase;

import java.util.HashMap;
import java.util.Map;

public class FirebaseApp {
    private static final Map<String, FirebaseApp> INSTANCES = new HashMap<>();

    public final String name;

    /** Creates the instance and registers it under name; a name can be registered once. */
    public FirebaseApp(String name) {
        synchronized (INSTANCES) {
            if (INSTANCES.containsKey(name)) {
                throw new IllegalStateException("An instance named " + name + " already exists");
            }
            INSTANCES.put(name, this);
        }
        this.name = name;
    }

    /** Returns the instance registered under name. */
    public static FirebaseApp getInstance(String name) {
        synchronized (INSTANCES) {
            FirebaseApp instance = INSTANCES.get(name);
            if (instance == null) {
                throw new IllegalStateException("No instance named " + name);
            }
            return instance;
        }
    }

    /** Deletes this instance: later lookups of its name fail. */
    public void delete() {
        synchronized (INSTANCES) {
            INSTANCES.remove(name, this);
        }
    }
}
