package parcelables;

import android.os.Parcel;
import android.os.Parcelable;

import metadata.PictureFrame;

/**
 * Replacement for the app's shared Parcelable creator, which picks the type by index; index 18
 * (PictureFrame) is the only one the app uses.
 */
@SuppressWarnings("rawtypes")
public final class IndexedCreator implements Parcelable.Creator {
    private final int index;

    public IndexedCreator(int index) {
        this.index = index;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (this.index == 18) {
            return new PictureFrame(parcel);
        }
        throw new IllegalStateException("No creator for index " + this.index);
    }

    @Override
    public Object[] newArray(int size) {
        if (this.index == 18) {
            return new PictureFrame[size];
        }
        throw new IllegalStateException("No creator for index " + this.index);
    }
}
