// Stand-in for the core ad SDK's TCF consent string (ad service): plain, holds what it is given.
package com.smartadserver.android.coresdk.util.tcfstring;

public class SCSTcfString {

    private final String tcfString;

    public SCSTcfString(String tcfString) {
        this.tcfString = tcfString;
    }

    public String getTcfString() {
        return tcfString;
    }
}
