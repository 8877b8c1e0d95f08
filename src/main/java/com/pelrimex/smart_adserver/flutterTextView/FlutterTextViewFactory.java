package com.pelrimex.smart_adserver.flutterTextView;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes one {@link FlutterTextView} per platform view id; the view opens its own channel from that id.
 */
public class FlutterTextViewFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public FlutterTextViewFactory(BinaryMessenger messenger) {
        // Creation arguments are decoded with the standard codec and then ignored by create.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @NonNull
    @Override
    public PlatformView create(@NonNull Context context, int id, @Nullable Object args) {
        // The shared messenger is passed to each view, which keys its channel on the id.
        return new FlutterTextView(context, messenger, id);
    }
}
