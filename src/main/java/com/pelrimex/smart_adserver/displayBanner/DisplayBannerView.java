/*
 * Hosts a Smart AdServer display banner as a Flutter platform view and bridges it to Dart over a
 * method channel unique to the view id. The constructor inflates the layout, wires the banner
 * listener and opens the channel; Dart then sends configure, load, refresh and close, which
 * onMethodCall routes to the SDK. Events travel back the other way: each listener callback logs
 * and calls a notify method that posts a channel invocation onto the main looper. The placement
 * stored by load is state that refresh reuses.
 */
package com.pelrimex.smart_adserver.displayBanner;

import android.annotation.SuppressLint;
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
import com.smartadserver.android.library.ui.SASBannerView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;
import com.smartadserver.android.library.util.SASConfiguration;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

public class DisplayBannerView implements PlatformView, MethodChannel.MethodCallHandler {
    private final View layout;
    private final MethodChannel methodChannel;
    private final SASBannerView mBannerView;
    /**
     * Null until the first "load"; "refresh" reloads whatever placement is stored here.
     */
    private SASAdPlacement mBannerPlacement;

    @SuppressLint("InflateParams")
    DisplayBannerView(@NonNull Context context, BinaryMessenger messenger, int viewId) {
        Log.i(DisplayBannerView.class.getSimpleName(), String.format("Plugin instantiated"));

        // Inflated with a null parent because the Flutter embedding attaches the returned view
        // itself; the lint annotation silences the warning about that.
        this.layout = LayoutInflater.from(context).inflate(R.layout.display_banner, null);
        // Must come after the layout is assigned, since initBannerView finds R.id.banner inside it
        // and reads the context through getView().
        this.mBannerView = initBannerView();

        // The view id makes the channel name unique, for example view 3 listens on
        // "smart_adserver/display/banner_3", so several banners can coexist.
        methodChannel = new MethodChannel(messenger, "smart_adserver/display/banner_" + viewId);
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        Log.i(DisplayBannerView.class.getSimpleName(), String.format("Method called: %s", methodCall.method));

        switch (methodCall.method) {
            case "configure":
                // Arguments arrive as a map; toString then parseInt accepts both numeric and
                // string values, so 1234 and "1234" both become 1234. A missing key throws a
                // NullPointerException and a non-numeric value a NumberFormatException, and then
                // no result is sent.
                Map<String, Object> args = methodCall.arguments();
                configureSdk(
                        Integer.parseInt(args.get("siteId").toString()),
                        args.get("baseUrl").toString()
                );
                // Success is returned even when configuration failed, because configureSdk only
                // logs the failure.
                result.success(null);
                break;
            case "load":
                args = methodCall.arguments();
                createBanner(
                        Integer.parseInt(args.get("siteId").toString()),
                        Integer.parseInt(args.get("pageId").toString()),
                        Integer.parseInt(args.get("formatId").toString()),
                        ""
                );
                // Success only means loading started; the outcome reaches Dart later as
                // bannerAdLoaded or bannerAdFailedToLoad.
                result.success(null);
                break;
            case "refresh":
                // Reloads the placement stored by the last "load", so "load" has to be called
                // first.
                loadBannerAd();
                result.success(null);
                break;
            case "close":
                closeBannerAd();
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this.layout;
    }

    /**
     * Unregisters the method handler and destroys the banner view, which then reports no more.
     */
    @Override
    public void dispose() {
        Log.i(DisplayBannerView.class.getSimpleName(), String.format("Plugin disposed"));
        methodChannel.setMethodCallHandler(null);
        mBannerView.onDestroy();
    }

    private SASBannerView initBannerView() {
        Log.i(DisplayBannerView.class.getSimpleName(), "Initializating banner");

        final SASBannerView bannerView = this.layout.findViewById(R.id.banner);

        // The rotating loader is shown while an ad loads, on the background color taken from the
        // resources.
        SASRotatingImageLoader loader = new SASRotatingImageLoader(getView().getContext());
        loader.setBackgroundColor(getView().getResources().getColor(R.color.colorLoaderBackground));
        bannerView.setLoaderView(loader);
        // Every callback logs, then hands off to a notify method that performs the channel call.
        bannerView.setBannerListener(new SASBannerView.BannerListener() {
            @Override
            public void onBannerAdLoaded(SASBannerView bannerView, SASAdElement baseAdElement) {
                Log.i(DisplayBannerView.class.getSimpleName(), "Banner loading completed");
                // The view is passed along so its sizes can be read when the posted message runs.
                notifyBannerAdLoaded(bannerView);
            }

            @Override
            public void onBannerAdFailedToLoad(SASBannerView bannerView, Exception e) {
                Log.i(DisplayBannerView.class.getSimpleName(), "Banner loading failed: " + e.getMessage());
                notifyBannerAdFailedToLoad();
            }

            @Override
            public void onBannerAdClicked(SASBannerView bannerView) {
                Log.i(DisplayBannerView.class.getSimpleName(), "Banner was clicked");
                notifyBannerAdClicked();
            }

            @Override
            public void onBannerAdExpanded(SASBannerView bannerView) {
                Log.i(DisplayBannerView.class.getSimpleName(), "Banner was expanded");
                notifyBannerAdExpanded();
            }

            @Override
            public void onBannerAdCollapsed(SASBannerView bannerView) {
                Log.i(DisplayBannerView.class.getSimpleName(), "Banner was collapsed");
                notifyBannerAdCollapsed();
            }

            @Override
            public void onBannerAdResized(SASBannerView bannerView) {
                Log.i(DisplayBannerView.class.getSimpleName(), "Banner was resized");
                notifyBannerAdResized();
            }

            @Override
            public void onBannerAdClosed(SASBannerView bannerView) {
                Log.i(DisplayBannerView.class.getSimpleName(), "Banner was closed");
                notifyBannerAdClosed();
            }

            @Override
            public void onBannerAdVideoEvent(SASBannerView sasBannerView, int videoEvent) {
                Log.i(DisplayBannerView.class.getSimpleName(), "Video event " + videoEvent + " was triggered on Banner");
                // The SDK's integer video event code is forwarded unchanged.
                notifyBannerAdVideoEvent(videoEvent);
            }
        });

        return bannerView;
    }

    private void configureSdk(Integer siteId, String baseUrl) {
        Log.i(DisplayBannerView.class.getSimpleName(), "Configuring banner");

        try {
            // Configuration goes to the SDK's shared instance, so it applies to every banner in
            // the process, not just this view.
            SASConfiguration.getSharedInstance().configure(getView().getContext(), siteId, baseUrl);
        } catch (SCSConfiguration.ConfigurationException e) {
            // The failure is logged as a warning and swallowed; the Dart caller is not told.
            Log.w(DisplayBannerView.class.getSimpleName(), "Smart SDK configuration failed: " + e.getMessage());
            return;
        }
    }

    private void createBanner(Integer siteId, Integer pageId, Integer formatId, String target) {
        Log.i(DisplayBannerView.class.getSimpleName(), "Creating banner");

        // The placement is stored before loading so that later "refresh" calls can reuse it.
        mBannerPlacement = new SASAdPlacement(siteId, pageId, formatId, target, null, true);
        loadBannerAd();
    }

    private void loadBannerAd() {
        mBannerView.loadAd(this.mBannerPlacement);
    }

    private void closeBannerAd() {
        mBannerView.close();
    }

    private void notifyBannerAdLoaded(SASBannerView bannerView) {
        // Posting to the main looper makes the channel call run on the main thread, whichever
        // thread the listener callback came from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> args = new HashMap<>();
                // Height, width and optimal height are read when the runnable runs, not when the
                // callback fired, and are sent under these three keys.
                args.put("height", bannerView.getHeight());
                args.put("width", bannerView.getWidth());
                args.put("optimalHeight", bannerView.getOptimalHeight());
                methodChannel.invokeMethod("bannerAdLoaded", args);
            }
        });
    }

    private void notifyBannerAdFailedToLoad() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only the event name is sent; the exception message appears only in the log.
                methodChannel.invokeMethod("bannerAdFailedToLoad", null);
            }
        });
    }

    private void notifyBannerAdClicked() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                methodChannel.invokeMethod("bannerAdClicked", null);
            }
        });
    }

    private void notifyBannerAdExpanded() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                methodChannel.invokeMethod("bannerAdExpanded", null);
            }
        });
    }

    private void notifyBannerAdCollapsed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                methodChannel.invokeMethod("bannerAdCollapsed", null);
            }
        });
    }


    private void notifyBannerAdResized() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                methodChannel.invokeMethod("bannerAdResized", null);
            }
        });
    }

    private void notifyBannerAdClosed() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                methodChannel.invokeMethod("bannerAdClosed", null);
            }
        });
    }

    private void notifyBannerAdVideoEvent(int videoEvent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The event code is sent as the bare argument rather than inside a map.
                methodChannel.invokeMethod("bannerAdVideoEvent", videoEvent);
            }
        });
    }
}
