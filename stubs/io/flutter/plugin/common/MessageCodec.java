// Stand-in for the app framework's engine (host program): the codec type a view factory names.
// Arguments pass as plain Java objects here, so it encodes nothing.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
