// Stand-in for the core ad SDK's viewability status (ad service): plain, holds what it is given.
package com.smartadserver.android.coresdk.components.viewabilitymanager;

public class SCSViewabilityStatus {

    private final double percentage;

    public SCSViewabilityStatus(double percentage) {
        this.percentage = percentage;
    }

    public double getPercentage() {
        return percentage;
    }
}
