/*
 * Base value type for media ad objects, holding the click-through URL, the click pixel URLs and
 * the VAST tracking events. All three are set once in the constructor and read through getters.
 * equals and hashCode use the same three fields. The video subclass folds them into its own
 * equality through super.equals and super.hashCode.
 */
package com.smartadserver.android.instreamsdk.model.adobjects.media;

import com.smartadserver.android.coresdk.vast.SCSVastTrackingEvent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Base class describing a media ad object
 */
public class SVSMediaAdObject {

    // click related fields
    private final String clickUrl;
    private final ArrayList<String> clickPixels;
    private final ArrayList<SCSVastTrackingEvent> trackingEvents;

    public String getClickUrl() {
        return clickUrl;
    }

    public ArrayList<String> getClickPixels() {
        // Returns the list that was handed to the constructor itself, so changes made through it
        // also change this object's equality and hash.
        return clickPixels;
    }

    public ArrayList<SCSVastTrackingEvent> getTrackingEvents() {
        return trackingEvents;
    }

    public SVSMediaAdObject(String clickUrl, ArrayList<String> clickPixels, ArrayList<SCSVastTrackingEvent> trackingEvents) {
        super();
        this.clickUrl = clickUrl;
        this.clickPixels = clickPixels;
        this.trackingEvents = trackingEvents;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SVSMediaAdObject)) {
            return false;
        }

        SVSMediaAdObject e = (SVSMediaAdObject) obj;

        return (clickUrl != null ? clickUrl.equals(e.clickUrl) : e.clickUrl == null) &&
                clickPixels.equals(e.clickPixels) &&
                trackingEvents.equals(e.trackingEvents);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{clickUrl, clickPixels, trackingEvents});
    }
}
