// Stand-in for the core ad SDK's VAST universal ad id (ad service).
package com.smartadserver.android.coresdk.vast;

public interface SCSVastUniversalAdId {

    boolean isValid();
}
