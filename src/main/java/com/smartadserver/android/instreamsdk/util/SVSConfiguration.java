package com.smartadserver.android.instreamsdk.util;

import android.content.Context;
import android.util.Log;

import com.smartadserver.android.coresdk.components.openmeasurement.SCSOpenMeasurementManager;
import com.smartadserver.android.coresdk.components.remoteconfig.SCSRemoteConfigManager;
import com.smartadserver.android.coresdk.util.SCSConfiguration;
import com.smartadserver.android.coresdk.util.SCSLibraryInfo;
import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.coresdk.util.identity.SCSIdentity;
import com.smartadserver.android.coresdk.util.location.SCSLocationManagerDataSource;
import com.smartadserver.android.coresdk.util.logging.SCSLog;
import com.smartadserver.android.coresdk.util.logging.SCSLogDataSource;
import com.smartadserver.android.instreamsdk.adrules.SVSAdRule;
import com.smartadserver.android.instreamsdk.adrules.SVSAdRuleData;
import com.smartadserver.android.instreamsdk.components.remotelogger.SVSRemoteLogger;
import com.smartadserver.android.instreamsdk.components.remotelogger.SVSRemoteLoggerManager;
import com.smartadserver.android.instreamsdk.model.adplayerconfig.SVSAdPlayerConfiguration;

import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

/**
 * Class managing the configuration of the library:
 * <ul>
 *     <li>Configuration is done with the site id of the integration</li>
 *     <li>Remote configuration is then updating the local one</li>
 *     <li>Default ad rules and ad player configuration are provided</li>
 * </ul>
 *
 */
public class SVSConfiguration extends SCSConfiguration implements SCSLogDataSource, SCSLocationManagerDataSource {

    /**
     * Lazily created singleton; access goes through the synchronized getter.
     */
    private static SVSConfiguration sharedInstance = null;

    /**
     * Default rules: each entry pairs two numbers with the ad break data it applies; both entries
     * request a preroll, and the first also a postroll, with counts from 1 up to
     * Integer.MAX_VALUE.
     */
    private SVSAdRule[] defaultAdRules = new SVSAdRule[] {
            new SVSAdRule(0, -1, new SVSAdRuleData[] {SVSAdRuleData.createPrerollAdRuleData(1, Integer.MAX_VALUE), SVSAdRuleData.createPostrollAdRuleData(1, Integer.MAX_VALUE) }),
            new SVSAdRule(-1, -1, new SVSAdRuleData[] {SVSAdRuleData.createPrerollAdRuleData(1, Integer.MAX_VALUE)})
    };

    private SVSAdPlayerConfiguration defaultAdPlayerConfiguration = new SVSAdPlayerConfiguration();

    /**
     * Get the shared instance of the {@link SVSConfiguration}.
     *
     * @return the specified {@link SVSConfiguration} instance.
     */
    public synchronized static SVSConfiguration getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SVSConfiguration();
        }

        return sharedInstance;
    }

    static {
        // Runs once when the class is first loaded and logs the video and core SDK versions and
        // revisions by filling the placeholders in the template.
        Log.d(SVSLibraryInfo.getSharedInstance().getName(), "[SmartAdServer] Smart-Video-SDK VIDEO_VERSION (VIDEO_REVISION) / Smart-Core-SDK CORE_VERSION (CORE_REVISION)"
                .replace("VIDEO_VERSION", SVSLibraryInfo.getSharedInstance().getVersion())
                .replace("VIDEO_REVISION", SVSLibraryInfo.getSharedInstance().getRevision())
                .replace("CORE_VERSION", SCSLibraryInfo.getSharedInstance().getVersion())
                .replace("CORE_REVISION", SCSLibraryInfo.getSharedInstance().getRevision()));
    }

    /**
     * Configuration method from the {@link SCSConfiguration} parent class.
     *
     * @param siteId the site id parameter.
     * @throws SCSConfiguration.ConfigurationException triggered when the configuration fails.
     */
    public synchronized void configure(Context context, int siteId) throws SCSConfiguration.ConfigurationException {
        // A second call does not reconfigure with a new site id or context; it only refetches the
        // remote configuration for the site already configured.
        if (isConfigured()) {
            // already configured
            // Force fetching of remote configuration
            fetchRemoteConfiguration();
        } else {
            // not configured yet
            super.configure(context, siteId, remoteConfigManagerForSiteID(context, siteId));

            // Initialize Open Measurement
            SCSOpenMeasurementManager.getInstance().initialize(context, SVSLibraryInfo.getSharedInstance().getVersion(), SVSConstants.OpenMeasurement.PARTNER_NAME);
        }
    }

    private SCSRemoteConfigManager remoteConfigManagerForSiteID(Context context, int siteID) {

        // Builds the remote config URL by replacing the version id and site id placeholders, e.g.
        // site 1234 gives .../config/3071/1234.
        String url = SVSConstants.RemoteConfig.URL
                .replace("VERSIONID_PLACEHOLDER", String.valueOf(SVSConstants.SDK_VERSION_ID))
                .replace("SITEID_PLACEHOLDER", "" + siteID);

        return new SCSRemoteConfigManager(context, this, url, null, SVSConstants.SDK_VERSION_ID);
    }



    // Do not allow instantiation from the outside
    SVSConfiguration() {
        super();
    }


    /**
     * Getter of ad rules.
     *
     * @return array of default {@link SVSAdRule}.
     */
    public SVSAdRule[] getDefaultAdRules() {
        return defaultAdRules;
    }

    /**
     * Setter of default ad rules.
     *
     * @param defaultAdRules an array of {@link SVSAdRule} that will be used by the configuration
     */
    public void setDefaultAdRules(SVSAdRule[] defaultAdRules) {
        this.defaultAdRules = defaultAdRules;
    }

    /**
     * Getter of a default configuration for ad player.
     *
     * @return the specified {@link SVSAdPlayerConfiguration} instance.
     */
    public SVSAdPlayerConfiguration getDefaultAdPlayerConfiguration() {
        return defaultAdPlayerConfiguration;
    }

    /**
     * Setter of a default configuration for ad player.
     *
     * @param defaultAdPlayerConfiguration a specific instance of an {@link SVSAdPlayerConfiguration}.
     */
    public void setDefaultAdPlayerConfiguration(SVSAdPlayerConfiguration defaultAdPlayerConfiguration) {
        this.defaultAdPlayerConfiguration = defaultAdPlayerConfiguration;
    }

    // region SCSIdentityDataSource Implementation

    @Override
    public SCSIdentity getIdentity() {
        Context context = SCSUtil.getLastKnownApplicationContext();

        // Throws rather than building an identity without a context, so callers must not request
        // identity before the application context is known.
        if (context == null) {
            throw new IllegalStateException("Application context is null and was not initialized");
        }

        return new SCSIdentity(context, false, getCustomIdentifier());
    }

    // endregion

    // region Object

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SVSConfiguration)) return false;
        if (!super.equals(o)) return false;

        SVSConfiguration that = (SVSConfiguration) o;

        // Rule arrays are compared element by element, as hashCode hashes them by content.
        if (!Arrays.equals(defaultAdRules, that.defaultAdRules)) return false;
        return defaultAdPlayerConfiguration != null ? defaultAdPlayerConfiguration.equals(that.defaultAdPlayerConfiguration) : that.defaultAdPlayerConfiguration == null;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), Arrays.hashCode(defaultAdRules), defaultAdPlayerConfiguration);
    }

    // endregion

    // region Logger

    @Override
    public boolean isLogEnabled(SCSLog.Level logLevel) {
        // Errors are always logged, even when logging is turned off.
        return isLoggingEnabled() || (logLevel == SCSLog.Level.ERROR);
    }

    @Override
    public void setLoggingEnabled(boolean loggingEnabled) {
        super.setLoggingEnabled(loggingEnabled);
    }

    //endregion

    // region SCSConfiguration

    /**
     * Method called when remote configuration was downloaded, and when persisted configuration was loaded.
     *
     * @param configuration the runtime configuration.
     * @param remoteConfig the remote configuration.
     */
    @Override
    protected void updateConfiguration(Map<String, Object> configuration, Map<String, Object> remoteConfig) {

        // The logger section of the remote config, when it is a map, is applied to the remote
        // logger before the parent processes the rest.
        if ((remoteConfig != null) && remoteConfig.containsKey("logger")) {
            Object loggerJSONObject = remoteConfig.get("logger");
            if (loggerJSONObject instanceof Map) {
                // configure logger
                SVSRemoteLogger.getSharedInstance().configureFromRemoteConfig((Map<String, Object>) loggerJSONObject);
            }
        }

        // A fresh remote logger manager is created on each update and passed to the parent.
        super.updateConfiguration(configuration, remoteConfig, new SVSRemoteLoggerManager(null), SVSConstants.SDK_VERSION_ID);
    }

    // endregion

}
