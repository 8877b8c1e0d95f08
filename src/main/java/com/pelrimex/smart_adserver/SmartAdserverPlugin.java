/*
 * Connects this plugin to a Flutter engine: on attachment it opens the "smart_adserver" method
 * channel for two version queries and registers four platform view factories under their own view
 * type strings, all sharing the engine's binary messenger. Dart code then creates native views by
 * those type strings, while calls on the shared channel go to onMethodCall, which answers with a
 * version string or notImplemented.
 */
package com.pelrimex.smart_adserver;

import android.os.Build;

import androidx.annotation.NonNull;

import com.pelrimex.smart_adserver.displayBanner.DisplayBannerViewFactory;
import com.pelrimex.smart_adserver.displayInterstitial.DisplayInterstitialViewFactory;
import com.pelrimex.smart_adserver.flutterTextView.FlutterTextViewFactory;
import com.pelrimex.smart_adserver.instream.InstreamFactory;
import com.smartadserver.android.instreamsdk.util.SVSLibraryInfo;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class SmartAdserverPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    final MethodChannel channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "smart_adserver");
    // The handler is a separate instance with no fields, so it answers the same as this one would.
    channel.setMethodCallHandler(new SmartAdserverPlugin());

    // Permits embedding native Android views into Flutter.
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(
            "smart_adserver/fluttertextview",
            new FlutterTextViewFactory(flutterPluginBinding.getBinaryMessenger()));
    // The banner factory's views each open their own channel, so banner commands never go through
    // the "smart_adserver" channel.
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(
            "smart_adserver/display/banner",
            new DisplayBannerViewFactory(flutterPluginBinding.getBinaryMessenger()));
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(
            "smart_adserver/display/interstitial",
            new DisplayInterstitialViewFactory(flutterPluginBinding.getBinaryMessenger()));
    flutterPluginBinding.getPlatformViewRegistry().registerViewFactory(
            "smart_adserver/instream",
            new InstreamFactory(flutterPluginBinding.getBinaryMessenger()));
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    // Method names are matched exactly; for example "getPlatformVersion" on Android 14 returns
    // "Android 14".
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + Build.VERSION.RELEASE);
    } else if (call.method.equals("getInstreamSdkVersion")) {
      // The version comes from the Instream SDK's shared library info and is prefixed with a fixed
      // label.
      result.success("Smart Instream SDK v" + SVSLibraryInfo.getSharedInstance().getVersion());
    } else {
      // Any other name gets notImplemented, which the Dart side sees as a MissingPluginException.
      result.notImplemented();
    }
  }

  /**
   * Nothing is unregistered here.
   */
  @Override
  public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding binding) {
  }
}
