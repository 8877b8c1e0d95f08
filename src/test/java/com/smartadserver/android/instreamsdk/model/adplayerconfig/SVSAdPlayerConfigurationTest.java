/*
 * Tests SVSAdPlayerConfiguration built from a JSON string. Keys that are given override their
 * values, and missing ones keep the values of a default-built object. The configuration survives a
 * Parcel round trip with equals and hashCode intact. Malformed JSON throws, and a bad color keeps
 * the default. parseFromUrl returns a future that fails with the parse or argument exception as
 * its cause.
 */
package com.smartadserver.android.instreamsdk.model.adplayerconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.smartadserver.android.instreamsdk.model.adobjects.SVSCompanionAdSlot;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/** The ad player configuration from JSON, and its Parcel round trip. */
@RunWith(RobolectricTestRunner.class)
public class SVSAdPlayerConfigurationTest {

    /**
     * Each section gives only some keys. totalTimeout, enableCountdownVideo and overlay resizing
     * are absent, so the tests expect their defaults.
     */
    private static final String CONFIGURATION = "{\"player\": {\"enableFullscreen\": false},"
            + "\"publisher\": {\"forceSkipDelay\": true, \"skipDelay\": 5000, \"requestTimeout\": 1500, \"enableMobileClickThroughButton\": true},"
            + "\"rtb\": {\"pgDomain\": \"news.example.com\"},"
            + "\"vpaid\": {\"enableSkip\": false},"
            + "\"overlays\": {\"hideDuringPause\": true},"
            + "\"companions\": {\"remove\": true, \"slot\": \"sidebar\"}}";

    @Test
    public void configurationFromJsonKeepsDefaultsForMissingKeysAndSurvivesAParcel() throws Exception {
        SVSAdPlayerConfiguration configuration = new SVSAdPlayerConfiguration(CONFIGURATION);

        assertFalse(configuration.getDisplayOptions().isEnableFullscreen());
        SVSAdPlayerConfigurationPublisherOptions publisher = configuration.getPublisherOptions();
        // The JSON key enableMobileClickThroughButton is read by isEnableClickThroughButton.
        assertTrue(publisher.isForceSkipDelay() && publisher.isEnableClickThroughButton());
        assertEquals(5000, publisher.getSkipDelay());
        assertEquals(1500, publisher.getRequestTimeout());
        assertEquals(new SVSAdPlayerConfigurationPublisherOptions().getTotalTimeout(), publisher.getTotalTimeout());
        Map<String, String> rtb = new HashMap<>();
        // getParameters fills the map it is given instead of returning one.
        configuration.getRTBOptions().getParameters(rtb);
        assertEquals("news.example.com", rtb.get("pgDomain"));
        assertFalse(configuration.getVPAIDOptions().isEnableSkip());
        assertTrue(configuration.getVPAIDOptions().isEnableCountdownVideo());
        SVSAdPlayerConfigurationFormatOptions format = configuration.getFormatOptions();
        assertTrue(format.isOverlaysHiddenDuringPause() && format.isCompanionsRemovedAfterAdEnds());
        assertFalse(format.isOverlaysResized());
        assertEquals(new SVSCompanionAdSlot("sidebar"), format.getCompanionsAdSlot());

        // This makes sure the round trip below compares a non-default object, so a copy that fell
        // back to defaults would fail.
        assertNotEquals(new SVSAdPlayerConfiguration(), configuration);
        Parcel parcel = Parcel.obtain();
        configuration.writeToParcel(parcel, 0);
        // Rewinds the Parcel, because writing leaves its position at the end and createFromParcel
        // reads from the current position.
        parcel.setDataPosition(0);
        SVSAdPlayerConfiguration copy = SVSAdPlayerConfiguration.CREATOR.createFromParcel(parcel);
        assertEquals(configuration, copy);
        assertEquals(configuration.hashCode(), copy.hashCode());
    }

    @Test
    public void malformedConfigurationIsRefusedAndABadColorKeepsTheDefault() throws Exception {
        assertThrows(JSONException.class, () -> new SVSAdPlayerConfiguration("[\"player\"]"));
        // "teal" can't be read as a color, so the options equal the defaults. "0x00FF00" is read
        // as RGB with full alpha, giving 0xFF00FF00.
        assertEquals(new SVSAdPlayerConfigurationDisplayOptions(), new SVSAdPlayerConfigurationDisplayOptions("{\"backColor\": \"teal\"}"));
        assertEquals(0xFF00FF00, new SVSAdPlayerConfigurationDisplayOptions("{\"backColor\": \"0x00FF00\"}").getBackgroundColor());
    }

    @Test
    public void configurationFromUrlIsFetchedAndParsed() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/player") ? CONFIGURATION : "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 makes HttpServer send no body, so any path other than /player answers
            // empty.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals(new SVSAdPlayerConfiguration(CONFIGURATION), SVSAdPlayerConfiguration.parseFromUrl(base + "/player").get());
            // An empty body fails with a JSONException cause. A null URL fails with an
            // IllegalArgumentException that comes through the future's get(), not from
            // parseFromUrl itself.
            ExecutionException e = assertThrows(ExecutionException.class, () -> SVSAdPlayerConfiguration.parseFromUrl(base + "/empty").get());
            assertEquals(JSONException.class, e.getCause().getClass());
            e = assertThrows(ExecutionException.class, () -> SVSAdPlayerConfiguration.parseFromUrl(null).get());
            assertEquals(IllegalArgumentException.class, e.getCause().getClass());
        } finally {
            server.stop(0);
        }
    }
}
