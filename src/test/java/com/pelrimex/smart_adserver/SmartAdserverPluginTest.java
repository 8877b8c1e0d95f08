/*
 * Tests the plugin through the example package's Host, which creates platform views by type and id
 * and invokes methods on named channels. Each result prints as "success" plus the value, as
 * "error" plus details, or as "notImplemented". One test shows that every view type answers on its
 * own channel, named after the type and the view id. Another checks the plugin channel's version
 * answers. The last drives the text view's setText.
 */
package com.pelrimex.smart_adserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.pelrimex.smart_adserver.example.PluginHostExample.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.flutter.plugin.platform.PlatformView;

/** The start, the versions and the text view, through the plugin as the engine attaches it. */
@RunWith(RobolectricTestRunner.class)
public class SmartAdserverPluginTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets a new Host and
     * views from one test never reach another.
     */
    private final Host host = new Host();

    @Test
    public void attachRegistersEveryViewTypeAndEachViewAnswersOnItsOwnChannel() {
        // a method of each view that answers something other than notImplemented
        String[][] viewTypes = {{"smart_adserver/fluttertextview", "setText"}, {"smart_adserver/display/banner", "close"},
                {"smart_adserver/display/interstitial", "load"}, {"smart_adserver/instream", "start"}};
        // Each entry pairs a view type with a method that the tests expect to give something other
        // than notImplemented when called with "x".
        for (String[] viewType : viewTypes) {
            host.create(viewType[0], 7);
            // The channel is the view type plus "_" and the id. View 7 answers on "_7", but no
            // view 8 was created, so the same call on "_8" gets notImplemented.
            assertNotEquals(viewType[0], "notImplemented", host.call(viewType[0] + "_7", viewType[1], "x").kind);
            assertEquals(viewType[0], "notImplemented", host.call(viewType[0] + "_8", viewType[1], "x").kind);
        }
    }

    @Test
    public void versionsAreAnsweredAndOtherMethodsAreNot() {
        assertEquals("success Android 15", host.call("smart_adserver", "getPlatformVersion", null).toString());
        assertEquals("success Smart Instream SDK v7.20.2", host.call("smart_adserver", "getInstreamSdkVersion", null).toString());
        assertEquals("notImplemented", host.call("smart_adserver", "getBatteryLevel", null).toString());
    }

    @Test
    public void setTextShowsTheTextAndRefusesOtherArguments() {
        PlatformView view = host.create("smart_adserver/fluttertextview", 1);
        TextView textView = view.getView().findViewById(R.id.textView);

        // setText answers success with a null result, and the text appears in the layout's
        // TextView.
        assertEquals("success null", host.call("smart_adserver/fluttertextview_1", "setText", "Sponsored").toString());
        assertEquals("Sponsored", textView.getText().toString());

        // An Integer argument comes back as an error and leaves the earlier text in place, as the
        // next assertion shows.
        assertTrue(host.call("smart_adserver/fluttertextview_1", "setText", 42).toString().startsWith("error"));
        assertEquals("Sponsored", textView.getText().toString());
        assertEquals("notImplemented", host.call("smart_adserver/fluttertextview_1", "setColor", "red").toString());
    }
}
