// Stand-in for the display ad SDK's ad placement (ad service, no ad server): holds what it is given.
package com.smartadserver.android.library.model;

public class SASAdPlacement {
    private final long siteId;
    private final long pageId;
    private final long formatId;
    private final String keywordTargeting;
    private final String supplyChainObjectString;
    private final boolean master;

    public SASAdPlacement(long siteId, long pageId, long formatId, String keywordTargeting,
                          String supplyChainObjectString, boolean master) {
        this.siteId = siteId;
        this.pageId = pageId;
        this.formatId = formatId;
        this.keywordTargeting = keywordTargeting;
        this.supplyChainObjectString = supplyChainObjectString;
        this.master = master;
    }
}
