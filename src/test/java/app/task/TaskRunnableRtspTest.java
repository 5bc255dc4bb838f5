/*
 * Feeds RTSP messages to TaskRunnable kind 8, which passes them through a MessageCallback to a
 * SessionClient whose outputs all append to one log. Responses are matched to pending requests by
 * CSeq. respond registers a request of the given method under CSeq 5, then sends a status line, a
 * CSeq 5 header and the remaining lines. assertLog also clears the log, so later checks see only
 * new entries. Messages that start with a request line instead of a status line get a 405 reply
 * through the transport.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import base.TimeUtil;
import collect.FixedList;
import collect.FixedMap;
import collect.PackedList;
import dispatch.MessageCallback;
import playlist.SessionCallbacks;
import protocol.Envelope;
import rtsp.PendingRequest;
import rtsp.RtspPlaybackException;
import rtsp.SessionClient;
import rtsp.SessionTiming;
import rtsp.TrackInfo;

/** Kind 8 of TaskRunnable: the RTSP client's handling of responses and of requests from the server. */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnableRtspTest {

    private static final String OK = "RTSP/1.0 200 OK";
    private final List<String> log = new ArrayList<>();
    private SessionClient client;

    @Before
    public void setUp() {
        client = new SessionClient() {
            public void continueSetup() { log.add("continueSetup"); }
            public void startPlaying(long positionMs) { log.add("startPlaying " + positionMs); }
        };
        // newRequest, send and resendLast only log, so a request built by the client shows up as
        // its method number and uri, followed by a send.
        client.messageSender = new Envelope(3, null, client) {
            public PendingRequest newRequest(int method, String sessionId, FixedMap extra, Uri uri) {
                log.add("request " + method + " " + uri);
                return new PendingRequest(method);
            }
            public void send(PendingRequest request) { log.add("send " + request.method); }
            public void resendLast() { log.add("resendLast"); }
        };
        client.sessionCallbacks = new SessionCallbacks() {
            public void onFailure(String message, Throwable cause) { log.add("failure " + message); }
            public void onTimelineReady(SessionTiming timing, PackedList tracks) {
                StringBuilder text = new StringBuilder("timeline " + timing.startMs);
                for (Object track : tracks) {
                    text.append(' ').append(((TrackInfo) track).media.rtpMap.encoding);
                }
                log.add(text.toString());
            }
        };
        client.playbackListener = new SessionClient.PlaybackListener() {
            public void onPlaybackStarted(long startUs, FixedList timings) { log.add("started " + startUs + " " + timings.size()); }
            public void onPlaybackError(RtspPlaybackException error) { log.add("error " + error.getMessage()); }
        };
        // Replies to server requests go out here, and the whole line list is logged as one string.
        client.transport = lines -> log.add(lines.toString());
        client.userAgent = "ua";
        client.uri = Uri.parse("rtsp://h/s");
    }

    private void receive(String... lines) {
        MessageCallback callback = new MessageCallback();
        callback.client = client;
        new TaskRunnable(8, callback, FixedList.copyOf(Arrays.asList(lines))).run();
    }

    /** Receives a response with CSeq 5 to a pending request of the given method. */
    private void respond(int method, String status, String... rest) {
        client.pendingRequests.put(5, new PendingRequest(method));
        String[] lines = new String[rest.length + 2];
        lines[0] = status;
        lines[1] = "CSeq: 5";
        // Callers pass the blank line that ends the headers themselves. Without it, parsing
        // throws.
        System.arraycopy(rest, 0, lines, 2, rest.length);
        receive(lines);
    }

    private void assertLog(String... expected) {
        assertEquals(Arrays.asList(expected), log);
        log.clear();
    }

    @Test
    public void optionsResponseSendsDescribeOnlyWhenAllowed() {
        // The header name is lower case here and still matches. DESCRIBE is allowed, so a method 2
        // request to the client's uri is built and sent.
        respond(4, OK, "public: OPTIONS, DESCRIBE", "");
        assertLog("request 2 rtsp://h/s", "send 2");
        // The pending entry was removed, so a repeated response is dropped.
        receive(OK, "CSeq: 5", "Public: OPTIONS, DESCRIBE", "");
        assertLog();
        // Without DESCRIBE in Public, the session fails instead of sending anything.
        respond(4, OK, "Public: OPTIONS, SETUP", "");
        assertLog("failure DESCRIBE not supported.");
        client.keepAlive = new rtsp.KeepAlive(client);
        // Once a keep-alive exists, an OPTIONS response with no Public header logs nothing.
        respond(4, OK, "");
        assertLog();
    }

    @Test(expected = IllegalArgumentException.class)
    public void optionsResponseWithTrailingCommaInPublicThrows() {
        respond(4, OK, "Public: OPTIONS, DESCRIBE,", "");
    }

    @Test
    public void describeResponseReportsOnlyPlayableTracks() {
        // Range npt 10.5 gives a start of 10500 ms. The VP8 track is left out, while mpeg4-generic
        // and a lower-case h264 are reported in order.
        respond(2, OK, "Content-Type: application/sdp", "", "v=0", "a=range:npt=10.5-",
                "m=audio 0 RTP/AVP 97", "a=rtpmap:97 mpeg4-generic/44100/2",
                "m=video 0 RTP/AVP 98", "a=rtpmap:98 VP8/90000",
                "m=video 0 RTP/AVP 96", "a=rtpmap:96 h264/90000");
        assertLog("timeline 10500 mpeg4-generic h264");
        assertTrue(client.described);
    }

    @Test
    public void describeResponseFailsOnBadRangeOrNoPlayableTrack() {
        // Three cases fail in three ways: a range that ends before it starts, a body whose only
        // track is VP8, and a media section with no rtpmap. The last one reports the parser's
        // exception.
        respond(2, OK, "", "a=range:npt=5-2", "m=video 0 RTP/AVP 96", "a=rtpmap:96 H264/90000");
        respond(2, OK, "", "m=video 0 RTP/AVP 98", "a=rtpmap:98 VP8/90000");
        respond(2, OK, "", "m=video 0 RTP/AVP 96");
        assertLog("failure SDP format error.", "failure No playable track.",
                "failure media.ParsingException: Media section without rtpmap");
        assertFalse(client.described);
    }

    @Test
    public void setupResponseStoresSessionAndContinues() {
        client.state = 0;
        // Parameters after the semicolon are dropped from the session id. The state moves from 0
        // to 1 and setup continues.
        respond(10, OK, "Session: abc;timeout=60", "Transport: RTP/AVP;unicast", "");
        assertEquals(1, client.state);
        assertEquals("abc", client.sessionId);
        // The Transport header is required as well, so this response fails.
        respond(10, OK, "Session: def", "");
        assertLog("continueSetup", "failure media.ParsingException: Missing mandatory session or transport header");
    }

    @Test
    public void playResponseStartsPlaybackAndOneKeepAlive() {
        client.state = 1;
        client.pendingSeekUs = 7;
        // Range npt 2 becomes 2000000 microseconds, and two RTP-Info entries give two timings. The
        // pending seek is reset and a keep-alive starts running.
        respond(6, OK, "Range: npt=2-", "RTP-Info: url=rtsp://h/s/t1;seq=1;rtptime=10, url=t2;seq=2", "");
        assertEquals(2, client.state);
        assertEquals(TimeUtil.TIME_UNSET, client.pendingSeekUs);
        assertTrue(client.keepAlive.running);
        assertLog("started 2000000 2");
        client.state = 1;
        rtsp.KeepAlive first = client.keepAlive;
        // An RTP-Info entry with only an unknown parameter gives no timings, and a missing Range
        // gives a start of 0. The existing keep-alive is kept rather than replaced.
        respond(6, OK, "RTP-Info: url=t1;bogus=1", "");
        assertTrue(first == client.keepAlive);
        assertLog("started 0 0");
        // Advancing the main looper by 30 seconds lets the keep-alive send one method 4 request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertLog("request 4 rtsp://h/s", "send 4");
    }

    @Test
    public void pauseResponseRestartsAtPendingSeek() {
        client.state = 2;
        client.pausePending = true;
        client.pendingSeekUs = 5_000_000;
        // The pending seek of 5000000 microseconds restarts play at 5000 ms. The state goes back
        // to 1 and the pause flag is cleared.
        respond(5, OK, "");
        assertEquals(1, client.state);
        assertFalse(client.pausePending);
        assertLog("startPlaying 5000");
    }

    @Test
    public void redirectFollowsLocationWithCredentialsSplitOff() {
        client.state = 2;
        // The user and password are split off the Location uri into credentials. The state resets
        // to 0 and a method 2 request is sent to the new uri.
        respond(2, "RTSP/1.0 302 Found", "Location: rtsp://u:p@other:554/x", "");
        assertEquals(0, client.state);
        assertEquals("rtsp://other:554/x", client.uri.toString());
        assertEquals("u", client.credentials.username);
        assertEquals("p", client.credentials.password);
        respond(2, "RTSP/1.0 301 Moved Permanently", "");
        assertLog("request 2 rtsp://other:554/x", "send 2", "failure Redirection without new location.");
    }

    @Test
    public void unauthorizedResponsePrefersDigestAndResendsOnce() {
        client.credentials = new SessionClient.Credentials("u", "p");
        // Digest wins over the Basic headers before and after it. Its nonce is taken, a missing
        // opaque becomes an empty string, and the last request is resent once.
        respond(2, "RTSP/1.0 401 Unauthorized", "WWW-Authenticate: Basic realm=\"r\"",
                "WWW-Authenticate: Digest realm=\"r\", nonce=\"n\"", "WWW-Authenticate: Basic realm=\"last\"", "");
        assertEquals(2, client.authInfo.mechanism);
        assertEquals("n", client.authInfo.nonce);
        assertEquals("", client.authInfo.opaque);
        assertTrue(client.authRetried);
        assertLog("resendLast");
        // With the retry flag cleared, a 401 with no WWW-Authenticate header and a 401 with an
        // unknown scheme each report a parsing failure.
        client.authRetried = false;
        respond(2, "RTSP/1.0 401 Unauthorized", "");
        respond(2, "RTSP/1.0 401 Unauthorized", "WWW-Authenticate: Bearer x", "");
        assertLog("failure media.ParsingException: Missing WWW-Authenticate header in a 401 response.",
                "failure media.ParsingException: Invalid WWW-Authenticate header Bearer x");
    }

    @Test
    public void otherErrorCodeReportsMethodAndCodeToFailureOrPlayback() {
        // Before the session is described, an error code goes to the session callbacks. Afterwards
        // it goes to the playback listener. Both report the method name and the code.
        respond(2, "RTSP/1.0 404 Not Found", "");
        client.described = true;
        respond(10, "RTSP/1.0 454 Session Not Found", "");
        assertLog("failure DESCRIBE 404", "error SETUP 454");
    }

    @Test
    public void serverRequestIsAnsweredWith405AndRaisesNextCseq() {
        client.sessionId = "abc";
        // A server request gets a 405 reply that echoes its CSeq and includes Session while a
        // session id is set. It raises the sender's number to 7 + 1.
        receive("GET_PARAMETER rtsp://h/s RTSP/1.0", "cseq: 7", "", "");
        assertLog("[RTSP/1.0 405 Method Not Allowed, User-Agent: ua, CSeq: 7, Session: abc, , ]");
        assertEquals(8, client.messageSender.number);
        client.sessionId = null;
        receive("OPTIONS * RTSP/1.0", "CSeq: 1", "");
        assertLog("[RTSP/1.0 405 Method Not Allowed, User-Agent: ua, CSeq: 1, , ]");
        // The lower CSeq of 1 leaves the number at 8.
        assertEquals(8, client.messageSender.number);
    }

    @Test
    public void malformedMessagesThrow() {
        try {
            respond(2, OK);
            fail();
        } catch (IllegalArgumentException expected) {
            // No blank line after the headers.
        }
        try {
            receive(OK, "");
            fail();
        } catch (NumberFormatException expected) {
            // No CSeq.
        }
        try {
            respond(0, OK, "");
            fail();
        } catch (IllegalStateException expected) {
            // Unset method.
        }
        // None of the failed messages set a session id.
        assertNull(client.sessionId);
    }
}
