package rtsp;

import android.os.Handler;
import android.os.Looper;

/** Replacement for ExoPlayer's RtspClient.KeepAliveMonitor; only the members the app's code uses. */
public final class KeepAlive implements Runnable {

    private final SessionClient client;
    public boolean running;
    public final Handler handler;

    public KeepAlive(SessionClient client) {
        this.client = client;
        running = false;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void run() {
        client.messageSender.send(client.messageSender.newRequest(4, client.sessionId, collect.FixedMap.EMPTY, client.uri));
        // Fixed 30-second period, where ExoPlayer's monitor takes its interval at construction.
        handler.postDelayed(this, 30000);
    }
}
