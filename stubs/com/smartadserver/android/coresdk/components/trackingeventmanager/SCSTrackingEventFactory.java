// Stand-in for the core ad SDK's tracking event factory (ad service): only a type here.
package com.smartadserver.android.coresdk.components.trackingeventmanager;

public interface SCSTrackingEventFactory {
}
