package result;

public final class ResultUtils {

    /** The wrapped Throwable of a failed outcome, else null. */
    public static Throwable exceptionOrNull(Object outcome) {
        return outcome instanceof ThrowableWrapper ? ((ThrowableWrapper) outcome).exception : null;
    }
}
