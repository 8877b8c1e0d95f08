// Stand-in for the core ad SDK's viewability tracking event (ad service).
package com.smartadserver.android.coresdk.components.trackingeventmanager;

public interface SCSViewabilityTrackingEvent extends SCSTrackingEvent {

    long getEventExpositionTime();

    double getEventArea();
}
