package com.pelrimex.smart_adserver.instream;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes one {@link InstreamView} per platform view id; the view opens its own channel from that id.
 */
public class InstreamFactory extends PlatformViewFactory {
    private final BinaryMessenger messenger;

    public InstreamFactory(BinaryMessenger messenger) {
        // Arguments sent at creation go through this codec; create leaves them unused.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @NonNull
    @Override
    public PlatformView create(@NonNull Context context, int id, @Nullable Object args) {
        // One messenger serves every view; the id is what makes each channel distinct.
        return new InstreamView(context, messenger, id);
    }
}
