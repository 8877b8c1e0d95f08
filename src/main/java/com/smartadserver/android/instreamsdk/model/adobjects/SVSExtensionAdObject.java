/*
 * Holds the values read from the Smart extension of a VAST response: ad server identifiers,
 * placement and player data, skip settings and real-time-bidding details. An instance is filled by
 * one of two constructors. The package-private one sets only networkId and leaves every other
 * field at its default. There are no setters, so the state never changes after construction.
 * equals and hashCode cover the same full field set, so instances can be compared by value or used
 * as keys in hash-based collections.
 */
package com.smartadserver.android.instreamsdk.model.adobjects;

import com.smartadserver.android.instreamsdk.model.adbreak.SVSAdBreakType;

import java.util.Arrays;

/**
 * Domain class describing Smart extension tag of a VAST response.
 */
public class SVSExtensionAdObject {

    /* Fields from extension */
    private long statDomainId = -1;
    /**
     * Numeric ids default to -1 and string fields to null. A value missing from the extension can
     * only be told apart from a real one by checking for these defaults. The package-private
     * constructor relies on them for every field except networkId.
     */
    private long networkId = -1;
    private long templateId = -1;
    private long advertiserId = -1;
    private long campaignId = -1;
    private long insertionId = -1;
    private long siteId = -1;
    private String pageId = null;
    private long formatId = -1;
    /**
     * Defaults to UNKNOWN rather than null when no break type is provided.
     */
    private SVSAdBreakType adBreakType = SVSAdBreakType.UNKNOWN;
    private String target = null;
    private long sessionId = -1;
    private String baseUrl = null;
    private int instances = -1;
    private int videoPlayerWidth = -1;
    private int videoPlayerHeight = -1;
    private String referer = null;
    private String clientIP = null;
    private String contentId = null;
    private String contentProviderId = null;
    /**
     * forceSkipOffset defaults to false and skipOffset to null. The offset is kept as a string,
     * and this class does no parsing of it.
     */
    private boolean forceSkipOffset = false;
    private String skipOffset = null;
    /**
     * Every rtb field is a string, even those holding ids, ticks or hashes, and each is stored and
     * compared as text.
     */
    private String rtbAdvertiserId = null;
    private String rtbDspId = null;
    private String rtbBuyerId = null;
    private String rtbDealId = null;
    private String rtbAuctionId = null;
    private String rtbPublisherId = null;
    private String rtbBidLogTimeTicks = null;
    private String rtbEnvironmentType = null;
    private String rtbImpressionHash = null;

    /**
     * Visible only within this package and sets networkId alone. For example, new
     * SVSExtensionAdObject(42) yields networkId 42, siteId -1, pageId null and adBreakType
     * UNKNOWN.
     */
    SVSExtensionAdObject(long networkId) {
        this.networkId = networkId;
    }

    /**
     * Assigns each argument straight to its field with no validation or defaulting, so a -1 id or
     * a null string is stored exactly as passed. Callers must supply every value, including all
     * the rtb strings.
     */
    public SVSExtensionAdObject(long statDomainId, long networkId, long templateId, long advertiserId, long campaignId, long insertionId, long siteId, String pageId, long formatId, SVSAdBreakType adBreakType, String target, long sessionId, String baseUrl, int instances, int videoPlayerWidth, int videoPlayerHeight, String referer, String clientIP, String contentId, String contentProviderId, boolean forceSkipOffset, String skipOffset, String rtbAdvertiserId, String rtbDspId, String rtbBuyerId, String rtbDealId, String rtbAuctionId, String rtbPublisherId, String rtbBidLogTimeTicks, String rtbEnvironmentType, String rtbImpressionHash) {
        this.statDomainId = statDomainId;
        this.networkId = networkId;
        this.templateId = templateId;
        this.advertiserId = advertiserId;
        this.campaignId = campaignId;
        this.insertionId = insertionId;
        this.siteId = siteId;
        this.pageId = pageId;
        this.formatId = formatId;
        this.adBreakType = adBreakType;
        this.target = target;
        this.sessionId = sessionId;
        this.baseUrl = baseUrl;
        this.instances = instances;
        this.videoPlayerWidth = videoPlayerWidth;
        this.videoPlayerHeight = videoPlayerHeight;
        this.referer = referer;
        this.clientIP = clientIP;
        this.contentId = contentId;
        this.contentProviderId = contentProviderId;
        this.forceSkipOffset = forceSkipOffset;
        this.skipOffset = skipOffset;
        this.rtbAdvertiserId = rtbAdvertiserId;
        this.rtbDspId = rtbDspId;
        this.rtbBuyerId = rtbBuyerId;
        this.rtbDealId = rtbDealId;
        this.rtbAuctionId = rtbAuctionId;
        this.rtbPublisherId = rtbPublisherId;
        this.rtbBidLogTimeTicks = rtbBidLogTimeTicks;
        this.rtbEnvironmentType = rtbEnvironmentType;
        this.rtbImpressionHash = rtbImpressionHash;
    }

    /* equals & hashCode */

    @Override
    public boolean equals(Object obj) {

        // The identity shortcut skips comparing every field when an object is compared with
        // itself.
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(obj instanceof SVSExtensionAdObject)) {
            return false;
        }

        SVSExtensionAdObject e = (SVSExtensionAdObject) obj;

        // Primitives are compared with ==. Nullable strings use a ternary that treats two nulls as
        // equal and null versus non-null as different. The fields compared here are the same ones
        // hashed below.
        return statDomainId == e.statDomainId &&
                networkId == e.networkId &&
                templateId == e.templateId &&
                advertiserId == e.advertiserId &&
                campaignId == e.campaignId &&
                insertionId == e.insertionId &&
                siteId == e.siteId &&
                (pageId != null ? pageId.equals(e.pageId) : e.pageId == null) &&
                formatId == e.formatId &&
                adBreakType.equals(e.adBreakType) &&
                (target != null ? target.equals(e.target) : e.target == null) &&
                sessionId == e.sessionId &&
                (baseUrl != null ? baseUrl.equals(e.baseUrl) : e.baseUrl == null) &&
                instances == e.instances &&
                videoPlayerWidth == e.videoPlayerWidth &&
                videoPlayerHeight == e.videoPlayerHeight &&
                (referer != null ? referer.equals(e.referer) : e.referer == null) &&
                (clientIP != null ? clientIP.equals(e.clientIP) : e.clientIP == null) &&
                (contentId != null ? contentId.equals(e.contentId) : e.contentId == null) &&
                (contentProviderId != null ? contentProviderId.equals(e.contentProviderId) : e.contentProviderId == null) &&
                forceSkipOffset == e.forceSkipOffset &&
                (skipOffset != null ? skipOffset.equals(e.skipOffset) : e.skipOffset == null) &&
                (rtbAdvertiserId != null ? rtbAdvertiserId.equals(e.rtbAdvertiserId) : e.rtbAdvertiserId == null) &&
                (rtbDspId != null ? rtbDspId.equals(e.rtbDspId) : e.rtbDspId == null) &&
                (rtbBuyerId != null ? rtbBuyerId.equals(e.rtbBuyerId) : e.rtbBuyerId == null) &&
                (rtbDealId != null ? rtbDealId.equals(e.rtbDealId) : e.rtbDealId == null) &&
                (rtbAuctionId != null ? rtbAuctionId.equals(e.rtbAuctionId) : e.rtbAuctionId == null) &&
                (rtbPublisherId != null ? rtbPublisherId.equals(e.rtbPublisherId) : e.rtbPublisherId == null) &&
                (rtbBidLogTimeTicks != null ? rtbBidLogTimeTicks.equals(e.rtbBidLogTimeTicks) : e.rtbBidLogTimeTicks == null) &&
                (rtbEnvironmentType != null ? rtbEnvironmentType.equals(e.rtbEnvironmentType) : e.rtbEnvironmentType == null) &&
                (rtbImpressionHash != null ? rtbImpressionHash.equals(e.rtbImpressionHash) : e.rtbImpressionHash == null);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal objects always give equal hashes.
        // Arrays.hashCode boxes the primitives, and a null string contributes 0.
        return Arrays.hashCode(new Object[]{statDomainId, networkId, templateId, advertiserId, campaignId, insertionId, siteId, pageId, formatId, adBreakType, target, sessionId, baseUrl, instances, videoPlayerWidth, videoPlayerHeight, referer, clientIP, contentId, contentProviderId, forceSkipOffset, skipOffset, rtbAdvertiserId, rtbDspId, rtbBuyerId, rtbDealId, rtbAuctionId, rtbPublisherId, rtbBidLogTimeTicks, rtbEnvironmentType, rtbImpressionHash});
    }

    /*  getters  */

    public long getStatDomainId() {
        // Returns -1 when the object was built with the package-private constructor.
        return statDomainId;
    }

    public long getNetworkId() {
        // This is the only id that both constructors set.
        return networkId;
    }

    public long getTemplateId() {
        return templateId;
    }

    public long getAdvertiserId() {
        return advertiserId;
    }

    public long getCampaignId() {
        return campaignId;
    }

    public long getInsertionId() {
        return insertionId;
    }

    public long getSiteId() {
        return siteId;
    }

    public String getPageId() {
        return pageId;
    }

    public long getFormatId() {
        return formatId;
    }

    public SVSAdBreakType getAdBreakType() {
        // Is UNKNOWN for objects built with the package-private constructor.
        return adBreakType;
    }

    public String getTarget() {
        return target;
    }

    public long getSessionId() {
        return sessionId;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getInstances() {
        return instances;
    }

    public int getVideoPlayerWidth() {
        return videoPlayerWidth;
    }

    public int getVideoPlayerHeight() {
        return videoPlayerHeight;
    }

    public String getReferer() {
        return referer;
    }

    public String getClientIP() {
        return clientIP;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentProviderId() {
        return contentProviderId;
    }

    public boolean isForceSkipOffset() {
        // Is false unless the full constructor was given true.
        return forceSkipOffset;
    }

    public String getSkipOffset() {
        return skipOffset;
    }

    public String getRtbAdvertiserId() {
        return rtbAdvertiserId;
    }

    public String getRtbDspId() {
        return rtbDspId;
    }

    public String getRtbBuyerId() {
        return rtbBuyerId;
    }

    public String getRtbDealId() {
        return rtbDealId;
    }

    public String getRtbAuctionId() {
        return rtbAuctionId;
    }

    public String getRtbPublisherId() {
        return rtbPublisherId;
    }

    public String getRtbBidLogTimeTicks() {
        return rtbBidLogTimeTicks;
    }

    public String getRtbEnvironmentType() {
        return rtbEnvironmentType;
    }

    public String getRtbImpressionHash() {
        return rtbImpressionHash;
    }

}
