package com.smartadserver.android.instreamsdk.model.adbreak.event;

import com.smartadserver.android.instreamsdk.model.adbreak.SVSAdBreakType;

/**
 * SVSAdBreakEvent models events sent by ad breaks during their lifecycle : when ad breaks start / complete or when ads break fail to play.
 */
public class SVSAdBreakEvent {
    //region Ad Break Event constants
    // ---------------------------------------

    /**
     * The ad break failed to start
     */
    public static final int EVENT_TYPE_AD_BREAK_FAILED_TO_START = 0;

    /**
     * The ad break has started
     */
    public static final int EVENT_TYPE_AD_BREAK_STARTED = 1;

    /**
     * The ad break has completed
     */
    public static final int EVENT_TYPE_AD_BREAK_COMPLETED = 2;

    /**
     * The ad break is ready to be played
     */
    public static final int EVENT_TYPE_AD_BREAK_READY = 3;
    //endregion Ad Break Event constants

    //region Ad Break Event properties
    // ---------------------------------------

    /**
     * Type of ad break related to the event
     */
    private final SVSAdBreakType adBreakType;

    /**
     * Type of this event.
     * This value can be one of the `EVENT_TYPE_` constants.
     */
    private final int eventType;

    /**
     * Message related to this Event
     */
    private final String message;

    /**
     * Number of ads played (since beginning of the ad break)
     */
    private int playedAdsCount;

    /**
     * Ad playback time (since beginning of the ad break)
     */
    private long adPlaybackTime;
    //endregion Ad Break Event properties

    //region Constructor
    // ---------------------------------------

    /**
     * Constructor for a new ad break event.
     * This event type may be one of the `EVENT_TYPE_` constants.
     *
     * @param adBreakType     Type of targeted ad break
     * @param eventType       Type of new event
     * @param message         Message related to the event, or null
     * @param playedAdsCount  Number of ads already played for this ad break
     * @param adPlaybackTime  Total ad playback time, in ms, since beginning of the ad break.
     */
    public SVSAdBreakEvent(SVSAdBreakType adBreakType, int eventType, String message, int playedAdsCount, long adPlaybackTime) {
        // Stores values as given, with no checks: eventType is not validated against the
        // EVENT_TYPE_ constants, and message may be null.
        this.eventType = eventType;
        this.adBreakType = adBreakType;
        this.message = message;
        this.playedAdsCount = playedAdsCount;
        this.adPlaybackTime = adPlaybackTime;
    }
    //endregion Constructor

    //region Getters
    // ---------------------------------------

    /**
     * @return Event type, one of the `EVENT_TYPE_` constants
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * @return Ad break type
     */
    public SVSAdBreakType getAdBreakType() {
        return adBreakType;
    }

    /**
     * @return Event message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @return the number of ads already played in the ad break
     */
    public int getPlayedAdsCount() {
        return playedAdsCount;
    }

    /**
     * @return the total ad playback time, in ms, played since the beginning of the ad break.
     */
    public long getAdPlaybackTime() {
        return adPlaybackTime;
    }
    //endregion Getters

    //region Description
    // ---------------------------------------

    @Override
    public String toString() {
        // The message is printed as "null" when it is absent.
        return "SVSAdBreakEvent (ad break type:" + adBreakType + " event type:" + eventType + " message:" + message + " ads played:" + playedAdsCount + " adPlaybacktime:" + adPlaybackTime + ")";
    }
    //endregion Description
}
