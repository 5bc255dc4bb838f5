package androidx.datastore.preferences.protobuf;

/** Replacement for an R8-named RTSP playback exception of the library; only the members the app's code uses. */
public class p_2 extends java.io.IOException {

    public p_2(String message) {
        super(message);
    }

    public p_2(Throwable cause) {
        super(cause);
    }
}
