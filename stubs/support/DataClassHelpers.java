package support;

/**
 * Replacement for two helpers that the library's code shrinker pulled out of data-class methods: a
 * hash step and the start of a toString built from five strings.
 */
public final class DataClassHelpers {

    public static int hashStep(int hash, int multiplier, String value) {
        return (hash + value.hashCode()) * multiplier;
    }

    public static StringBuilder concat(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
