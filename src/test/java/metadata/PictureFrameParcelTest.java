/*
 * Writes a PictureFrame into a Parcel and reads it back through CREATOR, expecting an equal frame;
 * setDataPosition(0) rewinds so reading starts at the first written byte.
 */
package metadata;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictureFrameParcelTest {

    @Test
    public void parcelRoundTripGivesAnEqualFrame() {
        PictureFrame frame = PictureFrameTest.frame((byte) 7, (byte) -1);
        Parcel parcel = Parcel.obtain();
        frame.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(frame, PictureFrame.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
