/*
 * Builds the remote-logger node named "smart" from ad placement, network, channel and ad break
 * data plus the ad's root VAST extension. The constructor gathers top-level values into one map
 * and RTB values into a second map, nests the second under "rtb" when it holds anything, then
 * converts the whole map to a JSONObject kept for getJSONObject. Placement and extension are
 * optional, but channelType and adBreakType are dereferenced directly and must be non-null.
 */
package com.smartadserver.android.instreamsdk.components.remotelogger.node;

import com.smartadserver.android.coresdk.components.remotelogger.node.SCSLogNode;
import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.components.remotelogger.SVSRemoteLogger;
import com.smartadserver.android.instreamsdk.model.adbreak.SVSAdBreakType;
import com.smartadserver.android.instreamsdk.model.adobjects.SVSExtensionAdObject;
import com.smartadserver.android.instreamsdk.model.adplacement.SVSAdPlacement;
import com.smartadserver.android.instreamsdk.util.logging.SVSLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON node for the Smart parameters
 */
public class SVSLogSmartNode extends SCSLogNode {
    /**
     * Null when the conversion throws or yields an empty object.
     */
    private JSONObject jsonNode;

    public SVSLogSmartNode(SVSAdPlacement adPlacement, int networkId, SVSRemoteLogger.ChannelType channelType, SVSAdBreakType adBreakType, SVSExtensionAdObject rootExtension) {
        HashMap<String, Object> params = new HashMap<>();

        // Only a positive id is logged; a positive network id from the extension later overwrites
        // this key, e.g. argument 100 and extension 200 log 200.
        if (networkId > 0) {
            params.put("networkId", networkId);
        }
        params.put("channelType", channelType.getValue());
        params.put("adBreakType", adBreakType.getValue());

        if (adPlacement != null) {
            if (adPlacement.getSiteID() > 0) {
                params.put("siteId", adPlacement.getSiteID());
            }
            if (adPlacement.getFormatId() > 0) {
                params.put("formatId", adPlacement.getFormatId());
            }

            // A placement logs either pageName or pageId, never both, and pageId is also skipped
            // when 0 or less.
            if (adPlacement.usesPageName()) {
                params.put("pageName", adPlacement.getPageName());
            } else {
                if (adPlacement.getPageId() > 0) {
                    params.put("pageId", adPlacement.getPageId());
                }
            }

            // Targeting for this ad break type is looked up and logged only when non-empty.
            if (!adPlacement.getTargetingForAdBreakType(adBreakType).isEmpty()) {
                params.put("target", adPlacement.getTargetingForAdBreakType(adBreakType));
            }
        }

        HashMap<String, Object> rtbParams = new HashMap<>();
        if (rootExtension != null) {
            // Extension ids are logged only when positive, while the RTB fields below are kept
            // when non-null and go into the separate map, so the RTB advertiserId does not clash
            // with the top-level advertiserId.
            if (rootExtension.getNetworkId() > 0) {
                params.put("networkId", rootExtension.getNetworkId());
            }
            if (rootExtension.getInsertionId() > 0) {
                params.put("insertionId", rootExtension.getInsertionId());
            }
            if (rootExtension.getTemplateId() > 0) {
                params.put("templateId", rootExtension.getTemplateId());
            }
            if (rootExtension.getAdvertiserId() > 0) {
                params.put("advertiserId", rootExtension.getAdvertiserId());
            }
            if (rootExtension.getRtbAdvertiserId() != null) {
                rtbParams.put("advertiserId", rootExtension.getRtbAdvertiserId());
            }
            if (rootExtension.getRtbDspId() != null) {
                rtbParams.put("dspId", rootExtension.getRtbDspId());
            }
            if (rootExtension.getRtbBuyerId() != null) {
                rtbParams.put("buyerId", rootExtension.getRtbBuyerId());
            }
            if (rootExtension.getRtbDealId() != null) {
                rtbParams.put("dealId", rootExtension.getRtbDealId());
            }
            if (rootExtension.getRtbPublisherId() != null) {
                rtbParams.put("publisherId", rootExtension.getRtbPublisherId());
            }
        }

        try {
            // The rtb object is added only if at least one RTB field was set; it is converted
            // inside the same try, so a failure there also leaves jsonNode null.
            if (rtbParams.size() > 0) {
                params.put("rtb", SCSUtil.mapToSortedJSONObject(rtbParams));
            }
            JSONObject smartJsonNode = SCSUtil.mapToSortedJSONObject(params);
            if (smartJsonNode.length() > 0) {
                this.jsonNode = smartJsonNode;
            }
        } catch (JSONException e) {
            SVSLog.getSharedInstance().logDebug("SVSLogSmartNode", "Error while creating the SVSLogSmartNode");
        }
    }

    @Override
    public String getName() {
        return "smart";
    }

    @Override
    public JSONObject getJSONObject() {
        return this.jsonNode;
    }
}
