/** Replacement for ExoPlayer 2's SphericalGLSurfaceView (R8 name); only the members the app's code uses. */
package J3;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import java.util.concurrent.CopyOnWriteArrayList;

public class m_2 {
    public SurfaceTexture v;
    public Surface w;
    public final CopyOnWriteArrayList<H2.C_2> p = new CopyOnWriteArrayList<>();
}
