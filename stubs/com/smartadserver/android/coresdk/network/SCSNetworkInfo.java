// Stand-in for the core ad SDK's network info (ad service): plain, reads nothing, so the network type and radio technology are unknown (null).
package com.smartadserver.android.coresdk.network;

public class SCSNetworkInfo {

    public enum NetworkType {
        NETWORK_CONNECTION_TYPE_WIFI
    }

    public static NetworkType getNetworkType() {
        return null;
    }

    public static String getRadioAccessTechnology() {
        return null;
    }
}
