/*
 * Tests ad rules parsed from JSON, where durations, delays and offsets are seconds and time codes
 * are hh:mm:ss with optional milliseconds; the parsed values are in ms. A rule with both bounds -1
 * is for live content, and a max of -1 leaves the rule open. Malformed input throws JSONException
 * or IllegalArgumentException. normalizeAndOrderAdRules puts the live rule first, orders the rest
 * and cuts overlaps, then selectAdRule picks a rule by content duration. parseAdRulesFromUrl
 * returns a future that a local HttpServer feeds.
 */
package com.smartadserver.android.instreamsdk.adrules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.smartadserver.android.instreamsdk.model.adbreak.SVSAdBreakType;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

/** Ad rules from JSON, and the selection and absolute times the ad breaks rest on. Times in ms. */
@RunWith(RobolectricTestRunner.class)
public class SVSAdRulesUtilsTest {

    /**
     * These are three rules: one from 0 to 120 s with a preroll and percent midrolls, one from 120
     * s upward with time-code midrolls and a postroll, and a live one with offset and interval
     * midrolls.
     */
    static final String RULES = "[{\"duration_min\": 0, \"duration_max\": 120, \"data\": {"
            + "\"prerolls\": {\"instances\": 1}, \"midrolls\": {\"instances\": 1, \"percents\": [50, 25, 50]}}},"
            + "{\"duration_min\": 120, \"duration_max\": -1, \"minimumDelayBetweenAdBreaks\": 10, \"data\": {"
            + "\"midrolls\": {\"instances\": 2, \"maxAdPodDuration\": 60, \"timecodes\": [\"00:05:00\", \"00:01:30.500\", \"01:00:00\"]},"
            + "\"postrolls\": {\"instances\": 1}}},"
            + "{\"duration_min\": -1, \"duration_max\": -1, \"data\": {\"midrolls\": {\"instances\": 1, \"offset\": 30, \"interval\": 60}}}]";

    @Test
    public void rulesFromJsonGiveTheirAdBreaks() throws Exception {
        SVSAdRule[] rules = SVSAdRulesUtils.parseAdRulesFromJSON(RULES);
        assertEquals(3, rules.length);

        assertEquals(120000, rules[0].getMaxDuration());
        // A preroll always sits at time 0, whatever the duration.
        assertArrayEquals(new long[]{0}, rules[0].getAdRuleData(SVSAdBreakType.PREROLL).getAbsoluteTimes(100000));
        // percents of the duration, sorted, without duplicates
        assertArrayEquals(new long[]{25000, 50000}, rules[0].getAdRuleData(SVSAdBreakType.MIDROLL).getAbsoluteTimes(100000));

        assertEquals(10000, rules[1].getMinimumDelayBetweenAdBreaks());
        assertEquals(-1, rules[1].getMaxDuration());
        SVSAdRuleData midroll = rules[1].getAdRuleData(SVSAdBreakType.MIDROLL);
        assertEquals(2, midroll.getInstances());
        // time codes at or past the end are dropped
        assertArrayEquals(new long[]{90500, 300000}, midroll.getAbsoluteTimes(600000));
        // The postroll sits at the content duration.
        assertArrayEquals(new long[]{600000}, rules[1].getAdRuleData(SVSAdBreakType.POSTROLL).getAbsoluteTimes(600000));

        // offset then every interval, no break at the very end; live content breaks at once
        SVSAdRuleData interval = rules[2].getAdRuleData(SVSAdBreakType.MIDROLL);
        // An offset of 30 s and an interval of 60 s on 180000 give 30000, 90000 and 150000,
        // because the next one at 210000 is past the end. On 90000 the second break would land
        // exactly at the end, so only 30000 is left. A duration of -1 gives {0}.
        assertArrayEquals(new long[]{30000, 90000, 150000}, interval.getAbsoluteTimes(180000));
        assertArrayEquals(new long[]{30000}, interval.getAbsoluteTimes(90000));
        assertArrayEquals(new long[]{0}, interval.getAbsoluteTimes(-1));
    }

    @Test
    public void malformedRulesAreRefused() {
        // Input that is not a JSON array, or a rule without duration_max, gives a JSONException.
        assertThrows(JSONException.class, () -> SVSAdRulesUtils.parseAdRulesFromJSON("{\"duration_min\": 0"));
        assertThrows(JSONException.class, () -> SVSAdRulesUtils.parseAdRulesFromJSON("[{\"duration_min\": 0, \"data\": {}}]"));
        // Empty data, percents together with timecodes, and a percent of 150 each give an
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> SVSAdRulesUtils.parseAdRulesFromJSON(
                "[{\"duration_min\": 0, \"duration_max\": -1, \"data\": {}}]"));
        assertThrows(IllegalArgumentException.class, () -> SVSAdRulesUtils.parseAdRulesFromJSON(
                "[{\"duration_min\": 0, \"duration_max\": -1, \"data\": {\"midrolls\": {\"instances\": 1, \"percents\": [50], \"timecodes\": [\"00:01:00\"]}}}]"));
        assertThrows(IllegalArgumentException.class, () -> SVSAdRulesUtils.parseAdRulesFromJSON(
                "[{\"duration_min\": 0, \"duration_max\": -1, \"data\": {\"midrolls\": {\"instances\": 1, \"percents\": [150]}}}]"));
        // "1:2" is not a valid time code.
        assertThrows(IllegalArgumentException.class, () -> SVSAdRuleData.createMidrollAdRuleData(1, 0, new String[]{"1:2"}));
        // live content can't place mid-rolls by percents
        assertThrows(IllegalArgumentException.class, () -> new SVSAdRule(-1, -1,
                new SVSAdRuleData[]{SVSAdRuleData.createMidrollAdRuleData(1, 0, new double[]{50})}));
    }

    @Test
    public void overlappingRulesAreCutAndTheDurationPicksOne() {
        SVSAdRuleData[] preroll = {SVSAdRuleData.createPrerollAdRuleData(1, 0)};
        SVSAdRule wide = new SVSAdRule(0, 30000, preroll);
        SVSAdRule middle = new SVSAdRule(20000, 35000, preroll);
        SVSAdRule open = new SVSAdRule(50000, -1, preroll);
        SVSAdRule live = new SVSAdRule(-1, -1, preroll);

        // wide (0–30000) overlaps middle (20000–35000), so it comes back as an equal of a 0–20000
        // rule. The live rule is first, and the rest follow by their min.
        List<SVSAdRule> ordered = SVSAdRulesUtils.normalizeAndOrderAdRules(new SVSAdRule[]{open, middle, live, wide});
        assertEquals(Arrays.asList(new SVSAdRule(0, 20000, preroll), middle, open), ordered.subList(1, 4));
        assertSame(live, ordered.get(0));

        // 19999 falls in the cut rule and 20000 in middle, so a rule's min is inclusive and its
        // max exclusive.
        assertEquals(new SVSAdRule(0, 20000, preroll), SVSAdRulesUtils.selectAdRule(19999, ordered));
        assertSame(middle, SVSAdRulesUtils.selectAdRule(20000, ordered));
        // 40000 lies in the gap between 35000 and 50000, so no rule is selected. The open rule
        // covers any long content, and a duration of -1 selects the live rule.
        assertNull(SVSAdRulesUtils.selectAdRule(40000, ordered));
        assertSame(open, SVSAdRulesUtils.selectAdRule(3600000, ordered));
        assertSame(live, SVSAdRulesUtils.selectAdRule(-1, ordered));

        // an open max is cut at the next rule's min too
        ordered = SVSAdRulesUtils.normalizeAndOrderAdRules(new SVSAdRule[]{middle, new SVSAdRule(0, -1, preroll)});
        // The open rule from 0 is cut to 0–20000 at middle's min.
        assertEquals(Arrays.asList(new SVSAdRule(0, 20000, preroll), middle), ordered);
    }

    @Test
    public void rulesFromUrlAreFetchedAndParsed() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Any path other than /rules gets "not json". Its parse failure comes out of get() as
            // the cause of an ExecutionException.
            byte[] body = (exchange.getRequestURI().getPath().equals("/rules") ? RULES : "not json").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertArrayEquals(SVSAdRulesUtils.parseAdRulesFromJSON(RULES), SVSAdRulesUtils.parseAdRulesFromUrl(base + "/rules").get());
            ExecutionException e = assertThrows(ExecutionException.class, () -> SVSAdRulesUtils.parseAdRulesFromUrl(base + "/other").get());
            assertEquals(JSONException.class, e.getCause().getClass());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop(0);
        }
    }
}
