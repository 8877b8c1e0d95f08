// Stand-in for the core ad SDK's viewability tracking event manager (ad service): plain, holds what it is given and calls no pixel.
package com.smartadserver.android.coresdk.components.trackingeventmanager;

import com.smartadserver.android.coresdk.components.viewabilitymanager.SCSViewabilityStatus;

import java.util.Map;

public abstract class SCSViewabilityTrackingEventManager {

    private final SCSTrackingEventFactory factory;
    private final Map<String, String> macros;
    private SCSViewabilityStatus viewabilityStatus = null;

    public SCSViewabilityTrackingEventManager(SCSTrackingEventFactory factory, Map<String, String> macros) {
        this.factory = factory;
        this.macros = macros;
    }

    /**
     * In this stub the body is empty and no viewability timer or tracking pixel starts, unlike the
     * SDK's manager.
     */
    public void startViewabilityTracking() {
    }

    public void stopViewabilityTracking() {
    }

    public void viewabilityUpdated(SCSViewabilityStatus viewabilityStatus) {
        this.viewabilityStatus = viewabilityStatus;
    }

    protected abstract long getTimestampInterval();

    public abstract Map<String, String> getVariablesForEvent(SCSViewabilityTrackingEvent trackingEvent);

    public abstract Map<String, String> getAdditionalMacrosForEvent(SCSViewabilityTrackingEvent trackingEvent);
}
