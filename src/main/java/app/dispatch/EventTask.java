/*
 * Reports that a first video frame was rendered. The player's analytics collector gets a
 * RenderedFirstFrameEvent carrying extra and time, and the player's own listeners are also told
 * when extra is the current video output. Kind 0 serves the media3 player, reached through an
 * EventSource, and every other kind serves the exoplayer2 player through a VideoEventSource. Both
 * paths take the event time from the reading media period, not the playing one.
 */
package app.dispatch;

import androidx.media3.exoplayer.analytics.AnalyticsListener;

import com.google.android.exoplayer2.ExoPlayerImpl;
import com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;

import player.EventSource;
import player.Exo2ListenerEvent;
import player.Media3ListenerEvent;
import player.RenderedFirstFrameEvent;
import player.VideoEventSource;

/** Reports a timed event to the player's analytics, selected by {@code kind}. */
public final class EventTask implements Runnable {
    /**
     * 0 picks the media3 path, and any other value picks the exoplayer2 path.
     */
    public final int kind;
    /**
     * Holder whose listener leads to the player. It must be an EventSource for kind 0 and a
     * VideoEventSource otherwise, or run() fails on the cast.
     */
    public final Object source;
    /**
     * Compared by identity with player.videoOutput, and also carried inside the analytics event.
     */
    public final Object extra;
    /**
     * Passed unchanged into the RenderedFirstFrameEvent.
     */
    public final long time;

    /**
     * The parameter order differs from the field order: kind comes last.
     */
    public EventTask(Object source, Object extra, long time, int kind) {
        this.kind = kind;
        this.source = source;
        this.extra = extra;
        this.time = time;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object source = this.source;
        switch (kind) {
            case 0:
                {
                    androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener owner =
                            (androidx.media3.exoplayer.ExoPlayerImpl.ComponentListener) ((EventSource) source).listener;
                    androidx.media3.exoplayer.ExoPlayerImpl player = owner.player;
                    androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector analytics = player.analyticsCollector;
                    AnalyticsListener.EventTime eventTime = analytics.generateReadingMediaPeriodEventTime();
                    Object extra;
                    analytics.sendEvent(eventTime, 26,
                            new RenderedFirstFrameEvent(eventTime, extra = this.extra, this.time, 2));
                    // Identity comparison. Listeners get event 26 only when extra is the same
                    // object as player.videoOutput.
                    if (player.videoOutput == extra) {
                        player.listeners.sendEvent(26, new Media3ListenerEvent(0));
                    }
                    return;
                }
            default:
                {
                    ExoPlayerImpl.ComponentListener owner =
                            (ExoPlayerImpl.ComponentListener) ((VideoEventSource) source).listener;
                    ExoPlayerImpl player = owner.player;
                    DefaultAnalyticsCollector analytics = player.analyticsCollector;
                    EventTime eventTime = analytics.generateReadingMediaPeriodEventTime();
                    Object extra;
                    analytics.sendEvent(eventTime, 26,
                            new RenderedFirstFrameEvent(eventTime, extra = this.extra, this.time, 0));
                    // The same identity check as kind 0. When it matches, listeners get the
                    // exoplayer2 listener event under code 26.
                    if (player.videoOutput == extra) {
                        player.listeners.sendEvent(26, new Exo2ListenerEvent(25));
                    }
                    return;
                }
        }
    }
}
