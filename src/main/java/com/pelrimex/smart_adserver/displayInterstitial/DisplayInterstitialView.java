/*
 * Bridges a per-view Flutter method channel to the Smart AdServer interstitial manager. Dart first
 * sends "configure", which sets the shared SDK configuration, builds the placement and creates the
 * manager with its listener; "load" and "show" then act on that manager. SDK listener callbacks go
 * back to Dart as named events on the same channel, each posted to the main looper first. Dispose
 * detaches the call handler and destroys the manager if one was created.
 */
package com.pelrimex.smart_adserver.displayInterstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.pelrimex.smart_adserver.R;
import com.smartadserver.android.coresdk.util.SCSConfiguration;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.model.SASAdStatus;
import com.smartadserver.android.library.ui.SASInterstitialManager;
import com.smartadserver.android.library.util.SASConfiguration;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

/**
 * Serves both as the platform view Flutter embeds and as the handler for calls arriving on this
 * view's own channel.
 */
public class DisplayInterstitialView implements PlatformView, MethodChannel.MethodCallHandler {

    private final View layout;
    /**
     * Carries calls both ways: Dart commands come in through onMethodCall, and ad events go out
     * through invokeMethod.
     */
    private final MethodChannel methodChannel;

    /**
     * Null until the first "configure"; each later "configure" replaces it with a new manager.
     */
    private SASInterstitialManager mInterstitialManager;
    private SASInterstitialManager.InterstitialListener interstitialListener;
    /**
     * The interstitial placement built by createInterstitial and handed to the manager.
     */
    private SASAdPlacement mInterstitialPlacement;

    /**
     * The id is the Flutter platform view id, so id 3 gives the channel
     * "smart_adserver/display/interstitial_3" and each embedded view talks on its own channel.
     */
    DisplayInterstitialView(@NonNull Context context, @NonNull BinaryMessenger messenger, int id) {

        Log.i("DisplayInterstitialView", String.format("Plugin instantiated"));

        // Inflate layout
        layout = LayoutInflater.from(context).inflate(R.layout.display_interstitial, null);

        // Instantiate a method channel for the view
        methodChannel = new MethodChannel(messenger, "smart_adserver/display/interstitial_" + id);
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public @NonNull View getView() {
        return layout;
    }

    @Override
    public void dispose() {
        Log.i("DisplayInterstitialView", String.format("Plugin disposed"));
        // Clearing the handler stops Dart calls from reaching this view once Flutter has disposed
        // it.
        methodChannel.setMethodCallHandler(null);
        // The manager is still null if "configure" never ran.
        if (mInterstitialManager != null) {
            mInterstitialManager.onDestroy();
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        Log.i("DisplayInterstitialView", String.format("Method called: %s", methodCall.method));
        Map<String, Object> arguments;
        Integer siteId, pageId, formatId;
        String baseUrl;
        switch (methodCall.method) {
            case "configure":
                arguments = methodCall.arguments();
                // Values are parsed through toString, so either 1234 or "1234" from Dart gives
                // 1234; a missing key throws NullPointerException and non-numeric text throws
                // NumberFormatException, and neither is caught here.
                siteId = Integer.parseInt(arguments.get("siteId").toString());
                baseUrl = arguments.get("baseUrl").toString();
                pageId = Integer.parseInt(arguments.get("pageId").toString());
                formatId = Integer.parseInt(arguments.get("formatId").toString());

                // Order matters: the placement must exist before initInterstitialManager reads
                // mInterstitialPlacement.
                configureSdk(siteId, baseUrl);
                // The targeting string is always empty for interstitials built here.
                createInterstitial(siteId, pageId, formatId, "");
                initInterstitialManager();

                // Success is returned even when SDK configuration failed, because configureSdk
                // only logs that failure.
                result.success(null);
                break;
            case "load":
                // Only starts the request; its outcome reaches Dart later as
                // "interstitialAdLoaded" or "interstitialAdFailedToLoad". Like "show", this needs
                // "configure" first, since the manager is null until then.
                loadInterstitialAd();
                result.success(null);
                break;
            case "show":
                // Dart gets success even when nothing is shown because the ad was not ready.
                showInterstitialAd();
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    private void initInterstitialManager() {
        // Reads the placement that createInterstitial stored, which is why "configure" creates the
        // placement before calling this method.
        mInterstitialManager = new SASInterstitialManager(getView().getContext(), mInterstitialPlacement);

        // Set Interstitial Listener
        interstitialListener = new SASInterstitialManager.InterstitialListener() {
            public void onInterstitialAdLoaded(SASInterstitialManager sasInterstitialManager, SASAdElement sasAdElement) {
                Log.i("DisplayInterstitialView", "Interstitial loading completed");
                DisplayInterstitialView.this.notifyInterstitialAdLoaded();
            }

            public void onInterstitialAdFailedToLoad(SASInterstitialManager sasInterstitialManager, Exception e) {
                Log.i("DisplayInterstitialView", "Interstitial loading failed (" + e.getMessage() + ")");
                DisplayInterstitialView.this.notifyInterstitialAdFailedToLoad();
            }

            public void onInterstitialAdShown(SASInterstitialManager sasInterstitialManager) {
                Log.i("DisplayInterstitialView", "Interstitial was shown");
                DisplayInterstitialView.this.notifyInterstitialAdShown();
            }

            public void onInterstitialAdFailedToShow(SASInterstitialManager sasInterstitialManager, Exception e) {
                Log.i("DisplayInterstitialView", "Interstitial failed to show (" + e.getMessage() + ")");
                DisplayInterstitialView.this.notifyInterstitialAdFailedToShow();
            }

            public void onInterstitialAdClicked(SASInterstitialManager interstitialManager) {
                Log.i("DisplayInterstitialView", "Interstitial was clicked");
                DisplayInterstitialView.this.notifyInterstitialAdClicked();
            }

            public void onInterstitialAdDismissed(SASInterstitialManager sasInterstitialManager) {
                Log.i("DisplayInterstitialView", "Interstitial was dismissed");
                DisplayInterstitialView.this.notifyInterstitialAdDismissed();
            }

            public void onInterstitialAdVideoEvent(SASInterstitialManager sasInterstitialManager, int videoEvent) {
                Log.i("DisplayInterstitialView", "Video event " + videoEvent + " was triggered on Interstitial");
                // The SDK's integer video event code is passed to Dart unchanged as the call
                // argument.
                DisplayInterstitialView.this.notifyInterstitialAdVideoEvent(videoEvent);
            }
        };

        mInterstitialManager.setInterstitialListener(interstitialListener);
    }

    private void configureSdk(Integer siteId, String baseUrl) {
        Log.i("DisplayInterstitialView", "Configuring banner");
        // Configure SDK
        try {
            // The shared instance is process-wide, so this configuration applies to every user of
            // the SDK in the app; a configuration failure is logged and setup continues.
            SASConfiguration.getSharedInstance().configure(getView().getContext(), siteId, baseUrl);
        } catch (SCSConfiguration.ConfigurationException e) {
            Log.w("DisplayInterstitialView", "Smart SDK configuration failed: " + e.getMessage());
        }
    }

    private void createInterstitial(Integer siteId, Integer pageId, Integer formatId, String target) {
        Log.i("DisplayInterstitialView", "Creating interstitial");
        mInterstitialPlacement = new SASAdPlacement(siteId, pageId, formatId, target, null, true);
    }

    private void loadInterstitialAd() {
        mInterstitialManager.loadAd();
    }

    private void showInterstitialAd() {
        // Showing is attempted only when the manager reports READY; otherwise the error is only
        // logged, and no event is sent to Dart.
        if (mInterstitialManager.getAdStatus() == SASAdStatus.READY) {
            mInterstitialManager.show();
        } else {
            Log.e("DisplayInterstitialView", "No interstitial ad currently loaded");
        }
    }

    private void notifyInterstitialAdLoaded() {
        // Every notify method posts to the main looper because Flutter requires invokeMethod to
        // run on the platform main thread, and the listener gives no such guarantee.
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    public void run() {
                        DisplayInterstitialView.this.methodChannel.invokeMethod("interstitialAdLoaded", null);
                    }
                });
    }

    private void notifyInterstitialAdShown() {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    public void run() {
                        DisplayInterstitialView.this.methodChannel.invokeMethod("interstitialAdShown", null);
                    }
                });
    }

    private void notifyInterstitialAdDismissed() {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    public void run() {
                        DisplayInterstitialView.this.methodChannel.invokeMethod("interstitialAdDismissed", null);
                    }
                });
    }

    private void notifyInterstitialAdClicked() {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    public void run() {
                        DisplayInterstitialView.this.methodChannel.invokeMethod("interstitialAdClicked", null);
                    }
                });
    }

    private void notifyInterstitialAdVideoEvent(final int videoEvent) {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    public void run() {
                        // The event code is boxed and sent as the single argument, for example 2
                        // arrives in Dart as the int 2.
                        DisplayInterstitialView.this.methodChannel.invokeMethod("interstitialAdVideoEvent", videoEvent);
                    }
                });
    }

    private void notifyInterstitialAdFailedToLoad() {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    public void run() {
                        DisplayInterstitialView.this.methodChannel.invokeMethod("interstitialAdFailedToLoad", null);
                    }
                });
    }

    private void notifyInterstitialAdFailedToShow() {
        new Handler(Looper.getMainLooper())
                .post(new Runnable() {
                    public void run() {
                        DisplayInterstitialView.this.methodChannel.invokeMethod("interstitialAdFailedToShow", null);
                    }
                });
    }
}
