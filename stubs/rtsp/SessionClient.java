package rtsp;

import android.net.Uri;
import android.util.SparseArray;

import base.TimeUtil;

/** Replacement for ExoPlayer's RtspClient; only the members the app's code uses. */
public abstract class SessionClient {

    public protocol.Envelope messageSender;
    public final SparseArray pendingRequests = new SparseArray();
    public playlist.SessionCallbacks sessionCallbacks;
    /** -1 unset, 0 init, 1 ready, 2 playing. */
    public int state = -1;
    public Uri uri;
    public Credentials credentials;
    public boolean authRetried;
    public AuthInfo authInfo;
    public String sessionId;
    public KeepAlive keepAlive;
    public long pendingSeekUs = TimeUtil.TIME_UNSET;
    public PlaybackListener playbackListener;
    public boolean described;
    public boolean pausePending;
    public String userAgent;
    public Transport transport;

    public abstract void continueSetup();

    public abstract void startPlaying(long positionMs);

    /** Reports an error to the playback listener once described, otherwise to the session callbacks. */
    public static void dispatchError(SessionClient client, RtspPlaybackException error) {
        if (client.described) {
            client.playbackListener.onPlaybackError(error);
        } else {
            String message = error.getMessage();
            client.sessionCallbacks.onFailure(message == null ? "" : message, error);
        }
    }

    /** A parsed WWW-Authenticate header: mechanism 1 Basic, 2 Digest. */
    public static final class AuthInfo {

        public final int mechanism;
        public final String realm;
        public final String nonce;
        public final String opaque;

        public AuthInfo(int mechanism, String realm, String nonce, String opaque) {
            this.mechanism = mechanism;
            this.realm = realm;
            this.nonce = nonce;
            this.opaque = opaque;
        }
    }

    /** User name and password from a URI's user info. */
    public static final class Credentials {

        public final String username;
        public final String password;

        public Credentials(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    /** Told when playback starts or fails. */
    public interface PlaybackListener {
        void onPlaybackStarted(long startUs, collect.FixedList trackTimings);

        void onPlaybackError(RtspPlaybackException error);
    }

    /** Sends message lines to the server. */
    public interface Transport {
        void sendLines(java.util.List lines);
    }
}
