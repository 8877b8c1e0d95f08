// Stand-in for the display ad SDK's banner view (ad service, no ad server): reports loaded or failed, shows no creative.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.util.SASConfiguration;

/**
 * Unlike the SDK's banner, which requests an ad from the ad server and renders its creative,
 * loadAd here reports a loaded, empty ad element whenever the SDK is configured and a placement is
 * given, and nothing is ever drawn.
 */
public class SASBannerView extends FrameLayout {

    public interface BannerListener {
        void onBannerAdLoaded(SASBannerView bannerView, SASAdElement adElement);
        void onBannerAdFailedToLoad(SASBannerView bannerView, Exception e);
        void onBannerAdClicked(SASBannerView bannerView);
        void onBannerAdExpanded(SASBannerView bannerView);
        void onBannerAdCollapsed(SASBannerView bannerView);
        void onBannerAdResized(SASBannerView bannerView);
        void onBannerAdClosed(SASBannerView bannerView);
        void onBannerAdVideoEvent(SASBannerView bannerView, int videoEvent);
    }

    private View loaderView;
    private volatile BannerListener bannerListener;

    public SASBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoaderView(View loaderView) {
        this.loaderView = loaderView;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    /**
     * Reports on a background thread, as the SDK may.
     */
    public void loadAd(final SASAdPlacement placement) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BannerListener listener = bannerListener;
                if (listener == null) {
                    return;
                }
                if (!SASConfiguration.getSharedInstance().isConfigured()) {
                    listener.onBannerAdFailedToLoad(SASBannerView.this, new Exception("The SDK is not configured"));
                } else if (placement == null) {
                    listener.onBannerAdFailedToLoad(SASBannerView.this, new Exception("The ad placement is null"));
                } else {
                    listener.onBannerAdLoaded(SASBannerView.this, new SASAdElement());
                }
            }
        }).start();
    }

    public void close() {
        if (bannerListener != null) {
            bannerListener.onBannerAdClosed(this);
        }
    }

    /**
     * A destroyed banner reports nothing more.
     */
    public void onDestroy() {
        bannerListener = null;
    }

    /**
     * No creative here, so the optimal height is the view's own.
     */
    public int getOptimalHeight() {
        return getHeight();
    }
}
