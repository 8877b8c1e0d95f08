// Stand-in for the core ad SDK's remote log node: a named JSON node.
package com.smartadserver.android.coresdk.components.remotelogger.node;

import org.json.JSONObject;

public abstract class SCSLogNode {

    public abstract String getName();

    public abstract JSONObject getJSONObject();
}
