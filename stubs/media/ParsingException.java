package media;

/** Replacement for ExoPlayer's ParserException; only the members the app's code uses. */
public class ParsingException extends java.io.IOException {

    public ParsingException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ParsingException malformed(String message, Throwable cause) {
        return new ParsingException(message, cause);
    }
}
