package com.smartadserver.android.instreamsdk.components;

import com.smartadserver.android.coresdk.components.viewabilitymanager.SCSViewabilityStatus;
import com.smartadserver.android.coresdk.util.SCSConstants;

/**
 * Interface for VideoTrackingEventManager
 * This interface is to be used in conjunction with a {@link SVSVideoTrackingEventManagerDefault} object.
 */
public interface SVSVideoTrackingEventManager {

    /**
     * Notifies the tracking event manager of a video event, so it can trigger the appropriate tracking events for custom variables update
     *
     * @param videoEvent the generated video event
     */
    void trackVideoEvent(SCSConstants.VideoEvent videoEvent);

    /**
     * Notifies the tracking event manager of playback progression, so it can trigger the appropriate tracking events
     * @param time the time at which the playback has reached, in milliseconds
     */
    void playbackProgressedToTime(long time);


    /**
     * Notifies the tracking event manager of the viewability status updates
     *
     * @param viewabilityStatus the {@link SCSViewabilityStatus} to be sent in tracking event calls
     */
    void viewabilityUpdated(SCSViewabilityStatus viewabilityStatus);


}
