/** Replacement for a library class holding a bitmap sink; only the members the app's code uses. */
package bitmap;

import android.graphics.Bitmap;

public class BitmapTarget {
    public BitmapSink sink;

    public interface BitmapSink {
        void onBitmap(Bitmap bitmap);
    }
}
