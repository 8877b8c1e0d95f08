// Stand-in for the core ad SDK's location manager (ad service): plain, holds its data source and reads no location.
package com.smartadserver.android.coresdk.util.location;

import android.location.Location;

public class SCSLocationManager {

    private final SCSLocationManagerDataSource dataSource;

    protected SCSLocationManager(SCSLocationManagerDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public Location getLocation() {
        return null;
    }
}
