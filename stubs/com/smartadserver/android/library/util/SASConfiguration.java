// Stand-in for the display ad SDK's configuration (ad service, no ad server): checks its input and is configured.
package com.smartadserver.android.library.util;

import android.content.Context;

import com.smartadserver.android.coresdk.util.SCSConfiguration;
import com.smartadserver.android.coresdk.util.identity.SCSIdentity;

public class SASConfiguration extends SCSConfiguration {

    private static SASConfiguration sharedInstance = null;

    public synchronized static SASConfiguration getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SASConfiguration();
        }
        return sharedInstance;
    }

    /**
     * Throws for an empty base URL, and (through the parent) for a site id below 1.
     */
    public synchronized void configure(Context context, int siteId, String baseUrl) throws SCSConfiguration.ConfigurationException {
        if (baseUrl == null || baseUrl.isEmpty()) {
            throw new SCSConfiguration.ConfigurationException("Invalid base URL: " + baseUrl);
        }
        super.configure(context, siteId, null);
    }

    @Override
    public SCSIdentity getIdentity() {
        return null;
    }
}
