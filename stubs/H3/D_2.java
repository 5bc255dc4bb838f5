/** Replacement for ExoPlayer 2's Util (R8 name); only the members the app's code uses. */
package H3;

import android.os.Build;

public class D_2 {
    public static final int a = Build.VERSION.SDK_INT;
}
