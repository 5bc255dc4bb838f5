/** Replacement for a firebase_core plugin class (R8 name); only the members the app's code uses. */
package R5;

import java.util.HashMap;

public class d_2 {
    public static HashMap r = new HashMap();
}
