/*
 * Describes one video media file of an ad: its URL, media type, skip offset, ad parameters, size,
 * bitrate range and durations, on top of the click and tracking data held by the base class. Every
 * value except actualDuration is final and set in the constructor. actualDuration can be set later
 * with setActualDuration, and getDuration prefers it over the declared duration once it is
 * positive. Equality and hashing combine the base fields with the video fields but leave
 * actualDuration out, so recording the real duration does not change how an object compares or
 * hashes.
 */
package com.smartadserver.android.instreamsdk.model.adobjects.media;

import com.smartadserver.android.coresdk.vast.SCSVastTrackingEvent;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Domain class describing a video ad.
 */
public class SVSVideoMediaAdObject extends SVSMediaAdObject {

    // video file related fields
    private final String url;
    private final MediaType type;
    private final String skipOffset;
    private final String adParameters;

    private final float width;
    private final float height;
    private final float minBitrate;
    private final float maxBitrate;

    // duration related fields
    private long actualDuration;
    private final long declaredDuration;

    public SVSVideoMediaAdObject(String url, MediaType type, String skipOffset, String adParameters, float width, float height, float minBitrate, float maxBitrate, long declaredDuration, String clickUrl, ArrayList<String> clickPixels, ArrayList<SCSVastTrackingEvent> trackingEvents) {
        // The click URL, pixels and tracking events are passed to the base class, which stores
        // them as given.
        super(clickUrl, clickPixels, trackingEvents);

        this.url = url;
        this.type = type;
        this.skipOffset = skipOffset;
        this.adParameters = adParameters;

        this.width = width;
        this.height = height;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;

        this.declaredDuration = declaredDuration;
    }

    /* equals & hashCode */

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SVSVideoMediaAdObject)) {
            return false;
        }

        SVSVideoMediaAdObject e = (SVSVideoMediaAdObject) obj;

        // super.equals checks the click and tracking fields first. Float sizes and bitrates are
        // then compared with ==.
        return super.equals(obj) &&
                url.equals(e.url) &&
                type.equals(e.type) &&
                (skipOffset != null ? skipOffset.equals(e.skipOffset) : e.skipOffset == null) &&
                (adParameters != null ? adParameters.equals(e.adParameters) : e.adParameters == null) &&
                width == e.width &&
                height == e.height &&
                minBitrate == e.minBitrate &&
                maxBitrate == e.maxBitrate &&
                declaredDuration == e.declaredDuration;
    }

    @Override
    public int hashCode() {
        // super.hashCode() goes in as one element alongside the video fields, matching the set of
        // fields that equals compares.
        return Arrays.hashCode(new Object[]{super.hashCode(), url, type, skipOffset, adParameters, width, height, minBitrate, maxBitrate, declaredDuration});
    }

    /* setters */

    public void setActualDuration(long duration) {
        this.actualDuration = duration;
    }

    /* getters */

    public String getUrl() {
        return url;
    }

    public MediaType getType() {
        return type;
    }

    public String getSkipOffset() {
        return skipOffset;
    }

    public String getAdParameters() {
        return adParameters;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getMinBitrate() {
        return minBitrate;
    }

    public float getMaxBitrate() {
        return maxBitrate;
    }

    public long getDeclaredDuration() {
        return declaredDuration;
    }

    /**
     * Duration will be the actual duration of the video file if it has been provided
     *
     * @return preferred duration
     */
    public long getDuration() {
        // Any actualDuration that is not positive falls back to the declared one. With
        // declaredDuration 30000, the result is 30000 before setActualDuration is called, since
        // the field starts at 0. After setActualDuration(29500) it is 29500. Setting 0 or a
        // negative value brings back 30000.
        return actualDuration > 0 ? actualDuration : declaredDuration;
    }

    /**
     * INVALID is a value of its own, separate from a null type.
     */
    public enum MediaType {
        /**
         * Invalid media type
         */
        INVALID,
        /**
         * Video media type
         */
        VIDEO,
        /**
         * Vpaid media type
         */
        VPAID
    }
}
