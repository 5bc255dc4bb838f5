/*
 * Runs one of many unrelated deferred actions, picked by the integer kind, with the two Object
 * slots carrying that action's arguments cast to the types the branch expects. Instances are
 * posted to handlers or executors, and some branches post further instances, as the audio capture
 * loop does when it hands each chunk to the main looper as a kind 11 task. The largest branch
 * handles one incoming RTSP message. Responses are matched to pending requests by CSeq and drive
 * the client's state and follow-up requests, while requests sent by the server get a 405 reply.
 * Any Throwable raised in a branch leaves run unwrapped through rethrowUnchecked.
 */
package app.task;

import analytics.AnalyticsHub;
import audio.AudioTrackConfig;
import base.Checks;
import base.TimeUtil;
import collect.FixedList;
import collect.FixedMap;
import collect.HeaderMultimap;
import collect.ListBuilder;
import collect.PackedList;
import common.SeekInfo;
import common.TextJoiner;
import common.UnseekableInfo;
import dispatch.ListenerDispatch;
import dispatch.MessageCallback;
import encoding.EncoderQueue;
import encoding.WavWriter;
import extractor.SeekIndex;
import extractor.UnseekableIndex;
import feed.FeedLoader;
import fonts.FontCallback;
import holder.Wrapper;
import io.flutter.plugin.common.MethodChannel;
import media.ParsingException;
import playback.DecoderStats;
import playback.ListenerEvent;
import playback.PlayerListener;
import playlist.LoadTask;
import playlist.LoadedChunk;
import playlist.SessionCallbacks;
import protocol.Envelope;
import queue.QueuedTask;
import queue.TaskSession;
import recorder.EncoderType;
import recorder.RecordConfig;
import recorder.RecordState;
import recorder.RecordingSession;
import relay.ResultRelay;
import render.DispatchTask;
import rtsp.HeaderBuilder;
import rtsp.Headers;
import rtsp.KeepAlive;
import rtsp.MediaDescription;
import rtsp.MessageUtil;
import rtsp.MessageWriter;
import rtsp.PendingRequest;
import rtsp.RtpInfoParser;
import rtsp.RtspPlaybackException;
import rtsp.SdpParser;
import rtsp.SessionClient;
import rtsp.SessionDescription;
import rtsp.SessionTiming;
import rtsp.TrackInfo;
import sched.TaskScheduler;
import source.ProgressiveSource;
import strings.Ascii;
import tracking.PlaylistBundle;
import work.SerialRunner;
import wrapper.Holder;

import android.graphics.Typeface;
import android.media.AudioRecord;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run; any value without its own case, including negative values or
     * values above 14, reaches the default branch and is treated as a font result.
     */
    public final int kind;
    /**
     * First argument of the chosen branch, usually the object acted on; run casts it per kind, so
     * a kind paired with the wrong argument types fails with ClassCastException only when run
     * executes.
     */
    public final Object first;
    /**
     * Second argument of the chosen branch, cast per kind; for kind 9 it holds the bytes to write.
     */
    public final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds the kind 9 write task for the given writer and message bytes.
     */
    public TaskRunnable(MessageWriter writer, byte[] message, List lines) {
        kind = 9;
        first = writer;
        second = message;
    }

    @Override
    public final void run() {
        // The whole switch sits in one try so that checked exceptions from I/O, parsing or
        // callbacks can leave run, which declares none, through rethrowUnchecked.
        try {
            switch (kind) {
                case 6: {
                    FeedLoader feedLoader = (FeedLoader) first;
                    Uri uri = (Uri) second;
                    // The pending flag is cleared before load is called, so from that call on the
                    // loader no longer counts this posted load as pending.
                    feedLoader.loadPending = false;
                    feedLoader.load(uri);
                    break;
                }
                case 8: {
                    MessageCallback callback = (MessageCallback) first;
                    FixedList lines = (FixedList) second;
                    FixedMap emptyHeaders = FixedMap.EMPTY;
                    SessionClient rtspClient = callback.client;
                    Envelope sender = rtspClient.messageSender;
                    SparseArray pendingRequests = rtspClient.pendingRequests;
                    Pattern statusLine = MessageUtil.STATUS_LINE;
                    // A first line matching the status-line pattern marks a response to one of the
                    // client's requests; any other first line is handled as a request sent by the
                    // server.
                    if (statusLine.matcher((CharSequence) lines.get(0)).matches()) {
                        // The line is matched again to get a Matcher whose groups can be read;
                        // group 1 holds the numeric status code.
                        Matcher matcher = statusLine.matcher((CharSequence) lines.get(0));
                        Checks.checkArgument(matcher.matches());
                        int statusCode = Integer.parseInt(matcher.group(1));
                        int blankLine = lines.indexOf("");
                        Checks.checkArgument(blankLine > 0);
                        List headerLines = lines.subList(1, blankLine);
                        HeaderBuilder headerBuilder = new HeaderBuilder();
                        headerBuilder.addLines(headerLines);
                        Headers headers = new Headers(headerBuilder);
                        List bodyLines = lines.subList(blankLine + 1, lines.size());
                        String body = new TextJoiner(MessageUtil.LINE_SEPARATOR).join(bodyLines);
                        // CSeq ties the response to the request that produced it; a missing or
                        // non-numeric value makes parseInt throw NumberFormatException.
                        int cseq = Integer.parseInt(headers.value("CSeq"));
                        SessionCallbacks callbacks = rtspClient.sessionCallbacks;
                        PendingRequest request = (PendingRequest) pendingRequests.get(cseq);
                        // A CSeq with no pending entry, such as a repeated response or one for a
                        // request already answered, is dropped with no effect.
                        if (request == null) {
                            return;
                        }
                        // The entry is removed before the response is handled, so a second
                        // response with the same CSeq is ignored.
                        pendingRequests.remove(cseq);
                        int method = request.method;
                        try {
                            if (statusCode != 200) {
                                // A 401 goes to the authentication retry below and 301 or 302
                                // redirect; any other non-200 code, and a 401 that cannot be
                                // retried, falls through to the error report.
                                if (statusCode != 401) {
                                    if (statusCode == 301 || statusCode == 302) {
                                        // A state of -1 is kept as it is; any other state is reset
                                        // to 0 for the redirected session.
                                        if (rtspClient.state != -1) {
                                            rtspClient.state = 0;
                                        }
                                        String location = headers.value("Location");
                                        if (location == null) {
                                            callbacks.onFailure("Redirection without new location.", null);
                                            return;
                                        }
                                        // Credentials are read from the redirect URI before its
                                        // user info is stripped for storage, then the request with
                                        // method code 2 is sent to the new location.
                                        Uri redirectUri = Uri.parse(location);
                                        rtspClient.uri = MessageUtil.stripUserInfo(redirectUri);
                                        rtspClient.credentials = MessageUtil.parseCredentials(redirectUri);
                                        sender.send(sender.newRequest(2, rtspClient.sessionId, emptyHeaders, rtspClient.uri));
                                        return;
                                    }
                                } else if (rtspClient.credentials != null && !rtspClient.authRetried) {
                                    FixedList authHeaders = headers.entries.get(Headers.canonicalName("WWW-Authenticate"));
                                    if (authHeaders.isEmpty()) {
                                        throw ParsingException.malformed("Missing WWW-Authenticate header in a 401 response.", null);
                                    }
                                    // Each WWW-Authenticate value is parsed in turn; the loop
                                    // stops at the first whose mechanism is 2, otherwise authInfo
                                    // ends as the last value parsed.
                                    for (int i = 0; i < authHeaders.size(); i++) {
                                        rtspClient.authInfo = MessageUtil.parseAuthHeader((String) authHeaders.get(i));
                                        if (rtspClient.authInfo.mechanism == 2) {
                                            break;
                                        }
                                    }
                                    // The previous request is sent again after authInfo has been
                                    // updated.
                                    sender.resendLast();
                                    rtspClient.authRetried = true;
                                    return;
                                }
                                // The error message is the method name and the status code joined
                                // by a space.
                                String message = MessageUtil.methodName(method) + " " + statusCode;
                                SessionClient.dispatchError(rtspClient, new RtspPlaybackException(message));
                                return;
                            }
                            // Only a 200 reaches this switch; the branch follows the method code
                            // of the matched pending request, not anything in the response.
                            switch (method) {
                                // These method codes need no follow-up on success.
                                case 1:
                                case 3:
                                case 7:
                                case 8:
                                case 9:
                                case 11:
                                case 12:
                                    break;
                                case 6: {
                                    String rangeHeader = headers.value("Range");
                                    // A missing Range header falls back to the default timing; a
                                    // malformed one throws ParsingException and ends in the error
                                    // report below.
                                    SessionTiming timing = rangeHeader == null ? SessionTiming.DEFAULT : SessionTiming.parse(rangeHeader);
                                    PackedList trackTimings;
                                    try {
                                        // RTP-Info is optional: both its absence and a parse
                                        // failure leave the per-track timings empty instead of
                                        // failing the response.
                                        String rtpInfo = headers.value("RTP-Info");
                                        if (rtpInfo == null) {
                                            trackTimings = PackedList.EMPTY;
                                        } else {
                                            trackTimings = RtpInfoParser.parse(rtpInfo, rtspClient.uri);
                                        }
                                    } catch (ParsingException unused) {
                                        trackTimings = PackedList.EMPTY;
                                    }
                                    FixedList timings = FixedList.copyOf(trackTimings);
                                    // This response is only accepted in state 1 and moves the
                                    // client to state 2; in any other state checkState throws.
                                    Checks.checkState(rtspClient.state == 1);
                                    rtspClient.state = 2;
                                    // The keep-alive is created once per client and first fires
                                    // 30000 ms after being posted; later responses of this kind
                                    // reuse the existing one.
                                    if (rtspClient.keepAlive == null) {
                                        KeepAlive keepAlive = new KeepAlive(rtspClient);
                                        rtspClient.keepAlive = keepAlive;
                                        if (!keepAlive.running) {
                                            keepAlive.running = true;
                                            keepAlive.handler.postDelayed(keepAlive, 30000L);
                                        }
                                    }
                                    // Clearing the pending seek records that no seek is waiting
                                    // once playback has started.
                                    rtspClient.pendingSeekUs = TimeUtil.TIME_UNSET;
                                    rtspClient.playbackListener.onPlaybackStarted(TimeUtil.msToUs(timing.startMs), timings);
                                } break;
                                case 4: {
                                    // The Public header lists methods separated by a comma and at
                                    // most one whitespace character, so "A, B,C" splits into A, B
                                    // and C; the limit of -1 keeps trailing empty fields.
                                    String publicHeader = headers.value("Public");
                                    PackedList publicMethods;
                                    if (publicHeader == null) {
                                        publicMethods = PackedList.EMPTY;
                                    } else {
                                        ListBuilder methodBuilder = new ListBuilder();
                                        for (String methodName : publicHeader.split(",\\s?", -1)) {
                                            methodBuilder.add(MessageUtil.parseMethod(methodName));
                                        }
                                        publicMethods = methodBuilder.build();
                                    }
                                    FixedList methods = FixedList.copyOf(publicMethods);
                                    // Once a keep-alive exists, this response triggers no further
                                    // request.
                                    if (rtspClient.keepAlive != null) {
                                        return;
                                    }
                                    // An empty method list counts as allowing everything, so the
                                    // request with code 2 is sent unless the server lists methods
                                    // without it, which is reported as a failure.
                                    if (methods.isEmpty() || methods.contains(2)) {
                                        sender.send(sender.newRequest(2, rtspClient.sessionId, emptyHeaders, rtspClient.uri));
                                        break;
                                    } else {
                                        callbacks.onFailure("DESCRIBE not supported.", null);
                                    }
                                } break;
                                case 2: {
                                    // The body is parsed as SDP; a malformed description throws
                                    // ParsingException and becomes a playback error rather than an
                                    // onFailure call.
                                    SessionDescription sessionDescription = SdpParser.parse(body);
                                    SessionTiming timing = SessionTiming.DEFAULT;
                                    // A range attribute in the SDP overrides the default timing,
                                    // and unlike other parse errors here a bad range is reported
                                    // through onFailure.
                                    String rangeHeader = sessionDescription.attributes.get("range");
                                    if (rangeHeader != null) {
                                        try {
                                            timing = SessionTiming.parse(rangeHeader);
                                        } catch (ParsingException parseError) {
                                            callbacks.onFailure("SDP format error.", parseError);
                                            return;
                                        }
                                    }
                                    Uri sessionUri = rtspClient.uri;
                                    ListBuilder trackBuilder = new ListBuilder();
                                    PackedList media = sessionDescription.media;
                                    for (int index = 0; index < media.count; index++) {
                                        MediaDescription mediaSection = (MediaDescription) media.get(index);
                                        // Encodings are compared upper-cased, so "h264" matches
                                        // H264; only the three listed encodings yield a track and
                                        // every other media section is skipped.
                                        String encoding = Ascii.toUpperCase(mediaSection.rtpMap.encoding);
                                        int caseType;
                                        switch (encoding) {
                                            case "MPEG4-GENERIC":
                                                caseType = 0;
                                                break;
                                            case "AC3":
                                                caseType = 1;
                                                break;
                                            case "H264":
                                                caseType = 2;
                                                break;
                                            default:
                                                caseType = -1;
                                                break;
                                        }
                                        switch (caseType) {
                                            case 0:
                                            case 1:
                                            case 2:
                                                trackBuilder.add(new TrackInfo(mediaSection, sessionUri));
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    PackedList tracks = trackBuilder.build();
                                    // With no usable track the session fails; otherwise timing and
                                    // tracks are published before described is set.
                                    if (tracks.isEmpty()) {
                                        callbacks.onFailure("No playable track.", null);
                                        return;
                                    } else {
                                        callbacks.onTimelineReady(timing, tracks);
                                        rtspClient.described = true;
                                    }
                                } break;
                                case 10: {
                                    String sessionHeader = headers.value("Session");
                                    String transportHeader = headers.value("Transport");
                                    // Both headers are mandatory even though only Session is read
                                    // further.
                                    if (sessionHeader == null || transportHeader == null) {
                                        throw ParsingException.malformed("Missing mandatory session or transport header", null);
                                    }
                                    Matcher sessionMatcher = MessageUtil.SESSION_HEADER.matcher(sessionHeader);
                                    if (!sessionMatcher.matches()) {
                                        throw ParsingException.malformed(sessionHeader, null);
                                    }
                                    // Group 1 is the session id; group 2, the optional timeout,
                                    // must parse as an integer but its value is not stored.
                                    String sessionId = sessionMatcher.group(1);
                                    String timeout = sessionMatcher.group(2);
                                    if (timeout != null) {
                                        try {
                                            Integer.parseInt(timeout);
                                        } catch (NumberFormatException e) {
                                            throw ParsingException.malformed(sessionHeader, e);
                                        }
                                    }
                                    // A client in state -1 must not accept a session; otherwise it
                                    // moves to state 1 with the new session id and setup
                                    // continues.
                                    Checks.checkState(rtspClient.state != -1);
                                    rtspClient.state = 1;
                                    rtspClient.sessionId = sessionId;
                                    rtspClient.continueSetup();
                                } break;
                                case 5: {
                                    // Only valid in state 2; state returns to 1, and a seek
                                    // recorded while this response was awaited restarts playback
                                    // at that position converted to milliseconds.
                                    Checks.checkState(rtspClient.state == 2);
                                    rtspClient.state = 1;
                                    rtspClient.pausePending = false;
                                    long pendingSeekUs = rtspClient.pendingSeekUs;
                                    if (pendingSeekUs != TimeUtil.TIME_UNSET) {
                                        rtspClient.startPlaying(TimeUtil.usToMs(pendingSeekUs));
                                    }
                                } break;
                                default:
                                    // An unknown method code throws IllegalStateException, which
                                    // the ParsingException handler does not catch, so it leaves
                                    // run.
                                    throw new IllegalStateException();
                            }
                        }
                        catch (ParsingException e) {
                            // Any ParsingException from the branches above, including a bad Range
                            // header, Session header or SDP body, is reported as one playback
                            // error.
                            SessionClient.dispatchError(rtspClient, new RtspPlaybackException(e));
                        }
                    } else {
                        // A request from the server is answered with 405 Method Not Allowed
                        Matcher requestMatcher = MessageUtil.REQUEST_LINE.matcher((CharSequence) lines.get(0));
                        Checks.checkArgument(requestMatcher.matches());
                        // Method and URI are parsed so that a malformed request line throws before
                        // any reply is built.
                        MessageUtil.parseMethod(requestMatcher.group(1));
                        Uri.parse(requestMatcher.group(2));
                        int blankLine = lines.indexOf("");
                        Checks.checkArgument(blankLine > 0);
                        List headerLines = lines.subList(1, blankLine);
                        HeaderBuilder headerBuilder = new HeaderBuilder();
                        headerBuilder.addLines(headerLines);
                        Headers requestHeaders = new Headers(headerBuilder);
                        List bodyLines = lines.subList(blankLine + 1, lines.size());
                        new TextJoiner(MessageUtil.LINE_SEPARATOR).join(bodyLines);
                        // The server's CSeq is echoed in the reply together with the client's user
                        // agent and session id.
                        int cseq = Integer.parseInt(requestHeaders.value("CSeq"));
                        SessionClient owner = (SessionClient) sender.content;
                        String userAgent = owner.userAgent;
                        String sessionId = owner.sessionId;
                        HeaderBuilder responseBuilder = new HeaderBuilder(cseq, userAgent, sessionId);
                        Headers responseHeaders = new Headers(responseBuilder);
                        // Every request from the server is answered with status 405 and an empty
                        // body.
                        Envelope response = new Envelope(405, responseHeaders, "");
                        Headers sentHeaders = response.headers;
                        int status = response.number;
                        // A reply without a CSeq header is rejected here.
                        Checks.checkArgument(sentHeaders.value("CSeq") != null);
                        ListBuilder lineBuilder = new ListBuilder();
                        String reason;
                        // Status codes map to reason phrases; a code missing from the table throws
                        // IllegalArgumentException.
                        switch (status) {
                            case 200:
                                reason = "OK";
                                break;
                            case 301:
                                reason = "Move Permanently";
                                break;
                            case 302:
                                reason = "Move Temporarily";
                                break;
                            case 400:
                                reason = "Bad Request";
                                break;
                            case 401:
                                reason = "Unauthorized";
                                break;
                            case 404:
                                reason = "Not Found";
                                break;
                            case 405:
                                reason = "Method Not Allowed";
                                break;
                            case 454:
                                reason = "Session Not Found";
                                break;
                            case 455:
                                reason = "Method Not Valid In This State";
                                break;
                            case 456:
                                reason = "Header Field Not Valid";
                                break;
                            case 457:
                                reason = "Invalid Range";
                                break;
                            case 461:
                                reason = "Unsupported Transport";
                                break;
                            case 500:
                                reason = "Internal Server Error";
                                break;
                            case 505:
                                reason = "RTSP Version Not Supported";
                                break;
                            default:
                                throw new IllegalArgumentException();
                        }
                        // The reply is built as lines: the status line, one "Name: value" line per
                        // header value, an empty separator line and the body; Locale.US keeps
                        // formatting independent of the device locale.
                        lineBuilder.add("RTSP/1.0 " + status + " " + reason);
                        HeaderMultimap entries = sentHeaders.entries;
                        Iterator it = entries.backingMap.keySet().iterate();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            FixedList values = entries.get(key);
                            for (int i = 0; i < values.size(); i++) {
                                lineBuilder.add(String.format(Locale.US, "%s: %s", key, values.get(i)));
                            }
                        }
                        lineBuilder.add("");
                        lineBuilder.add(response.content);
                        PackedList responseLines = lineBuilder.build();
                        owner.transport.sendLines(responseLines);
                        // The sender's next CSeq is raised past the server's, for example from 3
                        // to 8 after a server request with CSeq 7, and left as it is when already
                        // higher.
                        sender.number = Math.max(sender.number, cseq + 1);
                    }
                    break;
                }
                case 9: {
                    MessageWriter writer = (MessageWriter) first;
                    byte[] message = (byte[]) second;
                    try {
                        // The whole message is written in a single call to the writer's output
                        // stream.
                        writer.output.write(message);
                    } catch (Exception e) {
                        // Write failures are ignored
                    }
                    break;
                }
                case 10: {
                    RecordingSession session = (RecordingSession) first;
                    byte[] buffer = (byte[]) second;
                    // The loop runs on the calling thread until the state is neither Recording nor
                    // Paused; while Paused it keeps looping without reading.
                    while (true) {
                        RecordState state = session.state;
                        if (state != RecordState.Recording && state != RecordState.Paused) {
                            break;
                        }
                        if (state == RecordState.Recording) {
                            AudioRecord audioRecord = session.audioRecord;
                            // With no AudioRecord the count is 0 and nothing is processed in that
                            // pass.
                            int read = audioRecord != null ? audioRecord.read(buffer, 0, buffer.length) : 0;
                            if (read > 0) {
                                // Only the bytes actually read are copied, so the shared buffer
                                // can be refilled on the next pass without changing data already
                                // handed on.
                                byte[] audioData = Arrays.copyOf(buffer, read);
                                EncoderType encoderType = session.encoderType;
                                // WAV output goes straight to the file, with dataLength counting
                                // the bytes written; any other or missing encoder type sends the
                                // chunk through the encoder queue.
                                if (encoderType != null && encoderType == EncoderType.WAV) {
                                    WavWriter wavWriter = session.wavWriter;
                                    if (wavWriter != null && wavWriter.isOpen) {
                                        FileOutputStream outputStream = wavWriter.outputStream;
                                        outputStream.write(audioData);
                                        wavWriter.dataLength += audioData.length;
                                    }
                                } else {
                                    EncoderQueue encoderQueue = session.encoderQueue;
                                    // The add holds the chunk list's own lock; draining is
                                    // attempted only once trackIndex is zero or more, otherwise
                                    // chunks accumulate in the list.
                                    synchronized (encoderQueue.chunks) {
                                        encoderQueue.chunks.add(audioData);
                                    }
                                    if (encoderQueue.trackIndex >= 0) {
                                        encoderQueue.drain();
                                    }
                                }
                                // Root mean square of the 16-bit little-endian samples, normalised by 32767
                                int evenLength = read % 2 == 0 ? read : read - 1;
                                double sumSq = 0.0;
                                int sampleCount = 0;
                                for (int offset = 0; offset + 1 < evenLength; offset += 2) {
                                    // Each sample comes from a little-endian byte pair: the high
                                    // byte keeps its sign and the low byte is masked, so bytes
                                    // 0x34, 0x12 give 4660 and 0x00, 0xFF give -256.
                                    double sample = audioData[offset + 1] << 8 | (audioData[offset] & 0xff);
                                    sumSq += sample * sample;
                                    sampleCount++;
                                }
                                // When read is 1 no sample is counted, so the division is 0.0 by 0
                                // and the result is NaN.
                                double rms = Math.sqrt(sumSq / sampleCount) / Short.MAX_VALUE;
                                // recordedBytes is a running total across passes, so the duration
                                // covers the whole recording, not just this chunk.
                                double totalBytes = session.recordedBytes += read;
                                RecordConfig config = session.config;
                                // Bytes are divided by two bytes a sample, the AudioRecord's channel
                                // count and the sample rate, using 44100 when there is no config. For
                                // example, 88200 bytes of mono at 44100 give 1000 ms.
                                long durationMs = (long) (totalBytes / ((config != null ? config.sampleRate : 44100) * 2 * audioRecord.getChannelCount()) * 1000);
                                HashMap data = new HashMap();
                                data.put("normalisedRms", rms);
                                data.put("bytes", audioData);
                                data.put("recordedDuration", durationMs);
                                // The results are posted to the main looper as a kind 11 task
                                // because Flutter platform channel calls must be made on the main
                                // thread.
                                new Handler(Looper.getMainLooper()).post(new TaskRunnable(11, session, data));
                            }
                        }
                    }
                    break;
                }
                case 11: {
                    RecordingSession session = (RecordingSession) first;
                    HashMap data = (HashMap) second;
                    MethodChannel platformChannel = session.channel;
                    // The map carries normalisedRms, bytes and recordedDuration, and no result
                    // callback is registered.
                    platformChannel.invokeMethod("onAudioChunk", data, null);
                    break;
                }
                case 14: {
                    TaskScheduler scheduler = (TaskScheduler) first;
                    QueuedTask task = (QueuedTask) second;
                    // All bookkeeping for the move from waiting to running happens under the
                    // scheduler's lock.
                    synchronized (scheduler) {
                        // The running set is copied before the task is added, so the later loop
                        // dispatches again only the tasks that were already running.
                        HashSet<QueuedTask> snapshot = new HashSet<>(scheduler.running);
                        scheduler.waiting.remove(task);
                        scheduler.running.add(task);
                        TaskSession taskSession = task.session;
                        Wrapper handle;
                        // When the task has no session, no handle, or an inactive handle, its key,
                        // if it has one, is removed from tasksByKey.
                        if (taskSession == null || (handle = taskSession.handle) == null || !handle.value.isActive()) {
                            TaskSession current = task.session;
                            if ((current != null ? current.key() : null) != null) {
                                HashMap tasksByKey = scheduler.tasksByKey;
                                TaskSession latest = task.session;
                                tasksByKey.remove(latest != null ? latest.key() : null);
                            }
                        }
                        // The new task is dispatched first, then each task from the snapshot.
                        scheduler.dispatch(task);
                        for (QueuedTask other : snapshot) {
                            scheduler.dispatch(other);
                        }
                    }
                    break;
                }
                case 7: {
                    Runnable command = (Runnable) first;
                    SerialRunner runner = (SerialRunner) second;
                    try {
                        // scheduleNext runs in finally, so the runner moves on even when the
                        // command throws; the exception still propagates out of run.
                        command.run();
                    }
                    finally {
                        runner.scheduleNext();
                    }
                    break;
                }
                case 0: {
                    StreamLoader loader = (StreamLoader) first;
                    SeekIndex seekIndex = (SeekIndex) second;
                    // A loader with metadata gets an unseekable index with unset duration, yet the
                    // duration and seekable flag reported come from the original index.
                    loader.seekIndex = loader.metadata == null ? seekIndex : new UnseekableIndex(TimeUtil.TIME_UNSET);
                    loader.durationUs = seekIndex.durationUs();
                    // The stream counts as live only when its length is -1 and the index has no
                    // duration; dataType is then 7, otherwise 1.
                    boolean isLive = loader.length == -1L && seekIndex.durationUs() == TimeUtil.TIME_UNSET;
                    loader.isLive = isLive;
                    loader.dataType = isLive ? 7 : 1;
                    // The listener is told on every call, and preparation is finished only while
                    // prepared is still false.
                    loader.listener.onSourceInfoRefreshed(loader.durationUs, seekIndex.isSeekable(), loader.isLive);
                    if (!loader.prepared) {
                        loader.maybeFinishPrepare();
                    }
                    break;
                }
                case 1: {
                    ListenerDispatch dispatch = (ListenerDispatch) first;
                    // Synchronizes with concurrent updates before reporting
                    synchronized ((DecoderStats) second) {}
                    PlayerListener playerListener = dispatch.listener;
                    AnalyticsHub hub = playerListener.player.analytics;
                    hub.sendEvent(hub.eventTime(hub.periodTracker.readingPeriod), 1013, new ListenerEvent(23));
                    break;
                }
                case 2: {
                    Holder holder = (Holder) first;
                    AudioTrackConfig trackConfig = (AudioTrackConfig) second;
                    ListenerDispatch dispatch = holder.owner.eventDispatch;
                    Handler handler = dispatch.handler;
                    // Without a handler the audio track configuration is not delivered at all.
                    if (handler != null) {
                        handler.post(new DispatchTask(dispatch, trackConfig, 2));
                    }
                    break;
                }
                case 3: {
                    ResultRelay relay = (ResultRelay) first;
                    // The second slot is handed to the delegate as the result exactly as given.
                    relay.delegate.deliver(second);
                    break;
                }
                case 4: {
                    LoadTask loadTask = (LoadTask) first;
                    LoadedChunk chunk = (LoadedChunk) second;
                    SessionCallbacks callbacks = loadTask.callbacks;
                    Uri failedUri = chunk.uri;
                    // The tracker's bundle for the chunk's URI is looked up and refresh is called
                    // on it with true.
                    callbacks.owner.tracker.bundles.get(failedUri).refresh(true);
                    break;
                }
                case 5: {
                    PlaylistBundle bundle = (PlaylistBundle) first;
                    Uri uri = (Uri) second;
                    // As with kind 6, the pending flag is cleared before the load call.
                    bundle.loadPending = false;
                    bundle.loadPlaylist(uri);
                    break;
                }
                case 12: {
                    ProgressiveSource progressiveSource = (ProgressiveSource) first;
                    SeekInfo seekInfo = (SeekInfo) second;
                    // Seek and live handling match kind 0, but the listener is told only when
                    // already prepared; otherwise finishPrepare runs instead of the notification.
                    progressiveSource.seekInfo = progressiveSource.metadata == null ? seekInfo : new UnseekableInfo(TimeUtil.TIME_UNSET);
                    progressiveSource.durationUs = seekInfo.durationUs();
                    boolean isLive = false;
                    // Live here means the source has no known length and the seek info has no
                    // duration.
                    if (!progressiveSource.hasLength && seekInfo.durationUs() == TimeUtil.TIME_UNSET) {
                        isLive = true;
                    }
                    progressiveSource.isLive = isLive;
                    progressiveSource.dataType = isLive ? 7 : 1;
                    if (progressiveSource.prepared) {
                        progressiveSource.listener.onTimelineChanged(progressiveSource.durationUs, seekInfo.isSeekable(), progressiveSource.isLive);
                    } else {
                        progressiveSource.finishPrepare();
                    }
                    break;
                }
                case 13: {
                    QueuedTask task = (QueuedTask) first;
                    TaskSession taskSession = (TaskSession) second;
                    // onAttach runs before task.session is set and onStart runs after it, so
                    // onStart sees the new session attached.
                    taskSession.onAttach.run();
                    task.session = taskSession;
                    task.onStart.run();
                    break;
                }
                default: {
                    // Every kind without its own case ends here, so both slots must then hold a
                    // font callback and a Typeface.
                    FontCallback fontCallback = (FontCallback) first;
                    Typeface typeface = (Typeface) second;
                    fontCallback.onFontLoaded(typeface);
                    break;
                }
            }
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns normally; the throw only lets the compiler treat this
            // path as ending.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
