/** Replacement for firebase's CustomThreadFactory thread settings (R8 name); only the members the app's code uses. */
package K4;

import android.os.StrictMode;

public class a_2 {
    public int c;
    public StrictMode.ThreadPolicy d;
}
