package playback;

/** Replacement for ExoPlayerImpl's ComponentListener; only the members the app's code uses. */
public class PlayerListener {

    public Player player;

    /** The player that owns the analytics collector. */
    public static class Player {
        public analytics.AnalyticsHub analytics;
    }
}
