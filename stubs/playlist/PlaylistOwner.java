package playlist;

import android.net.Uri;

import java.util.HashMap;

/** Replacement for an HLS playlist owner; only the members the app's code uses. */
public class PlaylistOwner {

    public Tracker tracker;

    /** DefaultHlsPlaylistTracker role: the playlist bundles by URI. */
    public static class Tracker {
        public final HashMap<Uri, tracking.PlaylistBundle> bundles = new HashMap<>();
    }
}
