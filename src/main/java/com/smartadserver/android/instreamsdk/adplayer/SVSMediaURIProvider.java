package com.smartadserver.android.instreamsdk.adplayer;

import android.net.Uri;

/**
 * In some cases, such as the one below, you may want to convert media files URLs to another form depending on your application logic.
 * Therefore, the @SVSNativeVideoAdPlayer allows to use a SVSMediaURIProvider to convert the URI passed by the player to the one used by the native Android player.
 *
 * An example of such an use is when you want to use assets to hold your own local videos by using android.resource:// URLs matching such a pattern:
 * android.resource://your.package.name/rawVideoFilesFolderId/exactFileNameWithoutExtension
 *
 */
public interface SVSMediaURIProvider {
    /**
     * Returns the URI corresponding to the given URL.
     *
     * @param url the media URL to convert to URI
     * @return the corresponding URI
     */
    Uri getURIForMediaUrl(String url);
}
