package M5;

import java.util.Map;

/** Stand-in for Flutter's MethodCall: {@code a} is the method name, {@code a(key)} an argument. */
public class p_2 {

    public final String a;
    private final Object arguments;

    public p_2(String method, Object arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    public Object a(String key) {
        return arguments instanceof Map ? ((Map<?, ?>) arguments).get(key) : null;
    }
}
