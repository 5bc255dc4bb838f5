package M5;

/** Stand-in for Flutter's MethodChannel.Result: a success, c error, b not implemented. */
public interface r_2 {
    void a(Object value);

    void c(String code, String message, Object details);

    void b();
}
