package playlist;

/** Replacement for an HLS loaded chunk; only the members the app's code uses. */
public class LoadedChunk {
    public android.net.Uri uri;
}
