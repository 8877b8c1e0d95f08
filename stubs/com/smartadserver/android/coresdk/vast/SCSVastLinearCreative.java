// Stand-in for the core ad SDK's VAST linear creative (ad service).
package com.smartadserver.android.coresdk.vast;

import java.util.ArrayList;
import java.util.List;

public interface SCSVastLinearCreative {

    List<SCSVastUniversalAdId> getUniversalAdIdList();

    List<String> getClickTrackingUrlList();

    ArrayList<SCSVastTrackingEvent> getTrackingEventList();

    String getSkipOffset();

    String getAdParameters();

    String getDuration();

    String getClickThroughUrl();

    SCSVastMediaFile getMostSuitableMediaFile();
}
