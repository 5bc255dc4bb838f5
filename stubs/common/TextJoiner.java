package common;

/** Replacement for Guava's Joiner; only the members the app's code uses. */
public final class TextJoiner {

    private final String separator;

    public TextJoiner(String separator) {
        this.separator = separator;
    }

    public String join(Iterable parts) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object part : parts) {
            if (!first) {
                builder.append(separator);
            }
            // Null parts become "null" here; Guava's Joiner throws instead.
            builder.append(String.valueOf(part));
            first = false;
        }
        return builder.toString();
    }
}
