/*
 * Holds one embedded picture from media metadata. parse builds it from a length-prefixed binary
 * layout, and populateMediaMetadata hands the picture type and bytes to a media metadata builder.
 * writeToParcel and the Parcel constructor carry all eight fields through a parcel in one fixed
 * order. Equality and hashing cover every field, with the bytes compared by content.
 */
package metadata;

import android.os.Parcel;
import android.os.Parcelable;

import support.DataClassHelpers;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import parcelables.IndexedCreator;

public final class PictureFrame implements Metadata.Entry {
    public static final Parcelable.Creator<PictureFrame> CREATOR = new IndexedCreator(18);
    public final int colorCount;
    public final int colorDepth;
    public final String description;
    public final int height;
    public final String mimeType;
    public final byte[] pictureData;
    public final int pictureType;
    public final int width;

    public PictureFrame(int pictureType, String mimeType, String description, int width, int height, int colorDepth, int colorCount, byte[] pictureData) {
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.description = description;
        this.width = width;
        this.height = height;
        this.colorDepth = colorDepth;
        this.colorCount = colorCount;
        this.pictureData = pictureData;
    }

    /**
     * The expected order is type, MIME length and ASCII text, description length and UTF-8 text,
     * width, height, colour depth, colour count, then data length and bytes; each int is four
     * big-endian bytes.
     */
    public static PictureFrame parse(ParsableByteArray reader) {
        int pictureType = reader.readInt();
        // The inner readInt runs first, so the length comes just before its text; for example,
        // length 10 followed by "image/jpeg" yields that MIME type.
        String mimeType = reader.readString(reader.readInt(), StandardCharsets.US_ASCII);
        String description = reader.readString(reader.readInt(), StandardCharsets.UTF_8);
        int width = reader.readInt();
        int height = reader.readInt();
        int colorDepth = reader.readInt();
        int colorCount = reader.readInt();
        int pictureDataLength = reader.readInt();
        // A negative length makes this array allocation throw.
        byte[] pictureData = new byte[pictureDataLength];
        reader.readBytes(0, pictureData, pictureDataLength);
        return new PictureFrame(pictureType, mimeType, description, width, height, colorDepth, colorCount, pictureData);
    }

    @Override // com.google.android.exoplayer2.metadata.Metadata.Entry
    public final void populateMediaMetadata(MediaMetadata.Builder builder) {
        // Only the type and the bytes reach the builder; the MIME type, description and dimensions
        // do not.
        builder.setPicture(this.pictureType, this.pictureData);
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj != null) {
                if (PictureFrame.class == obj.getClass()) {
                    PictureFrame pictureFrame = (PictureFrame) obj;
                    // The picture arrays are compared by content, so two frames holding separate
                    // arrays with the same bytes are equal.
                    if (this.pictureType == pictureFrame.pictureType && this.mimeType.equals(pictureFrame.mimeType) && this.description.equals(pictureFrame.description) && this.width == pictureFrame.width && this.height == pictureFrame.height && this.colorDepth == pictureFrame.colorDepth && this.colorCount == pictureFrame.colorCount && Arrays.equals(this.pictureData, pictureFrame.pictureData)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Fields are folded in the same order as equals, using multiplier 31 and starting from 527
        // (17*31) plus pictureType; the content hash of the bytes is added last, so equal frames
        // get equal hashes.
        return Arrays.hashCode(this.pictureData) + ((((((((DataClassHelpers.hashStep(DataClassHelpers.hashStep((this.pictureType + 527) * 31, 31, this.mimeType), 31, this.description) + this.width) * 31) + this.height) * 31) + this.colorDepth) * 31) + this.colorCount) * 31);
    }

    public final String toString() {
        // Only the MIME type and description appear here; the bytes and dimensions are not
        // printed.
        return "Picture: mimeType=" + this.mimeType + ", description=" + this.description;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.pictureType);
        parcel.writeString(this.mimeType);
        parcel.writeString(this.description);
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.colorDepth);
        parcel.writeInt(this.colorCount);
        parcel.writeByteArray(this.pictureData);
    }

    public PictureFrame(Parcel parcel) {
        this.pictureType = parcel.readInt();
        this.mimeType = parcel.readString();
        this.description = parcel.readString();
        this.width = parcel.readInt();
        this.height = parcel.readInt();
        this.colorDepth = parcel.readInt();
        this.colorCount = parcel.readInt();
        // createByteArray reads back the length-prefixed array that writeByteArray wrote.
        this.pictureData = parcel.createByteArray();
    }
}
