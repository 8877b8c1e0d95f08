// Stand-in for the core ad SDK's video tracking event manager (ad service): plain, holds what it is given and calls no pixel.
package com.smartadserver.android.coresdk.components.trackingeventmanager;

import com.smartadserver.android.coresdk.util.SCSConstants;

import java.util.Map;

public abstract class SCSVideoTrackingEventManager {

    private final SCSTrackingEventFactory factory;
    private final Map<String, String> macros;

    public SCSVideoTrackingEventManager(SCSTrackingEventFactory factory, Map<String, String> macros) {
        this.factory = factory;
        this.macros = macros;
    }

    public void trackVideoEvent(SCSConstants.VideoEvent videoEvent, Map<String, String> variables) {
    }

    public void playbackProgressedToTime(long playbackTimeMs, Map<String, String> variables) {
    }

    public abstract Map<String, String> getAdditionalMacros();
}
