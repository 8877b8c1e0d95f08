// Stand-in for the core ad SDK's Open Measurement manager (ad service): plain, measures nothing.
package com.smartadserver.android.coresdk.components.openmeasurement;

import android.content.Context;

public class SCSOpenMeasurementManager {

    private static SCSOpenMeasurementManager instance = null;

    public static synchronized SCSOpenMeasurementManager getInstance() {
        if (instance == null) {
            instance = new SCSOpenMeasurementManager();
        }
        return instance;
    }

    public void initialize(Context context, String sdkVersion, String partnerName) {
    }
}
