package tracking;

/** Replacement for ExoPlayer's HLS MediaPlaylistBundle; only the members the app's code uses. */
public abstract class PlaylistBundle {

    public boolean loadPending;

    public abstract void refresh(boolean force);

    public abstract void loadPlaylist(android.net.Uri uri);
}
