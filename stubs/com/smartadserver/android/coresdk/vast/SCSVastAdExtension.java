// Stand-in for the core ad SDK's VAST ad server extension (ad service).
package com.smartadserver.android.coresdk.vast;

public interface SCSVastAdExtension {

    long getStatDomainId();

    long getNetworkId();

    long getTemplateId();

    long getAdvertiserId();

    long getCampaignId();

    long getInsertionId();

    long getSiteId();

    String getPageId();

    long getFormatId();

    int getAdBreakType();

    String getTarget();

    long getSessionId();

    String getBaseUrl();

    int getInstances();

    int getVideoPlayerWidth();

    int getVideoPlayerHeight();

    String getReferer();

    String getClientIP();

    String getContentId();

    String getContentProviderId();

    boolean isOffsetForced();

    String getSkipOffset();

    String getRtbAdvertiserId();

    String getRtbDspId();

    String getRtbBuyerId();

    String getRtbDealId();

    String getRtbAuctionId();

    String getRtbPublisherId();

    String getRtbBidLogTimeTicks();

    String getRtbEnvironmentType();

    String getRtbImpressionHash();
}
