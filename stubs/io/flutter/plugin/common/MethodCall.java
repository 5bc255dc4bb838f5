package io.flutter.plugin.common;

import java.util.Map;

/** Stand-in for Flutter's MethodCall: the method name and its arguments. */
public class MethodCall {

    public final String method;
    private final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public Object argument(String key) {
        return arguments instanceof Map ? ((Map<?, ?>) arguments).get(key) : null;
    }
}
