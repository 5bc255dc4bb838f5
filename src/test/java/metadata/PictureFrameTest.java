/*
 * Tests PictureFrame, a picture with type, MIME type, description, four integer fields and image
 * bytes. The tests parse it from a FLAC-style picture block, hand it to a MediaMetadata builder,
 * and compare it by content. frame() builds the reference instance that the parse test and the
 * parcel test compare against.
 */
package metadata;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.ParsableByteArray;

public class PictureFrameTest {
    private static final byte[] DATA = {1, 2, 3};

    static PictureFrame frame(byte... data) {
        // Arguments in order: picture type 3, MIME type, description, then 70000, 480, 24 and 0 in
        // the order the block below writes them, then the image bytes.
        return new PictureFrame(3, "image/png", "Cover é", 70000, 480, 24, 0, data);
    }

    @Test
    public void parseReadsAFlacPictureBlock() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // DataOutputStream writes big-endian ints. Each text is prefixed with its byte length, so
        // "Cover é" gets 8, not 7, since é takes two bytes in UTF-8.
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(3);
        for (byte[] text : new byte[][] {"image/png".getBytes(US_ASCII), "Cover é".getBytes(UTF_8)}) {
            out.writeInt(text.length);
            out.write(text);
        }
        // The last value is the data length, 3, followed by the three image bytes.
        for (int value : new int[] {70000, 480, 24, 0, DATA.length}) {
            out.writeInt(value);
        }
        out.write(DATA);
        assertEquals(frame(DATA), PictureFrame.parse(new ParsableByteArray(bytes.toByteArray())));
    }

    @Test
    public void populateMetadataHandsOverThePicture() {
        var builder = new MediaMetadata.Builder();
        frame(DATA).populateMediaMetadata(builder);
        // The metadata builder receives the picture type and the image bytes.
        assertEquals(Integer.valueOf(3), builder.getPictureType());
        assertArrayEquals(DATA, builder.getPictureData());
    }

    @Test
    public void equalityHashAndTextFollowTheContent() {
        // Equality and hash follow the array contents, not its identity, since a clone compares
        // equal.
        assertEquals(frame(DATA), frame(DATA.clone()));
        assertEquals(frame(DATA).hashCode(), frame(DATA.clone()).hashCode());
        assertNotEquals(frame(DATA), frame((byte) 9));
        // The text shows only the MIME type and the description.
        assertEquals("Picture: mimeType=image/png, description=Cover é", frame(DATA).toString());
        assertEquals(0, frame(DATA).describeContents());
        PictureFrame[] array = PictureFrame.CREATOR.newArray(2);
        assertEquals(2, array.length);
    }
}
