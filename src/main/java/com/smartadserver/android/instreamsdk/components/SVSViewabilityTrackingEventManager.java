package com.smartadserver.android.instreamsdk.components;

import com.smartadserver.android.coresdk.components.viewabilitymanager.SCSViewabilityStatus;

/**
 * Interface for ViewabilityTrackingEventManager
 * This interface is to be used in conjunction with a {@link SVSViewabilityTrackingEventManagerDefault} object.
 */
public interface SVSViewabilityTrackingEventManager {

    /**
     * Start the timer to fire ViewabilityTrackingEvent at timed intervals
     */
    void startViewabilityTracking();

    /**
     * Stop the timer to fire ViewabilityTrackingEvent at timed intervals
     */
    void stopViewabilityTracking();

    /**
     * Notifies the tracking event manager of playback progression to dynamically set the appropriate num1 value for firing the view event
     *
     * @param time the time at which the playback has reached, in milliseconds
     */
    void playbackProgressedToTime(long time);


    /**
     * Notifies the tracking event manager of the viewability status updates
     *
     * @param viewabilityStatus the {@link SCSViewabilityStatus} to be use to calculate view area and time sent in tracking event calls
     */
    void viewabilityUpdated(SCSViewabilityStatus viewabilityStatus);


}
