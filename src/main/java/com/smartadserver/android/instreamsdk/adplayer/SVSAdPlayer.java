package com.smartadserver.android.instreamsdk.adplayer;

import com.smartadserver.android.coresdk.util.SCSConstants;
import com.smartadserver.android.instreamsdk.model.adobjects.SVSAdObject;

/**
 * <code>SVSAdPlayer</code> throws out events via the {@link SVSAdPlaybackEvent.OnAdPlaybackEventListener} interface and handles playback of ads during the ad break logic. <br/>
 * There are two kind of players depending on the ad media, {@link SVSNativeVideoAdPlayer} (used to play standard video medias) or {@link SVSVPAIDAdPlayer} (used for VPAID ad medias).
 * The Ad SDK automatically select the corresponding player depending on the media returned.<br/>
 * In most cases, you should not need to use these classes.
 *
 */
public interface SVSAdPlayer {


    /**
     * Load the ad for the next playback. The player works grossly like an Android's {@link android.media.MediaPlayer} : it loads an ad, start the playback and can be controlled.
     *
     * @param adObject       the ad to load in the player
     * @param expirationDate the expiration date for this ad in epoch unix timestamp. 0 if no specific expiration date.
     */
    void loadAd(SVSAdObject adObject, long expirationDate);

    /**
     * Starts the current ad playback.
     */
    void startAd();

    /**
     * Starts or resumes an ad playback.
     * <p/>
     * The listener callbacks will be called.
     */
    void play();

    /**
     * Pauses the ad playback
     */
    void pause();

    /**
     * Stops the ad playback
     */
    void stop();

    /**
     * Stop the current play processing and unload loaded data.
     * <p/>
     * Once the ad player is not used anymore, you should call the reset method to ensure all short term ressources
     * used by the player are freed.
     * <p/>
     * The ad media might be kept depending on the releasePlayer value.
     * <p/>
     * If adPlayer is currently playing an ad, this method will call abort the current playback
     *
     * @param release If set to <code>false</code>, the current prepared ad media could be reused later.
     *                If set to <code>true</code>, not prepared data is kept by the media player, meaning another ad
     *                will have to be prepared before using it again.
     */
    void reset(boolean release);

    /**
     * Sets mute to ad player.
     *
     * @param muted true to mute the ad player, false to unmute it.
     */
    void setMuted(boolean muted);

    /**
     * Sets volume to ad player.
     *
     * @param volume The volume to set (1 = max volume, 0 = no sound, -1 = no volume adjustment)
     */
    void setVolumeLevel(float volume);

    /**
     * Returns the current volume level.
     *
     * @return current volume level
     */
    float getVolumeLevel();

    /**
     * Returns the current playback state of the ad player.
     *
     * @return <code>true</code> if the player is currently playing an ad, <code>false</code> if not.
     */
    boolean isPlaying();

    /**
     * Returns current ad playback position
     *
     * @return the current position in milliseconds or -1 if cannot get current position
     */
    long getCurrentPosition();

    /**
     * @return ad media duration in milliseconds, -1 if unknown yet (a prepareAsync might be required)
     */
    long getTotalTime();

    /**
     * @return the player width
     */
    float getPlayerWidth();

    /**
     * @return the player height
     */
    float getPlayerHeight();

    /**
     * Register a new {@link SVSAdPlaybackEvent.OnAdPlaybackEventListener}.
     *
     * @param listener the listener to register.
     */
    void addAdPlaybackEventListener(SVSAdPlaybackEvent.OnAdPlaybackEventListener listener);

    /**
     * Unregister a {@link SVSAdPlaybackEvent.OnAdPlaybackEventListener}.
     *
     * @param listener the listener to remove.
     */
    void removeAdPlaybackEventListener(SVSAdPlaybackEvent.OnAdPlaybackEventListener listener);

    /**
     * Set the listener to notify for {@link SCSConstants.VideoEvent} events. This listener can only be set for {@link SVSVPAIDAdPlayer}.
     *
     * @param listener can be null to remove the previously set listener.
     */
    void setVideoTrackingEventListener(VideoTrackingEventListener listener);

    /**
     * The VideoTrackingEventListener is the listener to notify for {@link SCSConstants.VideoEvent}.
     *
     */
    interface VideoTrackingEventListener {
        /**
         * Called whenever a VPAID control sends a video event
         * @param videoEvent the video event type
         */
        void onVideoTrackingEvent(SCSConstants.VideoEvent videoEvent);
    }

}
