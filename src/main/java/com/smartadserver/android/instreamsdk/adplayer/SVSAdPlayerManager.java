package com.smartadserver.android.instreamsdk.adplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.model.adobjects.SVSAdObject;
import com.smartadserver.android.instreamsdk.model.adobjects.media.SVSVideoMediaAdObject;
import com.smartadserver.android.instreamsdk.model.adplayerconfig.SVSAdPlayerConfiguration;

/**
 * This class is the implementation of {@link SVSAdPlayer} used by the Ad SDK and it wraps the two
 * types of ad players used : {@link SVSNativeVideoAdPlayer} (used to play standard video medias) and
 * {@link SVSVPAIDAdPlayer} (used for VPAID ad medias).
 * <p>
 * In most cases, you should not need to use this class directly.
 */
public class SVSAdPlayerManager extends FrameLayout implements SVSAdPlayer {

    private static final String TAG = "SVSAdPlayerManager";

    // the native video player
    SVSNativeVideoAdPlayer nativeVideoAdPlayer;

    // the vpaid ad player
    SVSVPAIDAdPlayer vpaidAdPlayer;

    // the current selected adPlayer
    SVSAdPlayer currentAdPlayer = null;


    /**
     * Instantiates a new Svs ad player.
     *
     * @param context the context
     */
    public SVSAdPlayerManager(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Instantiates a new Svs ad player.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public SVSAdPlayerManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Instantiates a new Svs ad player.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public SVSAdPlayerManager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Initialize this component
     *
     * @param context the context
     */
    private void initialize(Context context) {
        setBackgroundColor(Color.BLACK);
        // WRAP_CONTENT height lets the manager size itself to the native player, while the VPAID
        // child below fills whatever height results.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // add the video player to the current view
        addView(getNativeVideoAdPlayer(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // add the vpaid player to the current view
        addView(getVPAIDAdPlayer(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // hide both players by default
        getNativeVideoAdPlayer().setVisibility(GONE);
        getVPAIDAdPlayer().setVisibility(GONE);
    }


    /**
     * Sets ad player configuration.
     *
     * @param adPlayerConfiguration the ad player configuration.
     */
    public void setAdPlayerConfiguration(SVSAdPlayerConfiguration adPlayerConfiguration) {
        if (adPlayerConfiguration != null) {
            // The same autoplay flag is pushed to both players because either may become current
            // on the next loadAd; a null configuration leaves both players' previous setting
            // untouched.
            getNativeVideoAdPlayer().setEnableAdBreakAutoplay(adPlayerConfiguration.getPublisherOptions().isEnableAdBreakAutoplay());
            getVPAIDAdPlayer().setEnableAdBreakAutoplay(adPlayerConfiguration.getPublisherOptions().isEnableAdBreakAutoplay());
        }
    }


    // ----------------------------------------
    // SVSAdPlayer implementation
    // ----------------------------------------

    @Override
    public void addAdPlaybackEventListener(SVSAdPlaybackEvent.OnAdPlaybackEventListener listener) {
        // Listeners go to both players so events keep arriving whichever player a later loadAd
        // selects; removal must likewise hit both.
        getNativeVideoAdPlayer().addAdPlaybackEventListener(listener);
        getVPAIDAdPlayer().addAdPlaybackEventListener(listener);
    }

    @Override
    public void removeAdPlaybackEventListener(SVSAdPlaybackEvent.OnAdPlaybackEventListener listener) {
        getNativeVideoAdPlayer().removeAdPlaybackEventListener(listener);
        getVPAIDAdPlayer().removeAdPlaybackEventListener(listener);
    }

    @Override
    public void setVideoTrackingEventListener(VideoTrackingEventListener listener) {
        // Only the VPAID player receives tracking listeners; the native player never reports
        // through this path.
        getVPAIDAdPlayer().setVideoTrackingEventListener(listener);
    }

    @Override
    public void loadAd(SVSAdObject adObject, long expirationDate) {
        // prepare the good ad player depending on media type
        selectAppropriatePlayer(adObject.getVideoMedia().getType());

        // delegate the ad loading to the current selected ad player
        getCurrentAdPlayer().loadAd(adObject, expirationDate);
    }

    /**
     * Method that shows & hide the different ad playere based on the given {@link com.smartadserver.android.instreamsdk.model.adobjects.media.SVSVideoMediaAdObject.MediaType}.
     *
     * @param mediaType the media type of the ad to play.
     */
    private void selectAppropriatePlayer(SVSVideoMediaAdObject.MediaType mediaType) {
        // Any media type other than VPAID, including null, falls back to the native video player.
        if (SVSVideoMediaAdObject.MediaType.VPAID == mediaType) {
            // Assigned on the calling thread, outside the posted block, so control calls made
            // right after loadAd reach the newly selected player.
            currentAdPlayer = getVPAIDAdPlayer();

            // setVisibility must be called in the main thread to prevent possible side effects (for example onGlobalLayout called several times)
            SCSUtil.getMainLooperHandler().post(() -> {
                getVPAIDAdPlayer().setVisibility(VISIBLE);
                getNativeVideoAdPlayer().setVisibility(GONE);
            });

        } else {
            currentAdPlayer = getNativeVideoAdPlayer();
            // setVisibility must be called in the main thread to prevent possible side effects (for example onGlobalLayout called several times)
            SCSUtil.getMainLooperHandler().post(() -> {
                getVPAIDAdPlayer().setVisibility(GONE);
                getNativeVideoAdPlayer().setVisibility(VISIBLE);
            });
        }
    }

    /**
     * Get the current ad player used to play an ad depending on the media type (native video or vpaid).
     *
     * @return the {@link SVSAdPlayer} corresponding to the ad media type to play.
     */

    private SVSAdPlayer getCurrentAdPlayer() {
        // Null until the first loadAd; every delegating method below checks for that and returns a
        // neutral value instead.
        return currentAdPlayer;
    }

    /**
     * Get/build native video ad player (lazy instanciation)
     *
     * @return SVSNativeVideoAdPlayer the {@link SVSNativeVideoAdPlayer} instance.
     */
    private SVSNativeVideoAdPlayer getNativeVideoAdPlayer() {
        if (nativeVideoAdPlayer == null) {
            // Created with the view's context; initialize calls this from every constructor, so
            // after construction the field is never null.
            nativeVideoAdPlayer = new SVSNativeVideoAdPlayer(getContext());
        }
        return nativeVideoAdPlayer;
    }

    /**
     * Get/build vpaid ad player (lazy instanciation)
     *
     * @return SVSVPAIDAdPlayer the {@link SVSVPAIDAdPlayer} instance.
     */
    private SVSVPAIDAdPlayer getVPAIDAdPlayer() {
        if (vpaidAdPlayer == null) {
            vpaidAdPlayer = new SVSVPAIDAdPlayer(getContext());
        }
        return vpaidAdPlayer;
    }

    @Override
    public void startAd() {
        SVSAdPlayer currentAdPlayer = getCurrentAdPlayer();
        if (currentAdPlayer != null) {
            // Each control call is ignored, not failed, when no ad has been loaded yet.
            currentAdPlayer.startAd();
        }
    }

    @Override
    public void play() {
        SVSAdPlayer currentAdPlayer = getCurrentAdPlayer();
        if (currentAdPlayer != null) {
            currentAdPlayer.play();
        }
    }

    @Override
    public void pause() {
        SVSAdPlayer currentAdPlayer = getCurrentAdPlayer();
        if (currentAdPlayer != null) {
            currentAdPlayer.pause();
        }
    }

    @Override
    public void stop() {
        SVSAdPlayer currentAdPlayer = getCurrentAdPlayer();
        if (currentAdPlayer != null) {
            currentAdPlayer.stop();
        }
    }

    @Override
    public void reset(boolean releasePlayer) {
        // SDKs reset methods must be called in the main thread to prevent possible side effects (for example onGlobalLayout called several times)
        SCSUtil.getMainLooperHandler().post(new Runnable() {
            @Override
            public void run() {
                if (vpaidAdPlayer != null) {
                    vpaidAdPlayer.setVisibility(GONE);
                    // currentAdPlayer is left pointing at the same instance, so later control
                    // calls still reach it after it has been reset.
                    vpaidAdPlayer.reset(releasePlayer);
                }
                if (nativeVideoAdPlayer != null) {
                    nativeVideoAdPlayer.setVisibility(GONE);
                    nativeVideoAdPlayer.reset(releasePlayer);
                }
            }
        });
    }

    @Override
    public void setMuted(boolean muted) {
        SVSAdPlayer currentAdPlayer = getCurrentAdPlayer();
        if (currentAdPlayer != null) {
            currentAdPlayer.setMuted(muted);
        }
    }

    @Override
    public void setVolumeLevel(float volume) {
        SVSAdPlayer currentAdPlayer = getCurrentAdPlayer();
        if (currentAdPlayer != null) {
            currentAdPlayer.setVolumeLevel(volume);
        }
    }

    @Override
    public float getVolumeLevel() {
        SVSAdPlayer currentAdPlayer = getCurrentAdPlayer();
        if (currentAdPlayer != null) {
            return currentAdPlayer.getVolumeLevel();
        }
        // With no player yet, volume reads as 0 (silence), not the -1 "no adjustment" value
        // accepted by setVolumeLevel.
        return 0;
    }

    @Override
    public boolean isPlaying() {
        SVSAdPlayer currentAdPlayer = getCurrentAdPlayer();
        if (currentAdPlayer != null) {
            return currentAdPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public long getCurrentPosition() {
        SVSAdPlayer currentAdPlayer = getCurrentAdPlayer();
        if (currentAdPlayer != null) {
            return currentAdPlayer.getCurrentPosition();
        }
        // -1 matches the interface's "cannot get current position" value, so callers handle an
        // empty manager the same as an unready player.
        return -1;
    }

    @Override
    public long getTotalTime() {
        SVSAdPlayer currentAdPlayer = getCurrentAdPlayer();
        if (currentAdPlayer != null) {
            return currentAdPlayer.getTotalTime();
        }
        return -1;
    }

    @Override
    public float getPlayerWidth() {
        // Reports the manager's own size rather than the current player's, since the visible child
        // fills the manager's width.
        return getWidth();
    }

    @Override
    public float getPlayerHeight() {
        return getHeight();
    }

    /**
     * If you use assets to store your own local videos, you can set a SVSMediaURIProvider to convert assets://... URIs to android.resource://... URIs.
     * Note that this provider will not be used for vpaid created dynamically.
     * <p>
     * The android.resource:// URLs should be so:
     * <p>
     * android.resource://your.package.name/rawVideoFilesFolderId/exactFileNameWithoutExtension
     *
     * @param uriProvider your URI provider
     */
    public void setCreativeMediaURIProvider(SVSMediaURIProvider uriProvider) {
        // Only the native player is given the provider; VPAID media URLs are never rewritten
        // through it.
        getNativeVideoAdPlayer().setCreativeMediaURIProvider(uriProvider);
    }
}
