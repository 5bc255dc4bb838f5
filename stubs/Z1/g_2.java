/** Replacement for a library class holding a bitmap sink (R8 name); only the members the app's code uses. */
package Z1;

import android.graphics.Bitmap;

public class g_2 {
    public BitmapSink b;

    public interface BitmapSink {
        void e(Bitmap bitmap);
    }
}
