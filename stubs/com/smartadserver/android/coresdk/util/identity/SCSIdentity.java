// Stand-in for the core ad SDK's identity and consent (ad service): plain, holds what it is given and reads no advertising id or consent.
package com.smartadserver.android.coresdk.util.identity;

import android.content.Context;

import com.smartadserver.android.coresdk.util.ccpastring.SCSCcpaString;
import com.smartadserver.android.coresdk.util.tcfstring.SCSTcfString;

public class SCSIdentity {

    private final Context context;
    private final boolean flag;
    private final String customId;

    public SCSIdentity(Context context, boolean flag, String customId) {
        this.context = context;
        this.flag = flag;
        this.customId = customId;
    }

    public String getCustomId() {
        return customId;
    }

    /**
     * No advertising id is read, so none is known and tracking counts as limited.
     */
    public String getAdvertisingId() {
        return null;
    }

    public String getTransientId() {
        return null;
    }

    public boolean isTrackingLimited() {
        return true;
    }

    /**
     * No consent is known, so identifiers may not be sent.
     */
    public boolean canSendIDs() {
        return false;
    }

    public SCSTcfString getTcfString() {
        return null;
    }

    public SCSCcpaString getCcpaString() {
        return null;
    }
}
