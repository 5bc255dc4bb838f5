/** Replacement for WorkManager's Processor (R8 name); only the members the app's code uses. */
package M1;

import java.util.ArrayList;

public class g_2 {
    public final Object k = new Object();
    public final ArrayList j = new ArrayList();
}
