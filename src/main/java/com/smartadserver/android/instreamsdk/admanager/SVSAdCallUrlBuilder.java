package com.smartadserver.android.instreamsdk.admanager;

import android.content.Context;
import android.view.ViewGroup;

import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.coresdk.util.ccpastring.SCSCcpaString;
import com.smartadserver.android.coresdk.util.tcfstring.SCSTcfString;
import com.smartadserver.android.instreamsdk.SVSContentPlayerPlugin;
import com.smartadserver.android.instreamsdk.adrules.SVSAdRuleData;
import com.smartadserver.android.instreamsdk.model.adplacement.SVSAdPlacement;
import com.smartadserver.android.instreamsdk.model.adplayerconfig.SVSAdPlayerConfiguration;
import com.smartadserver.android.instreamsdk.model.adplayerconfig.SVSAdPlayerConfigurationRTBOptions;
import com.smartadserver.android.instreamsdk.model.contentdata.SVSContentData;
import com.smartadserver.android.instreamsdk.util.SVSConfiguration;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * Class used for the creation of the URL used for the ad call.
 * This class is not meant to be used outside the library.
 */
class SVSAdCallUrlBuilder {

    /**
     * Build the URL for the creation of a new ad.
     *
     * @param context Context used.
     * @param placement The placement of this ad.
     * @param config The global ad configuration.
     * @param contentData The details of the video currently playing, if any.
     * @param adRuleData The details of the rule used for this ad break.
     * @param plugin The plugin currently used.
     *
     * @return An HttpUrl containing the URL for the ad call.
     */
    public static HttpUrl buildAdCallUrl(Context context, SVSAdPlacement placement, SVSAdPlayerConfiguration config, SVSContentData contentData, SVSAdRuleData adRuleData, SVSContentPlayerPlugin plugin) {
        // The additional GET parameters from the shared configuration seed the map, so every later
        // put for the same key overrides them.
        String adCallGETParametersQueryString = SCSUtil.getQueryStringFromParametersMap(buildGETParametersMap(context, SVSConfiguration.getSharedInstance().getAdCallAdditionalParametersGET(), placement, config, contentData, adRuleData, plugin));
        return HttpUrl.parse(SVSConfiguration.getSharedInstance().getBaseUrl().concat("/ac?").concat(adCallGETParametersQueryString));
    }

    // HELPER
    static Map<String, String> buildGETParametersMap(Context context, Map<String, String> additionalParameters, SVSAdPlacement placement, SVSAdPlayerConfiguration config, SVSContentData contentData, SVSAdRuleData adRuleData, SVSContentPlayerPlugin plugin) {
        // create map from SVSConfiguration additional parameters
        HashMap<String, String> getParametersMap = new HashMap<>(additionalParameters);

        // fill with ad placement data
        placement.getParameters(getParametersMap, adRuleData.getType());

        // fill with default parameters
        getParametersMap.put("visit", "M");
        getParametersMap.put("tmstp", "" + System.currentTimeMillis());    // timestamp in ms
        getParametersMap.put("oc", "1");
        getParametersMap.put("appname", SCSUtil.getAppName(context));
        getParametersMap.put("buid", SCSUtil.getAppPackageName(context));
        getParametersMap.put("out", "vast4");

        getParametersMap.put("vaf", "0");
        getParametersMap.put("vcn", "h");

        // fill with ad rule data and publisher options
        getParametersMap.put("ab", "" + adRuleData.getType().getValue());
        // Both pb and ps are set on every call. In SSAR mode ps is forced to 0 and the ad rule
        // instance count is ignored.
        getParametersMap.put("pb", "" + config.getPublisherOptions().getNumberOfPassbackAds());
        if (config.getPublisherOptions().isEnableSSAR()) {
            // SSAR mode
            getParametersMap.put("ssar", "1");
            getParametersMap.put("ps", "0");
        } else {
            // default mode, use the ad rule instances for ps
            getParametersMap.put("ps", "" + adRuleData.getInstances());
        }

        // fill the ctd (content total duration) parameter
        // note: the video content length is in milliseconds but we send it in second to the server
        long videocontentLength = plugin.getContentDuration();
        // Positive durations are converted from milliseconds to seconds by integer division, so
        // 90500 ms becomes 90. Zero or negative values are sent unchanged.
        videocontentLength = videocontentLength > 0 ? (videocontentLength / 1000) : videocontentLength;
        // The cast to int keeps the query value small. Durations in seconds stay far below the int
        // range.
        getParametersMap.put("ctd", "" + ((int) videocontentLength));

        // fill with content data (and override if necessary)
        if (contentData != null) {
            // Content data runs after the defaults, so any key it sets replaces the value already
            // in the map.
            contentData.getParameters(getParametersMap);
        }

        // fill with RTB options if available
        SVSAdPlayerConfigurationRTBOptions rtbOptions = config.getRTBOptions();
        if (rtbOptions != null) {
            rtbOptions.getParameters(getParametersMap);
        }

        // add RTB perfs parameters
        SVSPixaUrlBuilder.addRTBPerfsParameters(getParametersMap, plugin);

        //viewport dimensions
        ViewGroup contentPlayerContainer = plugin.getContentPlayerContainer();

        // Viewport size is only sent when the plugin exposes a container. Before layout, the width
        // and height can still be 0.
        if (contentPlayerContainer != null){

            getParametersMap.put("vpw", contentPlayerContainer.getWidth() + "");
            getParametersMap.put("vph", contentPlayerContainer.getHeight() + "");
        }

        // Add consent management data
        SCSTcfString tcfString = SVSConfiguration.getSharedInstance().getIdentity().getTcfString();
        // An empty TCF or CCPA string is treated like a missing one, so the consent key is left
        // out.
        if (tcfString != null && tcfString.getTcfString().length() > 0) {
            getParametersMap.put("gdpr_consent", tcfString.getTcfString());
        }
        SCSCcpaString ccpaString = SVSConfiguration.getSharedInstance().getIdentity().getCcpaString();
        if (ccpaString != null && ccpaString.getCcpaString().length() > 0) {
            getParametersMap.put("us_privacy", ccpaString.getCcpaString());
        }

        return getParametersMap;
    }
}
