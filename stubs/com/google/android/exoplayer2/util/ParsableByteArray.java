package com.google.android.exoplayer2.util;

import java.nio.charset.Charset;

/** Replacement for ExoPlayer's ParsableByteArray; only the members the app's code uses. */
public class ParsableByteArray {
    private final byte[] data;
    private int position;

    public ParsableByteArray(byte[] data) {
        this.data = data;
    }

    /** The next four bytes as a big-endian int. */
    public int readInt() {
        int value = (this.data[this.position] & 0xFF) << 24 | (this.data[this.position + 1] & 0xFF) << 16
                | (this.data[this.position + 2] & 0xFF) << 8 | (this.data[this.position + 3] & 0xFF);
        this.position += 4;
        return value;
    }

    /** The next length bytes decoded with charset. */
    public String readString(int length, Charset charset) {
        String value = new String(this.data, this.position, length, charset);
        this.position += length;
        return value;
    }

    /** Copies the next length bytes into dest from offset on. */
    public void readBytes(int offset, byte[] dest, int length) {
        System.arraycopy(this.data, this.position, dest, offset, length);
        this.position += length;
    }
}
