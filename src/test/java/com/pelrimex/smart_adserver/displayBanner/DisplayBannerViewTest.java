/*
 * Drives banner view 1 over its channel. It sends configure, then load with the placement ids,
 * then refresh and close. Each call answers at once, while the banner's callbacks arrive later.
 * The Host records those callbacks in host.calls as "channel method arguments" strings, and await
 * waits for one. Further tests cover refresh without an earlier load, wrongly typed arguments, and
 * a disposed view, which stops answering and stops reporting.
 */
package com.pelrimex.smart_adserver.displayBanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrimex.smart_adserver.R;
import com.pelrimex.smart_adserver.example.PluginHostExample.Host;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.ui.SASBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.platform.PlatformView;

/** The banner, driven over its channel as the engine does. */
@RunWith(RobolectricTestRunner.class)
public class DisplayBannerViewTest {

    private static final String CHANNEL = "smart_adserver/display/banner_1";

    private final Host host = new Host();
    /**
     * Built at construction, so each test has its own Host holding a new banner view with id 1.
     */
    private final PlatformView view = host.create("smart_adserver/display/banner", 1);

    @Test
    public void loadRefreshAndCloseReportBack() throws Exception {
        // configure takes siteId and baseUrl. With siteId alone it errors, as
        // badArgumentsComeBackAsErrors shows.
        assertEquals("success null", host.call(CHANNEL, "configure", args("siteId", 104808, "baseUrl", "https://ads.example.com")).toString());
        // ids sent as strings parse too
        assertEquals("success null", host.call(CHANNEL, "load", args("siteId", "104808", "pageId", 663262, "formatId", 15140)).toString());
        assertTrue(host.await(CHANNEL + " bannerAdLoaded"));
        // The loaded callback carries the ad's sizes as a map. Callbacks arrive after the call
        // returns, which is why await comes before calls.get(0) is read.
        assertEquals(CHANNEL + " bannerAdLoaded {optimalHeight=50, width=320, height=50}", host.calls.get(0));

        // Cleared so the refresh's callback must arrive on its own. Otherwise the identical entry
        // left by the load would already satisfy the await below.
        host.calls.clear();
        host.call(CHANNEL, "refresh", null);
        assertTrue(host.await(CHANNEL + " bannerAdLoaded {optimalHeight=50, width=320, height=50}"));

        assertEquals("success null", host.call(CHANNEL, "close", null).toString());
        assertTrue(host.await(CHANNEL + " bannerAdClosed"));
    }

    @Test
    public void refreshBeforeAnyLoadFailsToLoad() throws Exception {
        host.call(CHANNEL, "configure", args("siteId", 104808, "baseUrl", "https://ads.example.com"));
        // refresh answers success even with nothing loaded. The failure only shows as a later
        // bannerAdFailedToLoad callback.
        assertEquals("success null", host.call(CHANNEL, "refresh", null).toString());
        assertTrue(host.await(CHANNEL + " bannerAdFailedToLoad"));
    }

    @Test
    public void badArgumentsComeBackAsErrors() {
        assertTrue(host.call(CHANNEL, "configure", args("siteId", 104808)).toString().startsWith("error"));
        // A pageId of "page" can't be read as a number, unlike the string siteId in the first
        // test, so load errors.
        assertTrue(host.call(CHANNEL, "load", args("siteId", 1, "pageId", "page", "formatId", 3)).toString().startsWith("error"));
        // show is not among the banner's methods, so the call gets notImplemented.
        assertEquals("notImplemented", host.call(CHANNEL, "show", null).toString());
    }

    @Test
    public void aDisposedBannerIsNoLongerCalledNorReports() throws Exception {
        host.call(CHANNEL, "configure", args("siteId", 104808, "baseUrl", "https://ads.example.com"));
        view.dispose();
        assertEquals("notImplemented", host.call(CHANNEL, "load", args("siteId", 104808, "pageId", 663262, "formatId", 15140)).toString());
        SASBannerView banner = view.getView().findViewById(R.id.banner);
        // The load is started on the layout's SASBannerView directly, not through the channel.
        // After dispose, even that ad load sends nothing back within 500 ms, so calls stays empty.
        banner.loadAd(new SASAdPlacement(104808, 663262, 15140, "", null, true));
        host.run(500);
        assertEquals("[]", host.calls.toString());
    }

    /**
     * Builds a map from alternating keys and values: args("a", 1, "b", 2) gives {a=1, b=2}. Keys
     * must be Strings, and an odd count runs past the array at i + 1.
     */
    static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return args;
    }
}
