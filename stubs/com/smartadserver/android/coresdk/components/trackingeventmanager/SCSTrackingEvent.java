// Stand-in for the core ad SDK's tracking event (ad service): a named pixel URL.
package com.smartadserver.android.coresdk.components.trackingeventmanager;

public interface SCSTrackingEvent {

    String getEventName();

    String getEventUrl();

    boolean isEventConsumable();
}
