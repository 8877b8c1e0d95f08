/*
 * Snapshots the eight publisher options of an ad player configuration into the remote-logger node
 * named "publisherOptions". Every option is always present, since none is filtered, and the map is
 * converted once to a JSONObject that is held for getJSONObject.
 */
package com.smartadserver.android.instreamsdk.components.remotelogger.node;

import com.smartadserver.android.coresdk.components.remotelogger.node.SCSLogNode;
import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.model.adplayerconfig.SVSAdPlayerConfigurationPublisherOptions;
import com.smartadserver.android.instreamsdk.util.logging.SVSLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON node for a set of publisher-defined options
 */

public class SVSLogPublisherOptionsNode extends SCSLogNode {

    private JSONObject jsonNode;

    public SVSLogPublisherOptionsNode(SVSAdPlayerConfigurationPublisherOptions publisherOptions) {
        // publisherOptions must be non-null, as each getter is called on it directly.
        HashMap<String, Object> params = new HashMap<>();
        params.put("forceSkipDelay", publisherOptions.isForceSkipDelay());
        params.put("skipDelay", publisherOptions.getSkipDelay());
        params.put("totalTimeout", publisherOptions.getTotalTimeout());
        params.put("requestTimeout", publisherOptions.getRequestTimeout());
        params.put("enableSSAR", publisherOptions.isEnableSSAR());
        params.put("enableAdBreakAutoplay", publisherOptions.isEnableAdBreakAutoplay());
        params.put("enableUniversalAdIdControlPolicy", publisherOptions.isEnableUniversalAdIdControlPolicy());
        // The logged key is enableMobileClickThroughButton although the value comes from
        // isEnableClickThroughButton; readers of the log must use this key.
        params.put("enableMobileClickThroughButton", publisherOptions.isEnableClickThroughButton());

        // On JSONException only a debug line is written and jsonNode stays null, so getJSONObject
        // returns null rather than a partial object.
        try {
            JSONObject publisherOptionsJsonNode = SCSUtil.mapToSortedJSONObject(params);
            if (publisherOptionsJsonNode.length() > 0) {
                this.jsonNode = publisherOptionsJsonNode;
            }
        } catch (JSONException e) {
            SVSLog.getSharedInstance().logDebug("SVSLogPublisherOptionsNode", "Error while creating the SVSLogPublisherOptionsNode");
        }
    }

    @Override
    public String getName() {
        return "publisherOptions";
    }

    @Override
    public JSONObject getJSONObject() {
        return this.jsonNode;
    }
}
