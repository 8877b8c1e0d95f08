package com.smartadserver.android.instreamsdk.components;

import android.content.Context;

import com.smartadserver.android.coresdk.components.trackingeventmanager.SCSTrackingEventFactory;
import com.smartadserver.android.coresdk.components.trackingeventmanager.SCSViewabilityTrackingEvent;
import com.smartadserver.android.coresdk.components.trackingeventmanager.SCSViewabilityTrackingEventManager;
import com.smartadserver.android.coresdk.components.viewabilitymanager.SCSViewabilityStatus;
import com.smartadserver.android.coresdk.util.SCSAppUtil;
import com.smartadserver.android.coresdk.util.SCSConstants;
import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.coresdk.vast.SCSVastManager;
import com.smartadserver.android.instreamsdk.util.SVSConfiguration;
import com.smartadserver.android.instreamsdk.util.SVSLibraryInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * View intervals are derived from playback time reported by the player rather than wall-clock
 * time, so pauses do not count toward the interval.
 */
public class SVSViewabilityTrackingEventManagerDefault extends SCSViewabilityTrackingEventManager implements
        SVSViewabilityTrackingEventManager {

    private long currentPlaybackTime;
    private int currentAdPodPosition = 0;
    private long previousPlaybackTime = -1;

    /**
     * Creates a {@link SVSViewabilityTrackingEventManagerDefault}.
     *
     * @param factory tracking event factory containing all the tracking events objects
     */
    public SVSViewabilityTrackingEventManagerDefault(SCSTrackingEventFactory factory) {
        super(factory, new HashMap<String, String>());
    }

    @Override
    public void startViewabilityTracking() {
        // Resetting the previous time makes the first tick after a restart report -1 instead of a
        // gap spanning the stop.
        previousPlaybackTime = -1;

        super.startViewabilityTracking();
    }

    @Override
    public void stopViewabilityTracking() {

        super.stopViewabilityTracking();

    }

    @Override
    public void playbackProgressedToTime(long time) {

        this.currentPlaybackTime = time;

    }


    @Override
    protected long getTimestampInterval() {

        // view interval is the difference between passed time between two timers ticks
        long intervalNum1 =  (previousPlaybackTime == -1 || currentPlaybackTime <= previousPlaybackTime) ? -1 : currentPlaybackTime - previousPlaybackTime;

        // This is updated on every call, including -1 results, so the next tick measures from this
        // point.
        previousPlaybackTime = currentPlaybackTime;

        return intervalNum1;

    }

    @Override
    public void viewabilityUpdated(SCSViewabilityStatus status) {
        super.viewabilityUpdated(status);
    }

    /**
     * Returns the map of replacable variables required for url macro replacing of the given SVSViewabilityTrackingEvent.
     * You can override this method in sub-implementations to add more variables to replace
     *
     * @param trackingEvent the SCSViewabilityTrackingEvent on which the event manager requires variables map to apply.
     * @return the Map of variables to replace
     */
    @Override
    public Map<String, String> getVariablesForEvent(SCSViewabilityTrackingEvent trackingEvent) {

        Map<String, String> variables = new HashMap<>();


        if (SCSConstants.ViewabilityEvent.VIEWABLE.toString().equals(trackingEvent.getEventName())) {

            // fill custom variables for VIEW event
            variables.put("num1={0}&", String.valueOf(currentPlaybackTime / 1000.0));

        }

        return variables;

    }

    @Override
    public Map<String, String> getAdditionalMacrosForEvent(SCSViewabilityTrackingEvent trackingEvent) {

        Context applicationContext = SCSUtil.getLastKnownApplicationContext();

        String pkgName = applicationContext != null ? SCSAppUtil.getSharedInstance(applicationContext).getPackageName() : null;

        Map<String, String> macrosMap = SCSVastManager.generateDefaultVastMacrosMap(pkgName, "Smartadserver1", SVSLibraryInfo.getSharedInstance().getVersion(), SVSConfiguration.getSharedInstance().getIabFrameworksIfAny());

        // As in the video manager, ABPOS is omitted until a 1-based position is set.
        if (currentAdPodPosition > 0) {

            macrosMap.put("ABPOS", String.valueOf(currentAdPodPosition));

        }

        return macrosMap;

    }


    /**
     * Returns the current AdPod position of the Ad associated to this {@link SVSViewabilityTrackingEventManagerDefault} object
     * This is the index (1 based) of the current Ad in the playlist of Ads in the current Ad Pod
     *
     * @return the position of the current Ad in the Ad Pod
     */
    public int getCurrentAdPodPosition() {

        return currentAdPodPosition;

    }

    /**
     * Sets the current AdPod Position for the Ad associated to this {@link SVSViewabilityTrackingEventManagerDefault}
     *
     * @param currentAdPodPosition the position (1 based) of the current Ad in the Ad Pod
     */
    public void setCurrentAdPodPosition(int currentAdPodPosition) {

        this.currentAdPodPosition = currentAdPodPosition;

    }

}
