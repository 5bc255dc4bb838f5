/** Replacement for media3's Util (R8 name); only the members the app's code uses. */
package e0;

import android.os.Build;

public class w_2 {
    public static final int a = Build.VERSION.SDK_INT;
}
