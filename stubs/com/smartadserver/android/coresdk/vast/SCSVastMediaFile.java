// Stand-in for the core ad SDK's VAST media file (ad service).
package com.smartadserver.android.coresdk.vast;

public interface SCSVastMediaFile {

    String getUrl();

    float getWidth();

    float getHeight();

    float getMinBitrate();

    float getMaxBitrate();

    boolean isSupported();

    String getType();

    String getApiFramework();
}
