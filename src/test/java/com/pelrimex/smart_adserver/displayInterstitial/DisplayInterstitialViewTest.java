/*
 * Drives interstitial view 2 over its channel. configure takes site, base URL, page and format.
 * load and show then answer at once, and their interstitialAdLoaded and interstitialAdShown
 * callbacks arrive later in host.calls. load and show before any configure are errors, an empty
 * configure is an error, and dispose leaves the channel answering notImplemented.
 */
package com.pelrimex.smart_adserver.displayInterstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrimex.smart_adserver.example.PluginHostExample.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.platform.PlatformView;

/** The interstitial, driven over its channel as the engine does. */
@RunWith(RobolectricTestRunner.class)
public class DisplayInterstitialViewTest {

    private static final String CHANNEL = "smart_adserver/display/interstitial_2";

    private final Host host = new Host();
    private final PlatformView view = host.create("smart_adserver/display/interstitial", 2);

    /**
     * Builds the four keys configure is sent in these tests. Only siteId varies between them.
     */
    private static Map<String, Object> configuration(int siteId) {
        Map<String, Object> args = new HashMap<>();
        args.put("siteId", siteId);
        args.put("baseUrl", "https://ads.example.com");
        args.put("pageId", 663264);
        args.put("formatId", 12167);
        return args;
    }

    @Test
    public void configureLoadAndShowReportBack() throws Exception {
        assertEquals("success null", host.call(CHANNEL, "configure", configuration(104808)).toString());
        // show before the ad is loaded reaches nothing
        assertEquals("success null", host.call(CHANNEL, "show", null).toString());
        assertEquals("success null", host.call(CHANNEL, "load", null).toString());
        assertTrue(host.await(CHANNEL + " interstitialAdLoaded"));
        // The early show sent back nothing, so the loaded callback is the only recorded call.
        assertEquals("[" + CHANNEL + " interstitialAdLoaded]", host.calls.toString());

        assertEquals("success null", host.call(CHANNEL, "show", null).toString());
        assertTrue(host.await(CHANNEL + " interstitialAdShown"));
    }

    @Test
    public void anInvalidSiteIdIsOnlyLoggedAndLoadBeforeConfigureIsAnError() throws Exception {
        // Before configure, load and show both come back as errors.
        assertTrue(host.call(CHANNEL, "load", null).toString().startsWith("error"));
        assertTrue(host.call(CHANNEL, "show", null).toString().startsWith("error"));
        // A siteId of 0 is still answered with success, while an empty map is refused.
        assertEquals("success null", host.call(CHANNEL, "configure", configuration(0)).toString());
        assertTrue(host.call(CHANNEL, "configure", new HashMap<>()).toString().startsWith("error"));
    }

    @Test
    public void aDisposedInterstitialIsNoLongerCalled() {
        host.call(CHANNEL, "configure", configuration(104808));
        view.dispose();
        // After dispose, the channel no longer reaches the view and answers notImplemented.
        assertEquals("notImplemented", host.call(CHANNEL, "load", null).toString());
    }
}
