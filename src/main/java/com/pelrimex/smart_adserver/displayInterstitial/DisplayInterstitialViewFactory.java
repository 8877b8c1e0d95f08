/*
 * Builds a DisplayInterstitialView whenever the platform view registry asks this factory for one,
 * passing along the shared messenger and the view id.
 */
package com.pelrimex.smart_adserver.displayInterstitial;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes one {@link DisplayInterstitialView} per platform view id; the view opens its own channel from that id.
 */
public class DisplayInterstitialViewFactory extends PlatformViewFactory {
    /**
     * Held for the factory's lifetime and handed to every view it creates.
     */
    private final BinaryMessenger messenger;

    public DisplayInterstitialViewFactory(BinaryMessenger messenger) {
        // StandardMessageCodec decodes the creation args, though create does not use them.
        super(StandardMessageCodec.INSTANCE);
        this.messenger = messenger;
    }

    @NonNull
    @Override
    public PlatformView create(@NonNull Context context, int id, @Nullable Object args) {
        // The creation args are dropped; only the context, messenger and id reach the view.
        return new DisplayInterstitialView(context, messenger, id);
    }
}
