package com.smartadserver.android.instreamsdk.components;

import android.content.Context;

import com.smartadserver.android.coresdk.components.trackingeventmanager.SCSTrackingEventFactory;
import com.smartadserver.android.coresdk.components.trackingeventmanager.SCSVideoTrackingEventManager;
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
 * This class is responsible of sending tracking events (callbacks) back to the ad server.
 * To use a VideoTrackingEventManager, a {@link SCSTrackingEventFactory} should be passed, either with all the tracking events, or only with the video tracking events.
 * <p>
 * This class can also manage the playback time of the video and update the macros in the urls accordingly.
 */
public class SVSVideoTrackingEventManagerDefault extends SCSVideoTrackingEventManager implements SVSVideoTrackingEventManager {

    /**
     * Current ad pod position
     */
    private int currentAdPodPosition = 0;
    /**
     * Viewability status
     */
    private SCSViewabilityStatus viewabilityStatus;


    /**
     * Creates a {@link SVSVideoTrackingEventManagerDefault}.
     * For each appropriate triggers, the tracking event manager to fire the appropriate urls found in the given factory.
     *
     * @param factory tracking event factory containing all the tracking events objects
     */
    public SVSVideoTrackingEventManagerDefault(SCSTrackingEventFactory factory) {

        super(factory, new HashMap<String, String>());
        this.viewabilityStatus = null;

    }


    @Override
    public void trackVideoEvent(SCSConstants.VideoEvent videoEvent) {

        // A fresh variables map is built on every event, so num1 reflects the latest viewability
        // status.
        this.trackVideoEvent(videoEvent, getVariables());

    }

    @Override
    public void playbackProgressedToTime(long playbackTimeMs) {

        // Progress events use the same variables map as other events, including num1 once a status
        // is known.
        this.playbackProgressedToTime(playbackTimeMs, getVariables());

    }

    @Override
    public void viewabilityUpdated(SCSViewabilityStatus viewabilityStatus) {

        this.viewabilityStatus = viewabilityStatus;

    }

    // **************** Private methods

    /**
     * Returns the custom key-values map to register in the SCSVideoTrackingEventManager super class
     * The key is the pattern to replace in the tracking event and the value is the raw string value to assign to it.
     *
     * @return a Map of key-values
     */
    private Map<String, String> getVariables() {

        Map<String, String> variables = new HashMap<>();

        // present ONLY once a viewability status has been received
        if (viewabilityStatus != null) {

            // The percentage is scaled by 100 and truncated, so 0.756 becomes "75". The key is the
            // literal pattern replaced in tracking URLs.
            variables.put("num1={0}&", String.valueOf((int) (viewabilityStatus.getPercentage() * 100.0)));

        }

        return variables;

    }

    @Override
    public Map<String, String> getAdditionalMacros() {


        Context applicationContext = SCSUtil.getLastKnownApplicationContext();

        // The package name stays null when no application context has been recorded yet.
        String pkgName = applicationContext != null ? SCSAppUtil.getSharedInstance(applicationContext).getPackageName() : null;

        // custom macros
        Map<String, String> macrosMap = SCSVastManager.generateDefaultVastMacrosMap(pkgName, "Smartadserver1", SVSLibraryInfo.getSharedInstance().getVersion(), SVSConfiguration.getSharedInstance().getIabFrameworksIfAny());

        //adpod position
        if (currentAdPodPosition > 0) {

            // ABPOS is only added for a 1-based position, so the default of 0 leaves the macro
            // unset.
            macrosMap.put("ABPOS", String.valueOf(currentAdPodPosition));

        }

        return macrosMap;

    }

    /**
     * Returns the current AdPod position of the Ad associated to this {@link SVSVideoTrackingEventManagerDefault} object
     * This is the index (1 based) of the current Ad in the playlist of Ads in the current Ad Pod
     *
     * @return the position of the current Ad in the Ad Pod
     */
    public int getCurrentAdPodPosition() {

        return currentAdPodPosition;

    }

    /**
     * Sets the current AdPod Position for the Ad associated to this {@link SVSVideoTrackingEventManagerDefault}
     *
     * @param currentAdPodPosition the position (1 based) of the current Ad in the Ad Pod
     */
    public void setCurrentAdPodPosition(int currentAdPodPosition) {

        this.currentAdPodPosition = currentAdPodPosition;

    }
}
