/*
 * Thin static wrappers around platform calls that need newer API levels: a foreground start with a
 * location type, custom font fallback builders, and video performance points.
 */
package app.calls;

import android.app.Notification;
import android.content.pm.ServiceInfo;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.media.MediaCodecInfo;

import com.dratero.dratero.RouteLocationTrackingService;

public abstract class PlatformCompat {
    public static void prepareLegacy() {
    }

    public static void prepareModern() {
    }

    public static void prepareNougat() {
    }

    /**
     * The three-argument startForeground needs API 29, and the id must be non-zero.
     */
    public static void startForegroundNotification(RouteLocationTrackingService service, Notification notification) {
        // The LOCATION type must also be declared for this service in the manifest, or
        // startForeground rejects it.
        service.startForeground(64023, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    public static Typeface.CustomFallbackBuilder createCustomFallbackBuilder(FontFamily fontFamily) {
        // Typeface.CustomFallbackBuilder, FontFamily.Builder and PerformancePoint were all added
        // in API 29, so callers must guard these wrappers.
        return new Typeface.CustomFallbackBuilder(fontFamily);
    }

    public static void setSystemFallbackName(Typeface.CustomFallbackBuilder customFallbackBuilder, String systemFallbackName) {
        customFallbackBuilder.setSystemFallback(systemFallbackName);
    }

    public static FontFamily.Builder createFontFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createDefaultPerformancePoint() {
        // A default point of 1280 by 720 pixels at 60 frames per second.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }
}
