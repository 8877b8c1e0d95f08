// Stand-in for the in-stream SDK's video renderer (ad service): keeps the player state it is given
// and renders nothing.
package com.smartadserver.android.instreamsdk.adplayer;

import android.content.Context;
import android.widget.FrameLayout;

import com.smartadserver.android.instreamsdk.model.adobjects.SVSAdObject;

import java.util.HashSet;
import java.util.Set;

public class SVSNativeVideoAdPlayer extends FrameLayout implements SVSAdPlayer {

    private final Set<SVSAdPlaybackEvent.OnAdPlaybackEventListener> eventListeners = new HashSet<>();
    private VideoTrackingEventListener videoTrackingEventListener;
    private SVSMediaURIProvider creativeMediaURIProvider;

    private SVSAdObject currentAdObject;
    private long currentAdExpirationDate = -1;
    private boolean enableAdBreakAutoplay = true;
    private boolean isPlaying = false;
    private boolean muted = false;
    private float volumeLevel = 1;
    private long currentPosition = -1;

    public SVSNativeVideoAdPlayer(Context context) {
        super(context);
    }

    public void setEnableAdBreakAutoplay(boolean enableAdBreakAutoplay) {
        this.enableAdBreakAutoplay = enableAdBreakAutoplay;
    }

    public void setCreativeMediaURIProvider(SVSMediaURIProvider uriProvider) {
        this.creativeMediaURIProvider = uriProvider;
    }

    @Override
    public void loadAd(SVSAdObject adObject, long expirationDate) {
        currentAdObject = adObject;
        currentAdExpirationDate = expirationDate;
        currentPosition = 0;
    }

    @Override
    public void startAd() {
        isPlaying = currentAdObject != null;
    }

    @Override
    public void play() {
        isPlaying = currentAdObject != null;
    }

    @Override
    public void pause() {
        isPlaying = false;
    }

    @Override
    public void stop() {
        isPlaying = false;
    }

    @Override
    public void reset(boolean release) {
        isPlaying = false;
        currentAdObject = null;
        currentAdExpirationDate = -1;
        currentPosition = -1;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void setVolumeLevel(float volume) {
        volumeLevel = volume;
    }

    @Override
    public float getVolumeLevel() {
        return muted ? 0 : volumeLevel;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public long getCurrentPosition() {
        // The position stays at the 0 set by loadAd even while isPlaying is true, because nothing
        // advances it here, whereas the real player reports how far the ad media has played.
        return currentPosition;
    }

    @Override
    public long getTotalTime() {
        // no media is read, so its duration is never known
        return -1;
    }

    @Override
    public float getPlayerWidth() {
        return getWidth();
    }

    @Override
    public float getPlayerHeight() {
        return getHeight();
    }

    @Override
    public void addAdPlaybackEventListener(SVSAdPlaybackEvent.OnAdPlaybackEventListener listener) {
        // Listeners are only stored and never called in this stub, whereas the real player sends
        // them its playback events.
        eventListeners.add(listener);
    }

    @Override
    public void removeAdPlaybackEventListener(SVSAdPlaybackEvent.OnAdPlaybackEventListener listener) {
        eventListeners.remove(listener);
    }

    @Override
    public void setVideoTrackingEventListener(VideoTrackingEventListener listener) {
        videoTrackingEventListener = listener;
    }
}
