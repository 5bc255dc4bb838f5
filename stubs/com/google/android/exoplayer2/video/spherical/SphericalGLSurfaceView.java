/** Replacement for ExoPlayer 2's SphericalGLSurfaceView; only the members the app's code uses. */
package com.google.android.exoplayer2.video.spherical;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import com.google.android.exoplayer2.ExoPlayerImpl.ComponentListener;
import java.util.concurrent.CopyOnWriteArrayList;

public class SphericalGLSurfaceView {
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public final CopyOnWriteArrayList<ComponentListener> videoSurfaceListeners = new CopyOnWriteArrayList<>();
}
