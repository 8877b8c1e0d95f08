// Stand-in for the core ad SDK's library info: this stand-in's own version and revision.
package com.smartadserver.android.coresdk.util;

public class SCSLibraryInfo {

    private static SCSLibraryInfo sharedInstance = null;

    public static synchronized SCSLibraryInfo getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SCSLibraryInfo();
        }
        return sharedInstance;
    }

    public String getVersion() {
        return "0.0.0";
    }

    public String getRevision() {
        return "stand-in";
    }
}
