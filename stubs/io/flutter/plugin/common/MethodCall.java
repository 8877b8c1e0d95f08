// Stand-in for the app framework's engine (host program): a method call on a channel.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The arguments cast to the type the caller assigns them to. */
    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }
}
