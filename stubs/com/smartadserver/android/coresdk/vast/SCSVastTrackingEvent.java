// Stand-in for the core ad SDK's VAST tracking event (ad service): only a type here.
package com.smartadserver.android.coresdk.vast;

public interface SCSVastTrackingEvent {
}
