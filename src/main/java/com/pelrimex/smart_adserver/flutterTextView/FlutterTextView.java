/*
 * Embeds a native TextView in Flutter whose text Dart sets by calling "setText" with a string on
 * the channel "smart_adserver/fluttertextview_" plus the view id; any other method name gets
 * notImplemented.
 */
package com.pelrimex.smart_adserver.flutterTextView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelrimex.smart_adserver.R;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

public class FlutterTextView implements PlatformView, MethodChannel.MethodCallHandler {

    private final TextView textView;
    private final View layout;
    private final MethodChannel methodChannel;

    FlutterTextView(@NonNull Context context, @NonNull BinaryMessenger messenger, int id) {

        // Inflate layout
        layout = LayoutInflater.from(context).inflate(R.layout.flutter_text_view, null);
        // Looked up once from the inflated layout and reused by every "setText" call.
        textView = layout.findViewById(R.id.textView);

        // Instantiate a method channel for the view
        methodChannel = new MethodChannel(messenger, "smart_adserver/fluttertextview_" + id);
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public @NonNull View getView() {
        return layout;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        switch (methodCall.method) {
            case "setText":
                setText(methodCall, result);
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void dispose() {
        // Nothing to do yet
    }

    private void setText(MethodCall methodCall, MethodChannel.Result result) {
        // The argument is cast directly, so a non-string value throws ClassCastException before
        // any reply is sent.
        String text = (String) methodCall.arguments;
        textView.setText(text);
        result.success(null);
    }
}
