// Stand-in for the core ad SDK's configuration base: checks the site id, records the context and is configured; remote configuration is not fetched.
package com.smartadserver.android.coresdk.util;

import android.content.Context;

import com.smartadserver.android.coresdk.components.remoteconfig.SCSRemoteConfigManager;
import com.smartadserver.android.coresdk.components.remotelogger.SCSRemoteLoggerManager;
import com.smartadserver.android.coresdk.util.identity.SCSIdentity;

import java.util.HashMap;
import java.util.Map;

public abstract class SCSConfiguration {

    public static class ConfigurationException extends Exception {
        public ConfigurationException(String message) {
            super(message);
        }
    }

    private boolean configured = false;
    private int siteId = 0;
    private SCSRemoteConfigManager remoteConfigManager = null;
    private boolean loggingEnabled = false;
    private String customIdentifier = null;
    private String baseUrl = "";
    private Map<String, String> adCallAdditionalParametersGET = new HashMap<>();
    private String iabFrameworks = null;
    private boolean transientIdEnabled = false;

    /**
     * Records the application context, the site id and the remote configuration manager.
     *
     * @throws ConfigurationException for a site id below 1.
     */
    protected void configure(Context context, int siteId, SCSRemoteConfigManager remoteConfigManager) throws ConfigurationException {
        if (siteId < 1) {
            throw new ConfigurationException("Invalid site id: " + siteId);
        }
        SCSUtil.initSDK(context);
        this.siteId = siteId;
        this.remoteConfigManager = remoteConfigManager;
        this.configured = true;
    }

    public boolean isConfigured() {
        return configured;
    }

    public void fetchRemoteConfiguration() {
        remoteConfigManager.fetchRemoteConfiguration();
    }

    public abstract SCSIdentity getIdentity();

    /**
     * Called with the runtime and remote configurations; no remote configuration comes in this stand-in.
     */
    protected void updateConfiguration(Map<String, Object> configuration, Map<String, Object> remoteConfig) {
    }

    protected void updateConfiguration(Map<String, Object> configuration, Map<String, Object> remoteConfig, SCSRemoteLoggerManager remoteLoggerManager, int sdkVersionId) {
    }

    public String getCustomIdentifier() {
        return customIdentifier;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public Map<String, String> getAdCallAdditionalParametersGET() {
        return adCallAdditionalParametersGET;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getIabFrameworksIfAny() {
        return iabFrameworks;
    }

    public boolean isTransientIdEnabled() {
        return transientIdEnabled;
    }
}
