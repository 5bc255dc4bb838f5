package util;

import android.os.Build;

/** Replacement for ExoPlayer's Util.SDK_INT. */
public final class PlatformInfo {
    public static final int apiLevel = Build.VERSION.SDK_INT;

    private PlatformInfo() {
    }
}
