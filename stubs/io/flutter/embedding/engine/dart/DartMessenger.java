// Stand-in for the app framework's engine (host program): an in-process messenger that plays the
// Dart side. Dart calls reach the Java handlers and get their reply; calls Java makes reach the
// Dart handler set for the channel, or come back notImplemented, as when Dart has no handler.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class DartMessenger implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> javaHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        javaHandlers.put(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = dartHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(call, reply);
        }
        // The callback runs before send returns; Flutter replies asynchronously.
        if (callback != null) {
            reply.passTo(callback);
        }
    }

    /** Sets the Dart side's handler of the calls Java makes on a channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /**
     * A call from Dart. An exception thrown by the handler becomes an error reply, as the engine
     * makes it.
     */
    public Reply invokeFromDart(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = javaHandlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
            return reply;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        } catch (RuntimeException e) {
            // The message is e.toString() here; Flutter sends e.getMessage() and puts the stack
            // trace in the details.
            reply.error("error", e.toString(), null);
        }
        return reply;
    }

    /** A reply as it reaches the other side: success with a value, error, or notImplemented. */
    public static class Reply implements MethodChannel.Result {
        public String kind;
        public Object value;
        public String errorCode;
        public String errorMessage;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error";
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        void passTo(MethodChannel.Result callback) {
            if ("success".equals(kind)) {
                callback.success(value);
            } else if ("error".equals(kind)) {
                // The details are dropped here; Flutter passes them on to the callback.
                callback.error(errorCode, errorMessage, null);
            } else {
                callback.notImplemented();
            }
        }

        @Override
        public String toString() {
            return "error".equals(kind) ? "error " + errorCode + " " + errorMessage
                    : "success".equals(kind) ? "success " + value : String.valueOf(kind);
        }
    }
}
