package encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Replacement for the library's charset constants used by FLAC picture blocks. */
public final class TextEncodings {
    public static final Charset mimeTypeCharset = StandardCharsets.US_ASCII;
    public static final Charset descriptionCharset = StandardCharsets.UTF_8;

    private TextEncodings() {
    }
}
