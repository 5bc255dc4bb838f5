package fonts;

/** Replacement for ResourcesCompat.FontCallback; only the members the app's code uses. */
public interface FontCallback {
    void onFontLoaded(android.graphics.Typeface typeface);
}
