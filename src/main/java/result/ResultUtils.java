package result;

import kotlin.Result;

public final class ResultUtils {

    /** The Throwable of a failed outcome (a Kotlin Result.Failure), else null. */
    public static Throwable exceptionOrNull(Object outcome) {
        return outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;
    }
}
