// Stand-in for the core ad SDK's CCPA consent string (ad service): plain, holds what it is given.
package com.smartadserver.android.coresdk.util.ccpastring;

public class SCSCcpaString {

    private final String ccpaString;

    public SCSCcpaString(String ccpaString) {
        this.ccpaString = ccpaString;
    }

    public String getCcpaString() {
        return ccpaString;
    }
}
