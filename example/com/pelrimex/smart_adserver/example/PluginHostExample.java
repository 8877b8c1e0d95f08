package com.pelrimex.smart_adserver.example;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.pelrimex.smart_adserver.SmartAdserverPlugin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewRegistry;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the engine and the Dart side for SmartAdserverPlugin, under Robolectric. It reads
 * Dart-side lines from the file named by -Dcalls:
 *   create <viewType> <id>              build a platform view, as a Dart widget does
 *   call <channel> <method> [json]      call the plugin and print its reply
 *   answer <channel> <method> <json>    how Dart answers the plugin's calls of that method
 *   wait <ms>                           run the main looper on for that long
 * and prints every reply and every call the plugin makes to Dart.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostExample {

    @Test
    public void run() throws Exception {
        Host host = new Host();
        // Without -Dcalls, the lines come from example/calls.txt.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            // A limit of 4 keeps the JSON argument whole even when it holds spaces, so "call ch m
            // {"a": 1}" gives four words. A blank line trims to "" and falls to the default case.
            String[] words = line.trim().split(" +", 4);
            switch (words[0]) {
                case "create":
                    host.create(words[1], Integer.parseInt(words[2]));
                    System.out.println("created " + words[1] + "_" + words[2]);
                    break;
                case "call":
                    // A call with no JSON word sends null arguments.
                    Object arguments = words.length > 3 ? plain(new JSONTokener(words[3]).nextValue()) : null;
                    System.out.println("<- " + words[1] + " " + words[2] + ": " + host.call(words[1], words[2], arguments));
                    break;
                case "answer":
                    // The key "channel method" must be built the same way as in the handler set up
                    // in create, or the answer is never found.
                    host.answers.put(words[1] + " " + words[2], plain(new JSONTokener(words[3]).nextValue()));
                    break;
                case "wait":
                    host.run(Integer.parseInt(words[1]));
                    break;
                default:
                    // blank lines and comments
            }
        }
    }

    /** The engine and the Dart side, as the example and the tests drive the plugin. */
    public static class Host {
        public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        public final DartMessenger messenger = new DartMessenger();
        public final PlatformViewRegistry registry = new PlatformViewRegistry();
        /** How Dart answers the plugin's calls, by "channel method"; others come back notImplemented. */
        public final Map<String, Object> answers = new HashMap<>();
        /** Every call the plugin made to Dart, as "channel method [arguments]". */
        public final List<String> calls = new ArrayList<>();
        private final LinearLayout screen = new LinearLayout(activity);

        public Host() {
            screen.setOrientation(LinearLayout.VERTICAL);
            activity.setContentView(screen);
            // The plugin registers its view factories on this registry, so create only works after
            // this line.
            new SmartAdserverPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(messenger, registry));
        }

        /** Builds a view on screen, as a Dart widget of that view type does, and listens on its channel. */
        public PlatformView create(String viewType, int id) {
            // Calls arrive only on "<viewType>_<id>", the same name printed by "created".
            String channel = viewType + "_" + id;
            PlatformView view = registry.createView(activity, viewType, id);
            screen.addView(view.getView());
            messenger.setDartHandler(channel, (call, result) -> {
                String text = channel + " " + call.method + (call.arguments == null ? "" : " " + call.arguments);
                System.out.println("-> " + text);
                calls.add(text);
                String key = channel + " " + call.method;
                // containsKey rather than get, so an answer of JSON null still counts as answered
                // and replies success(null).
                if (answers.containsKey(key)) {
                    result.success(answers.get(key));
                } else {
                    result.notImplemented();
                }
            });
            return view;
        }

        public DartMessenger.Reply call(String channel, String method, Object arguments) {
            return messenger.invokeFromDart(channel, method, arguments);
        }

        /** Runs the main looper on; the ad SDKs report from their own threads, which post back to it. */
        public void run(int ms) throws InterruptedException {
            // Each pass advances the looper 100 ms after 10 ms of real sleep for the SDK threads.
            // run(250) makes three passes and advances 300 ms.
            for (int done = 0; done < ms; done += 100) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }

        /** Runs the main looper on until the plugin has made a call to Dart starting so, for 5 s at most. */
        public boolean await(String call) throws InterruptedException {
            // 500 tries sleep 10 ms each: 5 s of real time, while the looper advances 50 s.
            for (int tries = 0; tries < 500; tries++) {
                // This is a prefix match, so "ch method" matches whatever arguments followed.
                if (calls.stream().anyMatch(c -> c.startsWith(call))) {
                    return true;
                }
                run(100);
            }
            return false;
        }
    }

    /** JSON values as the engine's codec hands them to Java: Map, List, Integer, String, Boolean. */
    private static Object plain(Object json) throws Exception {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) json).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) json).get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(plain(((JSONArray) json).get(i)));
            }
            return list;
        }
        // JSONObject.NULL is a sentinel object and becomes null for the codec. Numbers, strings
        // and booleans are returned as JSONTokener produced them.
        return json == JSONObject.NULL ? null : json;
    }
}
