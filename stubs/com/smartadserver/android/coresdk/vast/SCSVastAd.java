// Stand-in for the core ad SDK's parsed VAST ad (ad service).
package com.smartadserver.android.coresdk.vast;

import java.util.List;

public interface SCSVastAd {

    String getAdId();

    String getAdSystem();

    List<String> getErrorUrls();

    List<String> getImpressionUrls();

    SCSVastLinearCreative[] getLinearCreatives();

    SCSVastAdExtension getVastExtension();

    List<SCSVastViewabilityEvent> getViewabilityEvents();

    List<SCSVastAdVerification> getAdVerification();
}
