// Stand-in for the core ad SDK's production/development URL pair: plain, holds what it is given.
package com.smartadserver.android.coresdk.util;

public class SCSProdUrl {

    private final String prodUrl;
    private final String devUrl;
    private final boolean useDevUrl;

    public SCSProdUrl(String prodUrl, String devUrl, boolean useDevUrl) {
        this.prodUrl = prodUrl;
        this.devUrl = devUrl;
        this.useDevUrl = useDevUrl;
    }

    public String getUrl() {
        return useDevUrl ? devUrl : prodUrl;
    }

    /**
     * True when the given URL is the production or the development one.
     */
    public boolean containsUrl(String url) {
        return prodUrl.equals(url) || devUrl.equals(url);
    }
}
