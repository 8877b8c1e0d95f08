package com.smartadserver.android.instreamsdk.adplayer;

import com.smartadserver.android.instreamsdk.model.adobjects.SVSAdObject;

/**
 * <code>SVSAdPlaybackEvent</code> describes all the events provided by the {@link SVSAdPlayer} during its lifecycle.
 *
 */
public class SVSAdPlaybackEvent {


    /**
     * This event type is sent when the ad starts to be played.
     */
    public static final int AD_PLAYBACK_STARTED = 0;

    /**
     * This event type is sent when the ad could not start (ad is probably gone on the server or is not yet available).
     */
    public static final int AD_PLAYBACK_FAILED_TO_START = 1;

    /**
     * This event type is sent when the ad could not go to the end (can occur for example when stream is lost).
     */
    public static final int AD_PLAYBACK_COULD_NOT_COMPLETE = 2;

    /**
     * This event type is sent when the ad has been played to the end.
     */
    public static final int AD_PLAYBACK_COMPLETED = 3;

    /**
     * This event type is sent when the ad is paused.
     */
    public static final int AD_PLAYBACK_PAUSED = 4;

    /**
     * This event type is sent when the ad is stalled.
     */
    public static final int AD_PLAYBACK_STALLED = 5;

    /**
     * This event type is sent when the ad is resumed.
     */
    public static final int AD_PLAYBACK_RESUMED = 6;

    /**
     * This event type is sent when the ad is ready to be played.
     */
    public static final int AD_PLAYBACK_READY_TO_START = 8;

    /**
     * This event type is sent when the user skips the ad.
     */
    public static final int AD_PLAYBACK_SKIP = 9;

    /**
     * This event type is used to indicate the last recorded ad playback progress, for example if the ad break must continue.
     */
    public static final int AD_PLAYBACK_PROGRESS = 7;

    /**
     * Constant used for the {@link #AD_PLAYBACK_PROGRESS} event type : use this value to indicate that the playback ended because it timed-out.
     */
    public static final int TIMEOUT_DEFAULT_PROGRESS = -1;

    /**
     * Constant used for the {@link #AD_PLAYBACK_PROGRESS} event type : indicates that the universalAdIdRegistry was modified.
     */
    public static final int UNIVERSAL_AD_ID_POLICY_REJECTED_PROGRESS = -2;

    /**
     * Constant used for the {@link #AD_PLAYBACK_PROGRESS} event type : indicates that the vpaid js player failed to load.
     */
    public static final int VPAID_WRAPPER_FAILED_TO_LOAD = -3;

    // event type
    private final int type;

    // ad object linked to the event
    private final SVSAdObject adObject;

    // Expiration date for the ad linked to this event.
    private final long expirationDate;

    // This data can be used to notify the current played time for an ongoing ad.
    private final long currentProgress;


    //--------------------------------------------------------------------------------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Constructor with all fields
     */
    public SVSAdPlaybackEvent(int type, SVSAdObject adObject, long expirationDate, long currentProgress) {
        // Nothing is validated here: type may be any int, including the unlisted value 10 and
        // above, and adObject may be null, so readers must check both.
        this.type = type;
        this.adObject = adObject;
        // Zero is the value loadAd documents as "no specific expiration date", so consumers should
        // treat 0 as unbounded rather than as an expiry at the epoch.
        this.expirationDate = expirationDate;
        // For AD_PLAYBACK_PROGRESS this holds either a millisecond position or one of the negative
        // sentinels (-1 timeout, -2 universal ad id rejection, -3 VPAID wrapper load failure); any
        // non-negative value is a real position.
        this.currentProgress = currentProgress;
    }


    //--------------------------------------------------------------------------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * @return the event type
     */
    public int getType() {
        // Codes are not ordered by lifecycle: PROGRESS is 7 while READY_TO_START is 8 and SKIP is
        // 9, so never compare event types with < or >.
        return type;
    }

    /**
     * @return the {@link SVSAdObject} linked to the event (if one)
     */
    public SVSAdObject getAdObject() {
        return adObject;
    }

    /**
     * @return the {@link SVSAdObject} expiration date linked to the event and in epoch unix timestamp (if one)
     */
    public long getExpirationDate() {
        // Returned exactly as given to the constructor; no clock comparison is made, so callers
        // decide whether the ad has expired.
        return expirationDate;
    }

    /**
     * @return the ad playback progress linked to the event and in ms (if any)
     */
    public long getCurrentProgress() {
        // Check for a negative sentinel before using this as a time: a value of -1 added to a
        // position would silently shift it by one millisecond instead of signalling a timeout.
        return currentProgress;
    }

    /**
     * <code>SVSAdPlaybackEvent.OnAdPlaybackEventListener</code> allows to listen to playback events and clicks on ad (if any)
     */
    public interface OnAdPlaybackEventListener {

        /**
         * This method is called when a new playback event occurred.
         *
         * @param adPlaybackEvent the new event
         */
        void onAdPlaybackEvent(SVSAdPlaybackEvent adPlaybackEvent);

        /**
         * This method is called whenever a user clicks on the ad during a playback and will open the given URL.
         *
         * @param clickThroughURL the click through URL
         */
        void onAdPlaybackClickThroughEvent(String clickThroughURL);
    }
}
