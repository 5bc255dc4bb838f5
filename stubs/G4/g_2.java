/** Replacement for FirebaseApp (R8 name); only the members the app's code uses. */
package G4;

import java.util.HashMap;
import java.util.Map;

public class g_2 {
    private static final Map<String, g_2> INSTANCES = new HashMap<>();

    public final String name;

    /** Creates the instance and registers it under name; a name can be registered once. */
    public g_2(String name) {
        synchronized (INSTANCES) {
            if (INSTANCES.containsKey(name)) {
                throw new IllegalStateException("An instance named " + name + " already exists");
            }
            INSTANCES.put(name, this);
        }
        this.name = name;
    }

    /** Returns the instance registered under name. */
    public static g_2 e(String name) {
        synchronized (INSTANCES) {
            g_2 instance = INSTANCES.get(name);
            if (instance == null) {
                throw new IllegalStateException("No instance named " + name);
            }
            return instance;
        }
    }

    /** Deletes this instance: later lookups of its name fail. */
    public void b() {
        synchronized (INSTANCES) {
            INSTANCES.remove(name, this);
        }
    }
}
