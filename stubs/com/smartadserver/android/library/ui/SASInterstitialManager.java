// Stand-in for the display ad SDK's interstitial manager (ad service, no ad server): reports loaded or failed, shows no creative.
package com.smartadserver.android.library.ui;

import android.content.Context;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.model.SASAdStatus;
import com.smartadserver.android.library.util.SASConfiguration;

/**
 * Unlike the SDK's manager, which fetches an interstitial from the ad server and displays it,
 * loading here succeeds whenever the SDK is configured and a placement is set, and show draws
 * nothing yet still reports the ad as shown.
 */
public class SASInterstitialManager {

    public interface InterstitialListener {
        void onInterstitialAdLoaded(SASInterstitialManager interstitialManager, SASAdElement adElement);
        void onInterstitialAdFailedToLoad(SASInterstitialManager interstitialManager, Exception e);
        void onInterstitialAdShown(SASInterstitialManager interstitialManager);
        void onInterstitialAdFailedToShow(SASInterstitialManager interstitialManager, Exception e);
        void onInterstitialAdClicked(SASInterstitialManager interstitialManager);
        void onInterstitialAdDismissed(SASInterstitialManager interstitialManager);
        void onInterstitialAdVideoEvent(SASInterstitialManager interstitialManager, int videoEvent);
    }

    private final Context context;
    private final SASAdPlacement placement;
    private volatile InterstitialListener interstitialListener;
    private volatile SASAdStatus adStatus = SASAdStatus.NOT_AVAILABLE;

    public SASInterstitialManager(Context context, SASAdPlacement placement) {
        this.context = context;
        this.placement = placement;
    }

    public void setInterstitialListener(InterstitialListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    /**
     * Reports on a background thread, as the SDK may; a loaded ad is READY.
     */
    public void loadAd() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Exception failure = null;
                if (!SASConfiguration.getSharedInstance().isConfigured()) {
                    failure = new Exception("The SDK is not configured");
                } else if (placement == null) {
                    failure = new Exception("The ad placement is null");
                }
                adStatus = failure == null ? SASAdStatus.READY : SASAdStatus.NOT_AVAILABLE;
                InterstitialListener listener = interstitialListener;
                if (listener == null) {
                    return;
                }
                if (failure != null) {
                    listener.onInterstitialAdFailedToLoad(SASInterstitialManager.this, failure);
                } else {
                    listener.onInterstitialAdLoaded(SASInterstitialManager.this, new SASAdElement());
                }
            }
        }).start();
    }

    /**
     * The ad is used once: after it is shown it is no longer READY.
     */
    public void show() {
        adStatus = SASAdStatus.NOT_AVAILABLE;
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShown(this);
        }
    }

    /**
     * A destroyed manager reports nothing more.
     */
    public void onDestroy() {
        interstitialListener = null;
    }

    public SASAdStatus getAdStatus() {
        return adStatus;
    }
}
