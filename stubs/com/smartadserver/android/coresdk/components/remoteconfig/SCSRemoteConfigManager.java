// Stand-in for the core ad SDK's remote configuration manager (ad service): plain, holds what it is given and fetches nothing.
package com.smartadserver.android.coresdk.components.remoteconfig;

import android.content.Context;

import com.smartadserver.android.coresdk.util.SCSConfiguration;

public class SCSRemoteConfigManager {

    private final Context context;
    private final SCSConfiguration configuration;
    private final String url;
    private final Object extraParameters;
    private final int sdkVersionId;

    public SCSRemoteConfigManager(Context context, SCSConfiguration configuration, String url, Object extraParameters, int sdkVersionId) {
        this.context = context;
        this.configuration = configuration;
        this.url = url;
        this.extraParameters = extraParameters;
        this.sdkVersionId = sdkVersionId;
    }

    /**
     * No configuration server here: nothing is fetched.
     */
    public void fetchRemoteConfiguration() {
    }
}
