/*
 * Builds the remote-logger node named "player" from the player's size, name and playback position,
 * converting the collected values once to a JSONObject that getJSONObject returns.
 */
package com.smartadserver.android.instreamsdk.components.remotelogger.node;

import com.smartadserver.android.coresdk.components.remotelogger.node.SCSLogNode;
import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.util.logging.SVSLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON node for a video player
 */
public class SVSLogPlayerNode extends SCSLogNode {

    /**
     * Null when the conversion throws or yields no keys.
     */
    private JSONObject jsonNode;

    public SVSLogPlayerNode(String name, float playerWidth, float playerHeight, double contentDuration, double playheadPosition) {
        HashMap<String, Object> params = new HashMap<>();

        // Size is logged only when both sides are positive; a 640 by 0 player logs neither width
        // nor height.
        if (playerWidth > 0 && playerHeight > 0) {
            params.put("width", playerWidth);
            params.put("height", playerHeight);
        }

        if (name != null && !name.isEmpty()) {
            params.put("name", name);
        }

        // Duration and playhead are always logged with no range check, so zero or negative values
        // pass through as given.
        params.put("contentDuration", contentDuration);
        params.put("playheadPosition", playheadPosition);

        try {
            JSONObject playerJsonNode = SCSUtil.mapToSortedJSONObject(params);
            if (playerJsonNode.length() > 0) {
                this.jsonNode = playerJsonNode;
            }
        } catch (JSONException e) {
            SVSLog.getSharedInstance().logDebug("SVSLogPlayerNode", "Error while creating the SVSLogPlayerNode");
        }
    }

    @Override
    public String getName() {
        return "player";
    }

    @Override
    public JSONObject getJSONObject() {
        return this.jsonNode;
    }
}
