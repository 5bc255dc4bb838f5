package functions;

/** Replacement for Kotlin's Function2; only the members the app's code uses. */
@FunctionalInterface
public interface BinaryFunction {

    Object invoke(Object first, Object second);
}
