package com.smartadserver.android.instreamsdk.util.location;

import com.smartadserver.android.coresdk.util.location.SCSLocationManager;
import com.smartadserver.android.coresdk.util.location.SCSLocationManagerDataSource;
import com.smartadserver.android.instreamsdk.util.SVSConfiguration;

/**
 * Singleton implementation of SCSLocationManager
 */
public class SVSLocationManager extends SCSLocationManager {

    /**
     * Shared instance
     */
    private static SVSLocationManager sharedInstance = null;

    /**
     * Method to get the shared instance of SVSLocationManager.
     * @return shared SVSLocationManager instance
     */
    public static synchronized SVSLocationManager getSharedInstance() {

        // Lazy creation happens under the class lock held by this synchronized method, so
        // concurrent callers always receive the same single instance.
        if (sharedInstance == null) {
            sharedInstance = new SVSLocationManager(SVSConfiguration.getSharedInstance());
        }

        return sharedInstance;
    }

    /**
     * Private constructor of SVSLocationManager.
     * @param dataSource the location manager data source
     */
    private SVSLocationManager(SCSLocationManagerDataSource dataSource) {
        // The configuration passed in supplies location settings; the constructor stays private so
        // getSharedInstance is the only way to obtain one.
        super(dataSource);
    }
}
