package androidx.datastore.preferences.protobuf;

/** Replacement for two R8-generated helpers of the library (hash step and string concatenation). */
public final class h_2 {

    public static int j(int hash, int mul, String s) {
        return (hash + s.hashCode()) * mul;
    }

    public static StringBuilder t(String a, String b, String c, String d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
