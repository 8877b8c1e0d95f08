package com.smartadserver.android.instreamsdk.admanager;

import android.view.ViewGroup;

import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.coresdk.vast.SCSVastAd;
import com.smartadserver.android.coresdk.vast.SCSVastAdExtension;
import com.smartadserver.android.instreamsdk.SVSContentPlayerPlugin;
import com.smartadserver.android.instreamsdk.adrules.SVSAdRuleData;
import com.smartadserver.android.instreamsdk.model.adbreak.SVSAdBreakType;
import com.smartadserver.android.instreamsdk.model.adplacement.SVSAdPlacement;
import com.smartadserver.android.instreamsdk.model.contentdata.SVSContentData;
import com.smartadserver.android.instreamsdk.util.SVSConfiguration;
import com.smartadserver.android.instreamsdk.util.SVSLibraryInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Helper class which build the diffusion PiXa tracking URLs or the noad pixel URL.
 */
class SVSPixaUrlBuilder {

    /*
     * PRIVATE CONSTANT
     */
    private static final String SCREEN_TECHNOLOGY = "android";

    /**
     * These keys are written into the query string verbatim, and the ones used inside tgt are
     * joined with '=' and ';'.
     */
    private static final String TGT_PARAM_KEY = "tgt";
    private static final String AD_BREAK_PARAM_KEY = "$ab";
    private static final String VPP_PARAM_KEY = "vpp";
    private static final String REVISION_PARAM_KEY = "revision";
    private static final String AD_POSITION_KEY = "abpos";

    private static final String TIMESTAMP_PARAM_KEY = "ts";
    private static final String SAS_TIMESTAMP_PARAM_KEY = "sasTimestamp";
    private static final String RANDOM_PARAM_KEY = "rnd";

    private static final String VAST_SESSION_ID_PARAM_KEY = "sid";
    private static final String INSERTION_ID_PARAM_KEY = "iid";
    private static final String RTB_ON_PARAM_KEY = "rtb";
    private static final String RTB_AUCTION_ID_PARAM_KEY = "rtbbid";
    private static final String RTB_ENVIRONMENT_TYPE_PARAM_KEY = "rtbet";
    private static final String RTB_BID_LOG_TIME_PARAM_KEY = "rtblt";
    private static final String RTB_PUBLISHER_ID_PARAM_KEY = "rtbnid";
    private static final String RTB_IMPRESSION_HASH_PARAM_KEY = "rtbh";


    /**
     * @param placement The placement of this ad.
     * @param abPos The position of the current ad for this session.
     * @param contentData The detail of the video content currently playing. May be null.
     * @param adRule The current ad break's metadata.
     * @param plugin the content video player plugin object used for this ad call. Must not be null.
     * @return the no-ad pixel URL
     */
    static public String buildNoAdPixelUrl(SVSAdPlacement placement, int abPos, SVSContentData contentData, SVSAdRuleData adRule, SVSContentPlayerPlugin plugin) {

        String baseUrl = SVSConfiguration.getSharedInstance().getBaseUrl();
        StringBuilder abUrl = new StringBuilder(baseUrl);
        abUrl.append("/noad?");

        // A LinkedHashMap keeps insertion order, so the query string lists parameters in the order
        // they were added.
        LinkedHashMap<String, String> urlQueryParameters = new LinkedHashMap<>();
        fillGETParametersMapForNoAd(urlQueryParameters, placement, abPos, contentData, adRule, plugin);
        // The RTB perfs parameters are added last, so vit, vct, vrn and vcp override any
        // same-named keys from the placement or content data.
        addRTBPerfsParameters(urlQueryParameters, plugin);

        abUrl.append(buildQueryString(urlQueryParameters));

        return abUrl.toString();
    }

    /**
     * Build the wrapper pixel URL for a specific ad.
     *
     * @param ad the {@link SCSVastAd} for which to get the pixel URL.
     * @param placement The placement of this ad.
     * @param contentData The details of the currently playing video. May be null.
     * @param adRule The full ad rule of the current ad.
     * @param plugin the content video player plugin object used for this ad call. Must not be null.
     * @return the wrapper pixel URL
     */
    public static String buildWrapperPixelUrl(SCSVastAd ad, SVSAdPlacement placement, SVSContentData contentData, SVSAdRuleData adRule, SVSContentPlayerPlugin plugin) {
        return buildPixaUrl("wrapper", ad, placement, contentData, adRule, plugin);
    }

    /**
     * Build the vnoad pixel URL for a specific ad.
     *
     * @param ad the {@link SCSVastAd} for which to get the pixel URL.
     * @param placement The placement of this ad.
     * @param contentData The details of the currently playing video. May be null.
     * @param adRule The full ad rule of the current ad.
     * @param plugin the content video player plugin object used for this ad call. Must not be null.
     * @return the vnoad pixel URL
     */
    public static String buildVNoadPixelUrl(SCSVastAd ad, SVSAdPlacement placement, SVSContentData contentData, SVSAdRuleData adRule, SVSContentPlayerPlugin plugin) {
        return buildPixaUrl("vnoad", ad, placement, contentData, adRule, plugin);
    }

    /**
     * single helper used to add the vit/vct/vrn/vcp parameters (used on RTB environment)
     *
     * @param parametersMap the parameters map to fill with the vit/vct/vrn/vcp parameters
     * @param plugin        The plugin being used.
     */
    static void addRTBPerfsParameters(HashMap<String, String> parametersMap, SVSContentPlayerPlugin plugin) {
        parametersMap.put("vit", "1"); // vit parameter

        // vct parameter : device type
        parametersMap.put("vct", SCSUtil.isTelevision() ? (SCSUtil.isAmazonFireTV() ? "7" : "6") : "4");

        // vrn parameter : library version
        parametersMap.put("vrn", SVSLibraryInfo.getSharedInstance().getVersion());

        // vcp parameter : content player plugin type
        String vcpValue = null;

        // Matching is done on the simple class name, so a renamed or subclassed plugin falls
        // through and no vcp is sent.
        switch (plugin.getClass().getSimpleName()) {
            case "SVSBrightcovePlayerPlugin":
                vcpValue = "11";
                break;
            case "SVSJWPlayerPlugin":
                vcpValue = "9";
                break;
            case "SVSOoyalaPlayerPlugin":
                vcpValue = "10";
                break;
            case "SVSExoPlayerPlugin":
                vcpValue = "14";
                break;
            case "SVSVideoViewPlugin":
                vcpValue = "13";
                break;
        }

        if (vcpValue != null) {
            parametersMap.put("vcp", vcpValue);
        }
    }

    private static String buildPixaUrl(String keyValue, SCSVastAd ad, SVSAdPlacement placement, SVSContentData contentData, SVSAdRuleData adRule, SVSContentPlayerPlugin plugin) {
        String baseUrl = SVSConfiguration.getSharedInstance().getBaseUrl();
        StringBuilder pixaUrl = new StringBuilder(baseUrl);
        pixaUrl.append("/diffx/track/action?");

        LinkedHashMap<String, String> getParametersMap = new LinkedHashMap<>();

        //get info from SCSVastAdExtension if there is one
        String sessionIdStringValue = "";
        // Without a VAST extension, sid is still sent but empty, and no iid or RTB keys are added.
        SCSVastAdExtension adExtension = ad.getVastExtension();
        if (adExtension != null) {
            sessionIdStringValue = "" + adExtension.getSessionId();

            getParametersMap.put(INSERTION_ID_PARAM_KEY, "" + adExtension.getInsertionId());

            String rtbAuctionId = adExtension.getRtbAuctionId();
            String rtbEnvironmentType = adExtension.getRtbEnvironmentType();
            String rtbBidLogTiming = adExtension.getRtbBidLogTimeTicks();
            String rtbPublisherId = adExtension.getRtbPublisherId();
            String rtbImpressionHash = adExtension.getRtbImpressionHash();

            // RTB keys are all-or-nothing. If any of the five values is null or empty, none of
            // them are sent, including rtb=1.
            if ((rtbAuctionId != null && rtbAuctionId.length() > 0)
                    && (rtbEnvironmentType != null && rtbEnvironmentType.length() > 0)
                    && (rtbBidLogTiming != null && rtbBidLogTiming.length() > 0)
                    && (rtbPublisherId != null && rtbPublisherId.length() > 0)
                    && (rtbImpressionHash != null && rtbImpressionHash.length() > 0)) {
                getParametersMap.put(RTB_ON_PARAM_KEY, "1");
                getParametersMap.put(RTB_AUCTION_ID_PARAM_KEY, rtbAuctionId);
                getParametersMap.put(RTB_ENVIRONMENT_TYPE_PARAM_KEY, rtbEnvironmentType);
                getParametersMap.put(RTB_BID_LOG_TIME_PARAM_KEY, rtbBidLogTiming);
                getParametersMap.put(RTB_PUBLISHER_ID_PARAM_KEY, rtbPublisherId);
                getParametersMap.put(RTB_IMPRESSION_HASH_PARAM_KEY, rtbImpressionHash);
            }

        }
        getParametersMap.put(VAST_SESSION_ID_PARAM_KEY, sessionIdStringValue);

        // add ad placement specific parameters
        placement.getParameters(getParametersMap, adRule.getType());

        // remove siteid and tgt parameters
        getParametersMap.remove("siteid");
        // siteid and tgt are added by the placement and then removed, because this pixel must not
        // carry them.
        getParametersMap.remove(TGT_PARAM_KEY);

        // ad break type value
        int adBreakTypeValue = adRule.getType().getValue();
        // cid is sent with an empty value. buildQueryString skips only null values, so "cid="
        // still appears.
        getParametersMap.put("cid", "");
        getParametersMap.put("key", keyValue);
        getParametersMap.put("num1", "0");
        getParametersMap.put("num3", "" + adBreakTypeValue);
        getParametersMap.put("ab", "" + adBreakTypeValue);

        // fill the ctd (content total duration) parameter
        long videocontentLength = plugin.getContentDuration();
        videocontentLength = videocontentLength > 0 ? (videocontentLength / 1000) : videocontentLength;
        getParametersMap.put("ctd", "" + ((int) videocontentLength));

        // fill with additionnal content data
        if (contentData != null) {
            contentData.getParameters(getParametersMap);
        }

        // fill with RTB data
        addRTBPerfsParameters(getParametersMap, plugin);

        //fill with viewport dimensions
        ViewGroup contentPlayerContainer = plugin.getContentPlayerContainer();
        if(contentPlayerContainer != null){
            getParametersMap.put("vpw", contentPlayerContainer.getWidth() + "");
            getParametersMap.put("vph", contentPlayerContainer.getHeight() + "");
        }

        // ts
        long milliTimestamp = System.currentTimeMillis();
        // ts and sasTimestamp share one reading of the clock, so the two values are always
        // identical.
        getParametersMap.put(TIMESTAMP_PARAM_KEY, "" + milliTimestamp);

        // sasTimestamp
        getParametersMap.put(SAS_TIMESTAMP_PARAM_KEY, "" + milliTimestamp);

        pixaUrl.append(buildQueryString(getParametersMap));

        return pixaUrl.toString();
    }

    // HELPER
    static void fillGETParametersMapForNoAd(HashMap<String, String> getParametersMap, SVSAdPlacement placement, int abPos, SVSContentData contentData, SVSAdRuleData adRule, SVSContentPlayerPlugin plugin) {
        // first step: only add ad placement specific things like siteId
        placement.getParameters(getParametersMap, adRule.getType());

        // fill the ab parameter if it's not an overlay
        if (adRule.getType() != SVSAdBreakType.OVERLAY) {
            // Overlay breaks get no ab key, but $ab is still written inside tgt below.
            getParametersMap.put("ab", "" + adRule.getType().getValue());
        }

        // then fill with additional content data
        long videocontentLength = plugin.getContentDuration();
        videocontentLength = videocontentLength > 0 ? (videocontentLength / 1000) : videocontentLength;
        getParametersMap.put("ctd", "" + ((int) videocontentLength));
        if (contentData != null) {
            contentData.getParameters(getParametersMap);
        }

        // add the 'tgt' parameter
        StringBuilder tgtParam = new StringBuilder();
        // vpp
        tgtParam.append(VPP_PARAM_KEY + "=" + SCREEN_TECHNOLOGY + ";");

        // revision
        tgtParam.append(REVISION_PARAM_KEY).append("=").append(SVSLibraryInfo.getSharedInstance().getRevision()).append(";");

        // $ab
        tgtParam.append(AD_BREAK_PARAM_KEY).append("=").append(adRule.getType().getValue());

        // tgt is written as "vpp=android;revision=<rev>;$ab=<type>". It is not URL-encoded here.
        getParametersMap.put(TGT_PARAM_KEY, tgtParam.toString());

        //viewport dimensions
        ViewGroup contentPlayerContainer = plugin.getContentPlayerContainer();
        if (contentPlayerContainer != null) {
            getParametersMap.put("vpw", contentPlayerContainer.getWidth() + "");
            getParametersMap.put("vph", contentPlayerContainer.getHeight() + "");
        }

        // put the position of the current ad for this session
        getParametersMap.put(AD_POSITION_KEY, "" + abPos);

        // add timstamp (tmstp)
        getParametersMap.put("tmstp", "" + System.currentTimeMillis());

        // add random number
        getParametersMap.put(RANDOM_PARAM_KEY, "" + (new Random()).nextInt(Integer.MAX_VALUE));
    }

    /**
     * Build the final query string from a map.
     *
     * @param parameters A parameters map object.
     * @return The query string representing the given parameters map.
     */
    private static String buildQueryString(Map<String, String> parameters) {
        // Keys and values are appended without URL encoding, so values holding '&' or '=' would
        // split into extra parameters. Null values are dropped, and the delimiter is only added
        // between parameters that are kept.
        final String DELIMITER = "&";
        StringBuilder queryStringBuilder = new StringBuilder();
        Set<String> keySet = parameters.keySet();
        for (String k : keySet) {
            String value = parameters.get(k);
            if (value != null) {
                if (queryStringBuilder.length() != 0) {
                    queryStringBuilder.append(DELIMITER);
                }
                queryStringBuilder.append(k).append("=").append(value);
            }
        }

        return queryStringBuilder.toString();
    }

}
