/*
 * A companion media object with no fields or behaviour; it only has a no-argument constructor.
 */
package com.smartadserver.android.instreamsdk.model.adobjects.media;

public class SVSCompanionMediaAdObject {

    public SVSCompanionMediaAdObject() {
    }
}
