package com.smartadserver.android.instreamsdk;

import android.view.ViewGroup;

/**
 * Bridge between the ad manager and the content player: reports the content player state and is
 * told when an ad break starts and ends.
 */
public interface SVSContentPlayerPlugin {

    /**
     * Gets the content duration in milliseconds, negative when unknown.
     */
    long getContentDuration();

    /**
     * Gets the container of the content player, where the ad player UI is placed.
     */
    ViewGroup getContentPlayerContainer();

    /**
     * Gets whether the content is currently playing.
     */
    boolean isPlaying();

    /**
     * Gets the current position of the content in milliseconds.
     */
    long getCurrentPosition();

    /**
     * Gets the volume level of the content player.
     */
    float getContentPlayerVolumeLevel();

    /**
     * Called when an ad break starts: the content should pause.
     */
    void adBreakStarted();

    /**
     * Called when an ad break ends: the content may resume.
     */
    void adBreakEnded();
}
