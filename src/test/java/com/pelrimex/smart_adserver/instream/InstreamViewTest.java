/*
 * Tests the in-stream view 3. configure sends placement ids, targeting, the three ad break flags,
 * a midroll minimum content duration and a midroll time code. start sends the content duration in
 * ms. The Dart side's player queries isPlaying and getCurrentPosition are answered from
 * host.answers. A test moves playback by changing the position answer and running the host, and
 * breaksAt then counts the breaks. The cases are a preroll, a midroll past its time code, paused
 * content, content too short for a midroll, no flags, dispose, bad arguments and the fullscreen
 * buttons.
 */
package com.pelrimex.smart_adserver.instream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.pelrimex.smart_adserver.R;
import com.pelrimex.smart_adserver.example.PluginHostExample.Host;
import com.smartadserver.android.instreamsdk.ui.SVSAdPlayerControls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;

import io.flutter.plugin.platform.PlatformView;

/**
 * In-stream ad breaks decided by the rules InstreamView builds, with the Dart side answering
 * the player queries. Times in ms.
 */
@RunWith(RobolectricTestRunner.class)
public class InstreamViewTest {

    private static final String CHANNEL = "smart_adserver/instream_3";

    private final Host host = new Host();
    private final PlatformView view = host.create("smart_adserver/instream", 3);

    {
        // This instance initializer runs after the host and view fields above, so each test starts
        // with content playing from position 0 until it changes these answers.
        host.answers.put(CHANNEL + " isPlaying", true);
        host.answers.put(CHANNEL + " getCurrentPosition", 0);
    }

    private void configure(boolean preroll, boolean midroll, boolean postroll) {
        Map<String, Object> args = new HashMap<>();
        args.put("siteId", 213040);
        args.put("pageId", 901271);
        args.put("formatId", 12161);
        args.put("target", "genre=news");
        args.put("showPreroll", preroll);
        args.put("showMidroll", midroll);
        // showPostroll is sent as the string "true" or "false" while the other flags are Booleans,
        // and configure still answers success.
        args.put("showPostroll", String.valueOf(postroll));
        // A midroll needs content of at least 300000 ms. Its time code 00:02:00 is 120000 ms into
        // the content.
        args.put("midrollMinTime", 300000);
        args.put("midrollTimeCode", "00:02:00");
        assertEquals("success null", host.call(CHANNEL, "configure", args).toString());
    }

    /** Plays the content on to a position and returns the number of ad breaks so far. */
    private int breaksAt(int position) throws InterruptedException {
        host.answers.put(CHANNEL + " getCurrentPosition", position);
        // Gives the view 3000 ms to query the new position and play any break that is due.
        host.run(3000);
        int started = (int) host.calls.stream().filter(c -> c.equals(CHANNEL + " adBreakStarted")).count();
        // Every break that started must also have ended by now, so the started and ended counts
        // must match.
        assertEquals(started, host.calls.stream().filter(c -> c.equals(CHANNEL + " adBreakEnded")).count());
        return started;
    }

    @Test
    public void prerollOnlyBreaksOnceAtStart() throws Exception {
        configure(true, false, false);
        assertEquals("success null", host.call(CHANNEL, "start", 600000).toString());
        host.run(100);
        // Within 100 ms of start, the preroll's start and end are the latest two recorded calls.
        assertEquals(CHANNEL + " adBreakStarted", host.calls.get(host.calls.size() - 2));
        assertEquals(CHANNEL + " adBreakEnded", host.calls.get(host.calls.size() - 1));
        // Only the preroll flag is set, so reaching the end of the content adds no break.
        assertEquals(1, breaksAt(600000));
    }

    @Test
    public void midrollComesPastItsTimeCodeAndPostrollAtTheEnd() throws Exception {
        configure(false, true, true);
        host.call(CHANNEL, "start", 600000);
        // The content runs 600000 ms, past the 300000 minimum. Position 119000 is before the
        // 120000 time code, and 121000 is past it, so the midroll comes.
        assertEquals(0, breaksAt(119000));
        assertEquals(1, breaksAt(121000));
        // paused content plays no break
        host.answers.put(CHANNEL + " isPlaying", false);
        // At the end with isPlaying false, no postroll plays yet. Once playing again it does,
        // making two breaks.
        assertEquals(1, breaksAt(600000));
        host.answers.put(CHANNEL + " isPlaying", true);
        assertEquals(2, breaksAt(600000));
    }

    @Test
    public void contentShorterThanMidrollMinTimeGetsNoMidroll() throws Exception {
        configure(false, true, true);
        host.call(CHANNEL, "start", 200000);
        // A content duration of 200000 is below the 300000 minimum, so passing 120000 at 150000
        // brings no midroll. Only the postroll at 200000 plays.
        assertEquals(0, breaksAt(150000));
        assertEquals(1, breaksAt(200000));
    }

    @Test
    public void noAdBreakFlagGivesNoBreak() throws Exception {
        configure(false, false, false);
        host.call(CHANNEL, "start", 600000);
        assertEquals(0, breaksAt(0));
        assertEquals(0, breaksAt(600000));
    }

    @Test
    public void aDisposedViewPlaysNoMoreBreaks() throws Exception {
        configure(false, false, true);
        host.call(CHANNEL, "start", 600000);
        host.run(100);
        view.dispose();
        // After dispose, start gets notImplemented, and the postroll due at 600000 never plays.
        // Nothing at all reaches the host, so calls stays empty.
        assertEquals("notImplemented", host.call(CHANNEL, "start", 600000).toString());
        host.calls.clear();
        assertEquals(0, breaksAt(600000));
        assertEquals("[]", host.calls.toString());
    }

    @Test
    public void badArgumentsComeBackAsErrors() {
        // Both a non-numeric duration and a missing one give error code 400 naming
        // contentDuration.
        assertEquals("error 400 Invalid value for argument 'contentDuration'", host.call(CHANNEL, "start", "ten minutes").toString());
        assertEquals("error 400 Invalid value for argument 'contentDuration'", host.call(CHANNEL, "start", null).toString());
        Map<String, Object> args = new HashMap<>();
        args.put("siteId", 1);
        // With only siteId set, configure errors.
        assertTrue(host.call(CHANNEL, "configure", args).toString().startsWith("error"));
        args.put("midrollTimeCode", "halfway");
        for (String key : new String[]{"pageId", "formatId", "midrollMinTime"}) {
            args.put(key, 1);
        }
        for (String key : new String[]{"target", "showPreroll", "showMidroll", "showPostroll"}) {
            args.put(key, "true");
        }
        // With every other key filled, using strings for target and the flags, the error names the
        // unreadable time code "halfway".
        assertTrue(host.call(CHANNEL, "configure", args).toString().contains("Invalid time codes : halfway"));
    }

    @Test
    public void fullscreenButtonsSwitchTheViewAndBack() throws Exception {
        configure(true, false, false);
        host.call(CHANNEL, "start", 600000);
        host.run(100);
        View root = view.getView();
        ViewGroup container = root.findViewById(R.id.content_player_container);
        View enter = root.findViewById(com.smartadserver.android.instreamsdk.R.id.svs_adplayerview_fullscreen_button);
        View exit = root.findViewById(com.smartadserver.android.instreamsdk.R.id.svs_adplayerview_exitFullscreen_button);
        // These are the immersive fullscreen flags. They are compared through the mask so that
        // other UI bits don't matter.
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;

        assertEquals(View.VISIBLE, enter.getVisibility());
        assertTrue(enter.performClick());
        host.run(100);
        assertEquals(flags, root.getSystemUiVisibility() & flags);
        // Fullscreen sets these flags, stretches the content container to MATCH_PARENT and swaps
        // the enter button for the exit one. Exiting clears the flags, restores WRAP_CONTENT and
        // brings the enter button back.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, container.getLayoutParams().height);
        assertEquals(View.GONE, enter.getVisibility());
        assertEquals(View.VISIBLE, exit.getVisibility());

        assertTrue(exit.performClick());
        host.run(100);
        assertEquals(0, root.getSystemUiVisibility() & flags);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.getLayoutParams().height);
        assertEquals(View.VISIBLE, enter.getVisibility());

        // the ad player's controls may be told off the UI thread
        SVSAdPlayerControls controls = root.findViewById(com.smartadserver.android.instreamsdk.R.id.svs_ui_ad_player_controls);
        // get() rethrows anything the call threw as an ExecutionException, which would fail the
        // test. After the host runs, hiding the enter button from a plain thread shows the exit
        // button.
        FutureTask<Void> offUiThread = new FutureTask<>(() -> controls.setEnterFullscreenButtonVisible(false), null);
        new Thread(offUiThread).start();
        offUiThread.get();
        host.run(100);
        assertEquals(View.VISIBLE, exit.getVisibility());
    }
}
