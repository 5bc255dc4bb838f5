package encoding;

import java.util.ArrayList;
import java.util.List;

/** Replacement for the audio-record plugin's encoder input queue; only the members the app's code uses. */
public abstract class EncoderQueue {

    public final List<byte[]> chunks = new ArrayList<>();
    public int trackIndex = -1;

    /** Feeds the queued chunks to the encoder's codec or muxer track. */
    public abstract void drain();
}
