package feed;

/** Replacement for an HLS playlist bundle ("load now" role); only the members the app's code uses. */
public abstract class FeedLoader {

    public boolean loadPending;

    public abstract void load(android.net.Uri uri);
}
