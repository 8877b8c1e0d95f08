/*
 * Builds the remote-logger node named "media" from a video media ad object. The constructor copies
 * url, size, duration, the optional bitrates and a numeric type code into a map, converts that map
 * once to a JSONObject, and keeps it for getJSONObject to return.
 */
package com.smartadserver.android.instreamsdk.components.remotelogger.node;

import com.smartadserver.android.coresdk.components.remotelogger.node.SCSLogNode;
import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.model.adobjects.media.SVSVideoMediaAdObject;
import com.smartadserver.android.instreamsdk.util.logging.SVSLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON node for a video media file
 */
public class SVSLogMediaNode extends SCSLogNode {

    /**
     * Result of the constructor's conversion; it stays null when the converted object has no keys
     * or the conversion throws JSONException, so getJSONObject may return null.
     */
    private JSONObject jsonNode;

    public SVSLogMediaNode(SVSVideoMediaAdObject videoMediaAdObject) {
        HashMap<String, Object> params = new HashMap<>();

        params.put("url", videoMediaAdObject.getUrl());
        params.put("width", videoMediaAdObject.getWidth());
        params.put("height", videoMediaAdObject.getHeight());

        // Bitrates are logged only when positive, so a media file whose bitrate is 0 or less has
        // no minBitrate or maxBitrate key at all.
        if (videoMediaAdObject.getMinBitrate() > 0) {
            params.put("minBitrate", videoMediaAdObject.getMinBitrate());
        }

        if (videoMediaAdObject.getMaxBitrate() > 0) {
            params.put("maxBitrate", videoMediaAdObject.getMaxBitrate());
        }

        params.put("duration", videoMediaAdObject.getDuration());

        int typeValue;
        // Maps the media type to the logged code: VIDEO gives 0, VPAID gives 1, and any other
        // value, such as INVALID, gives -1.
        switch (videoMediaAdObject.getType()) {
            case VIDEO:
                typeValue = 0;
                break;
            case VPAID:
                typeValue = 1;
                break;
            default:
                typeValue = -1;
                break;
        }
        params.put("type", typeValue);

        try {
            JSONObject mediaJsonNode = SCSUtil.mapToSortedJSONObject(params);
            if (mediaJsonNode.length() > 0) {
                this.jsonNode = mediaJsonNode;
            }
        } catch (JSONException e) {
            SVSLog.getSharedInstance().logDebug("SVSLogMediaNode", "Error while creating the SVSLogMediaNode");
        }
    }

    @Override
    public String getName() {
        return "media";
    }

    @Override
    public JSONObject getJSONObject() {
        return this.jsonNode;
    }
}
