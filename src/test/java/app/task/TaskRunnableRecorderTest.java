/*
 * Runs, under Robolectric, the kinds of TaskRunnable that need Android's Looper, Handler or
 * AudioRecord. Kind 2 posts an audio track event, wrapped in a DispatchTask, to the dispatch
 * handler, but only once a handler is set. Kind 10 is the recorder loop. It reads from the
 * session's AudioRecord, writes the bytes to a WAV file or queues them for the encoder, and posts
 * an onAudioChunk call to the main looper. The session helper's AudioRecord returns four bytes and
 * sets the state to Stopped, so each run goes round the loop once.
 */
package app.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import audio.AudioTrackConfig;
import io.flutter.plugin.common.MethodChannel;
import dispatch.ListenerDispatch;
import encoding.EncoderQueue;
import encoding.WavWriter;
import host.DartMessenger;
import recorder.EncoderType;
import recorder.RecordConfig;
import recorder.RecordState;
import recorder.RecordingSession;
import render.AudioRenderer;
import render.DispatchTask;
import wrapper.Holder;

/** Kinds of TaskRunnable that need Looper, Handler or AudioRecord: audio events and the recorder loop. */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnableRecorderTest {

    /** Samples 0x1234 and -32768, little-endian. */
    private static final byte[] SAMPLES = {0x34, 0x12, 0x00, (byte) 0x80};

    /**
     * This records each invocation under its channel name, so the tests can read back what was
     * sent on the recorder channel.
     */
    private final DartMessenger messenger = new DartMessenger();

    @Test
    public void audioTrackEventIsPostedToDispatchHandlerWhenPresent() {
        List<Message> posted = new ArrayList<>();
        Holder holder = new Holder();
        holder.owner = new AudioRenderer();
        holder.owner.eventDispatch = new ListenerDispatch();
        AudioTrackConfig config = new AudioTrackConfig();
        // No handler is set yet, so this run must finish without posting. The single message
        // counted below comes from the second run.
        new TaskRunnable(2, holder, config).run();
        // Handler.post ends in sendMessageAtTime, so overriding that method captures the message
        // instead of queuing it.
        holder.owner.eventDispatch.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
                posted.add(msg);
                return true;
            }
        };
        new TaskRunnable(2, holder, config).run();
        assertEquals(1, posted.size());
        DispatchTask task = (DispatchTask) posted.get(0).getCallback();
        assertSame(config, task.config);
        assertSame(holder.owner.eventDispatch, task.dispatch);
        assertEquals(2, task.kind);
    }

    /** A session whose AudioRecord yields SAMPLES once, then stops the loop. */
    private RecordingSession session(EncoderType type) {
        RecordingSession session = new RecordingSession();
        session.state = RecordState.Recording;
        session.encoderType = type;
        session.config = new RecordConfig();
        session.config.sampleRate = 2;
        session.channel = new MethodChannel(messenger, "recorder");
        session.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, 1024) {
            @Override
            public int read(byte[] buffer, int offset, int size) {
                System.arraycopy(SAMPLES, 0, buffer, offset, SAMPLES.length);
                // Setting Stopped inside read ends the loop once the current chunk has been
                // handled.
                session.state = RecordState.Stopped;
                return SAMPLES.length;
            }
        };
        return session;
    }

    @Test
    public void wavRecordingWritesBytesAndPostsChunkWithRmsAndDuration() throws Exception {
        RecordingSession session = session(EncoderType.WAV);
        File file = File.createTempFile("rec", ".wav");
        file.deleteOnExit();
        session.wavWriter = new WavWriter();
        session.wavWriter.isOpen = true;
        session.wavWriter.outputStream = new FileOutputStream(file);
        // The 8-byte buffer is larger than the 4 bytes read, and only the bytes actually read are
        // written and counted.
        new TaskRunnable(10, session, new byte[8]).run();
        assertArrayEquals(SAMPLES, Files.readAllBytes(file.toPath()));
        assertEquals(4, session.wavWriter.dataLength);
        assertEquals(4, session.recordedBytes);
        // The chunk is posted to the main looper, so the channel sees nothing until that looper is
        // idled.
        assertTrue(messenger.invoked("recorder").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        List<Object[]> calls = messenger.invoked("recorder");
        assertEquals(1, calls.size());
        assertEquals("onAudioChunk", calls.get(0)[0]);
        Map data = (Map) calls.get(0)[1];
        assertArrayEquals(SAMPLES, (byte[]) data.get("bytes"));
        // 4 bytes are one stereo frame of two 16-bit samples, which at 2 Hz lasts half a second.
        assertEquals(500L, data.get("recordedDuration"));
        // The samples are 4660 and -32768. (4660² + 32768²) / 2 = 547728712, whose square root is
        // about 23403.6, and that divided by 32767 is about 0.7142.
        double rms = Math.sqrt((4660.0 * 4660 + 32768.0 * 32768) / 2) / 32767;
        assertEquals(rms, (Double) data.get("normalisedRms"), 1e-9);
    }

    @Test
    public void encodedRecordingQueuesChunksAndDrainsOnlyOnceTrackIsReady() {
        List<Integer> drained = new ArrayList<>();
        RecordingSession session = session(EncoderType.AAC);
        session.encoderQueue = new EncoderQueue() {
            public void drain() { drained.add(chunks.size()); }
        };
        // No track index has been set yet, so the chunk is queued and no drain happens.
        new TaskRunnable(10, session, new byte[8]).run();
        assertEquals(1, session.encoderQueue.chunks.size());
        assertTrue(drained.isEmpty());
        // The first run left the state at Stopped, so it is set back to Recording for another
        // pass.
        session.state = RecordState.Recording;
        session.encoderQueue.trackIndex = 0;
        // With trackIndex 0 this run drains once, with both chunks queued. The second chunk holds
        // only the four bytes read, not the whole buffer.
        new TaskRunnable(10, session, new byte[8]).run();
        assertEquals(List.of(2), drained);
        assertArrayEquals(SAMPLES, session.encoderQueue.chunks.get(1));
    }
}
