package strings;

/** Replacement for Guava's Ascii upper-case helper; only the members the app's code uses. */
public final class Ascii {

    private Ascii() {
    }

    public static String toUpperCase(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] >= 'a' && chars[i] <= 'z') {
                chars[i] = (char) (chars[i] - 'a' + 'A');
            }
        }
        return new String(chars);
    }
}
