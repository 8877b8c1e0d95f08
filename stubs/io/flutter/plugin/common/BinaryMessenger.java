// Stand-in for the app framework's engine (host program): the channel transport between Java and
// Dart. No codec work: calls and replies pass as plain Java objects.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /** Sets the Java handler of the calls Dart makes on a channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from Java to Dart; the callback may be null. */
    void send(String channel, MethodCall call, MethodChannel.Result callback);
}
