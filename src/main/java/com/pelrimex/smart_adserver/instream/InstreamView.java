package com.pelrimex.smart_adserver.instream;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.pelrimex.smart_adserver.R;
import com.smartadserver.android.coresdk.util.SCSConfiguration;
import com.smartadserver.android.instreamsdk.SVSContentPlayerPlugin;
import com.smartadserver.android.instreamsdk.admanager.SVSAdManager;
import com.smartadserver.android.instreamsdk.adrules.SVSAdRule;
import com.smartadserver.android.instreamsdk.adrules.SVSAdRuleData;
import com.smartadserver.android.instreamsdk.model.adplacement.SVSAdPlacement;
import com.smartadserver.android.instreamsdk.model.adplayerconfig.SVSAdPlayerConfiguration;
import com.smartadserver.android.instreamsdk.model.contentdata.SVSContentData;
import com.smartadserver.android.instreamsdk.util.SVSConfiguration;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Platform view hosting in-stream video ads; there is no real player, playback state is asked from
 * Dart through SVSNoPlayerPlugin.
 */
public class InstreamView implements PlatformView, MethodChannel.MethodCallHandler, SVSAdManager.UIInteractionListener {

    private final View layout;
    private final MethodChannel methodChannel;

    private SVSAdManager adManager;
    /**
     * Guards against starting the ad manager twice; reconfiguring replaces the manager and resets
     * it, so the new manager can be started.
     */
    private boolean adManagerStarted;

    private ViewGroup contentPlayerContainer;

    InstreamView(@NonNull Context context, @NonNull BinaryMessenger messenger, int id) {

        Log.i("InstreamView", String.format("Plugin instantiated"));

        // Inflate layout
        layout = LayoutInflater.from(context).inflate(R.layout.instream, null);
        contentPlayerContainer = layout.findViewById(R.id.content_player_container);

        // Instantiate a method channel for the view
        methodChannel = new MethodChannel(messenger, "smart_adserver/instream_" + id);
        methodChannel.setMethodCallHandler(this);
    }

    @Override
    public @NonNull View getView() {
        return layout;
    }

    private void configureSdk(Integer siteId) {
        Log.i("InstreamView", "Configuring banner");
        // Configure SDK
        try {
            SVSConfiguration.getSharedInstance().configure(getView().getContext(), siteId);
        } catch (SCSConfiguration.ConfigurationException e) {
            Log.w("InstreamView", "Smart SDK configuration failed: " + e.getMessage());
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        Log.i("InstreamView", String.format("Method called: %s", methodCall.method));

        switch (methodCall.method) {
            case "configure":
                handleConfigureCommand(methodCall, result);
                break;
            case "start":
                handleStartCommand(methodCall, result);
                break;
            default:
                result.notImplemented();
        }
    }

    private void handleConfigureCommand(MethodCall methodCall, MethodChannel.Result result) {
        Map<String, Object> arguments = methodCall.arguments();
        // Every key must be present; toString on a missing one throws NullPointerException, which
        // is not caught and fails the call.
        Integer siteId = Integer.parseInt(arguments.get("siteId").toString());
        Integer pageId = Integer.parseInt(arguments.get("pageId").toString());
        Integer formatId = Integer.parseInt(arguments.get("formatId").toString());
        String target = arguments.get("target").toString();
        // parseBoolean yields false for anything but "true" in any case, so a bad value silently
        // disables that ad break.
        Boolean showPreroll = Boolean.parseBoolean(arguments.get("showPreroll").toString());
        Boolean showMidroll = Boolean.parseBoolean(arguments.get("showMidroll").toString());
        Boolean showPostroll = Boolean.parseBoolean(arguments.get("showPostroll").toString());
        Integer midrollMinTime = Integer.parseInt(arguments.get("midrollMinTime").toString());
        String midrollTimeCode = arguments.get("midrollTimeCode").toString();

        // SDK configuration has to precede creating the ad manager that uses it.
        configureSdk(siteId);
        SVSAdRule[] rules = createAdRules(showPreroll, showMidroll, showPostroll, midrollMinTime, midrollTimeCode);
        createAdManager(siteId, pageId, formatId, target, rules);

        result.success(null);
    }

    private void handleStartCommand(MethodCall methodCall, MethodChannel.Result result) {
        try {
            // arguments() casts to Integer; a Dart double or string fails here and is reported as
            // a 400 error.
            Integer contentDuration = methodCall.arguments();
            // A null would otherwise be accepted, so it is turned into the same invalid-argument
            // path.
            if (contentDuration == null) {
                throw new ClassCastException("Null value");
            }
            startAdManager(contentDuration);
            result.success(null);
        } catch (ClassCastException e) {
            Log.e("InstreamView", "Invalid value for argument 'contentDuration'");
            result.error("400", "Invalid value for argument 'contentDuration'", null);
        } catch (Exception e) {
            Log.e("InstreamView", e.getMessage());
            result.error("500", e.getMessage(), null);
        }
    }

    @Override
    public void dispose() {
        Log.i("InstreamView", String.format("Plugin disposed"));
        methodChannel.setMethodCallHandler(null);
        if (adManager != null) {
            adManager.onDestroy();
        }
    }

    private void createAdManager(int siteId, int pageId, int formatId, String target, SVSAdRule[] rules) {

        SVSAdPlacement placement = instantiateAdPlacement(siteId, pageId, formatId, target);
        SVSAdPlayerConfiguration adPlayerConfiguration = instantiateAdPlayerConfiguration();
        // No content metadata is sent; instantiateContentData exists but is not used.
        SVSContentData contentData = null;

        // Instantiate the Ad Manager with corresponding parameters
        // Parameters are the context, ad placement, ad rules, ad player configuration and content data
        Log.i("InstreamView", "Creating Ad Manager");
        // The previous ad manager, if any, is released before it is replaced.
        if (adManager != null) {
            adManager.onDestroy();
            adManagerStarted = false;
        }
        adManager = new SVSAdManager(getView().getContext(), placement, rules, adPlayerConfiguration, contentData);

        adManager.addUIInteractionListener(this);
    }

    private void startAdManager(Integer contentDuration){
        Log.i("InstreamView", String.format("Starting Ad Manager"));
        // A repeated "start" returns early yet the caller still replies with success.
        if (adManagerStarted) {
            return;
        }

        // Create an implementation of the Content Player plugin
        SVSContentPlayerPlugin contentPlayerPlugin = instantiateContentPlayerPlugin(contentDuration);

        // Start the Ad Manager with the Content Player Plugin; a "start" before "configure" fails
        // here and leaves the flag unset, so a later "start" still runs
        adManager.start(contentPlayerPlugin);
        adManagerStarted = true;
    }

    private SVSAdPlacement instantiateAdPlacement(int siteId, int pageId, int formatId, String target){
        SVSAdPlacement placement = new SVSAdPlacement(siteId, pageId, formatId);
        // The global targeting string comes from Dart; per-break strings are left unset.
        placement.setGlobalTargetingString(target); // optional
        placement.setPrerollTargetingString(null);  // optional
        placement.setMidrollTargetingString(null);  // optional
        placement.setPostrollTargetingString(null); // optional
        return placement;
    }

    /**
     * Builds the timeline rules: with mid-rolls, one rule before midrollMinTime with pre/post only
     * and one from there to the end with mid-rolls added; without, one rule covering the whole
     * video.
     */
    private SVSAdRule[] createAdRules(Boolean showPreroll, Boolean showMidroll, Boolean showPostroll, Integer midrollMinTime, String midrollTimeCode){

        // ad rule data for video pre-roll
        SVSAdRuleData prerollData = SVSAdRuleData.createPrerollAdRuleData(
                1,       // min number of ads
                1200L); // max ad duration

        // ad rule data for video mid-roll
        SVSAdRuleData midrollData = SVSAdRuleData.createMidrollAdRuleData(
                1,                           // min number of ads
                1200L,                       // max ad duration
                new String[]{ midrollTimeCode });     // positions of mid-rolls

        // Ad rule data for video post-roll
        SVSAdRuleData postrollData = SVSAdRuleData.createPostrollAdRuleData(
                1,       // min number of ads
                1200L); // max ad duration

        // The same data objects are shared by both lists, so both rules describe identical pre-
        // and post-rolls.
        List< SVSAdRuleData > videoAdRuleDataArrayWithoutMidroll = new ArrayList< SVSAdRuleData >();
        List< SVSAdRuleData > videoAdRuleDataArrayWithMidroll = new ArrayList< SVSAdRuleData >();

        if (showPreroll) {
            videoAdRuleDataArrayWithoutMidroll.add(prerollData);
            videoAdRuleDataArrayWithMidroll.add(prerollData);
        }
        if (showPostroll) {
            videoAdRuleDataArrayWithoutMidroll.add(postrollData);
            videoAdRuleDataArrayWithMidroll.add(postrollData);
        }
        if (showMidroll) {
            videoAdRuleDataArrayWithMidroll.add(midrollData);
        }

        // Empty lists are skipped, so with every flag false an empty rule array is returned.
        List< SVSAdRule > videoAdRulesArray = new ArrayList<>();

        // Creating a rule that will be fulfilled if no mid-roll ads can be shown
        if (showMidroll) {

            // Fulfill this rule from the start
            // Retry 0 seconds after the start
            if (!videoAdRuleDataArrayWithoutMidroll.isEmpty()) {
                // Applies from 0 up to midrollMinTime, e.g. with 300 only before 300 are mid-rolls
                // excluded.
                videoAdRulesArray.add(
                        new SVSAdRule(
                                0,                    // from
                                midrollMinTime,   // to
                                videoAdRuleDataArrayWithoutMidroll.toArray(new SVSAdRuleData[0]), // ad rule data array
                                0)                    // retry after X seconds
                );
            }

            // Creating a rule that will be fulfilled if mid-roll ads can be shown
            // Uses the rule datas containing the mid-roll
            if (!videoAdRuleDataArrayWithMidroll.isEmpty()) {
                videoAdRulesArray.add(
                        new SVSAdRule(
                                midrollMinTime,                    // from
                                -1,                   // to
                                videoAdRuleDataArrayWithMidroll.toArray(new SVSAdRuleData[0]), // ad rule data array
                                0)                    // retry after X seconds
                );
            }

            return videoAdRulesArray.toArray(new SVSAdRule[0]);

        } else {

            // Fulfill this rule from the start to end of video
            if (!videoAdRuleDataArrayWithoutMidroll.isEmpty()) {
                videoAdRulesArray.add(
                        new SVSAdRule(
                                0,                    // from
                                -1,                   // to
                                videoAdRuleDataArrayWithoutMidroll.toArray(new SVSAdRuleData[0]), // ad rule data array
                                0)                    // retry after X seconds
                );
            }

            return videoAdRulesArray.toArray(new SVSAdRule[0]);
        }
    }

    // construct an instance of SVSAdPlayerConfiguration
    // for example:
    private SVSAdPlayerConfiguration instantiateAdPlayerConfiguration() {

        SVSAdPlayerConfiguration adPlayerConfiguration = new SVSAdPlayerConfiguration();

        // let's add a skip button delayed by 5s
        adPlayerConfiguration.getPublisherOptions().setForceSkipDelay(true);
        // With force skip enabled the skip button appears after 5000 ms, i.e. 5 seconds.
        adPlayerConfiguration.getPublisherOptions().setSkipDelay(5000); // in ms

        return adPlayerConfiguration;
    }

    // construct an instance of SVSContentData
    // for example:
    private SVSContentData instantiateContentData() {

        return new SVSContentData(
                "contentID",
                "contentTitle",
                "videoContentType",
                "videoContentCategory",
                60,
                1,
                2,
                "videoContentRating",
                "contentProviderID",
                "contentProviderName",
                "videoContainerDistributorID",
                "videoContainerDistributorName",
                new String[]{"tag1", "tag2"},
                "externalContentID",
                "videoCMSID"
        );
    }

    // Create an implementation of the Content Player plugin.
    // Parameters are the container view, the method channel and the content duration.
    private SVSContentPlayerPlugin instantiateContentPlayerPlugin(Integer contentDuration){
        // The plugin shares this view's method channel, so player queries go to the same Dart
        // handler as configure and start.
        return new SVSNoPlayerPlugin(contentPlayerContainer, methodChannel, contentDuration);
    }

    @Override
    public void onFullscreenStateChangeRequest(boolean fullscreen) {
        // The SDK requests fullscreen changes; the view applies them itself.
        setFullscreen(fullscreen);
    }

    protected void setFullscreen(boolean fullscreen) {
        int newUiOptions = getView().getSystemUiVisibility();
        // Immersive together with hiding navigation and status bar keeps the bars hidden until the
        // user swipes.
        int fullscreenFlags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        if (fullscreen) {
            newUiOptions |= fullscreenFlags;
        } else {
            // Clears only these three flags and keeps any other system UI flags already set.
            newUiOptions &= ~fullscreenFlags;
        }
        getView().setSystemUiVisibility(newUiOptions);

        // The SDK is told after the system UI change so its state follows the visible layout.
        adManager.onFullscreenStateChange(fullscreen);

        // RelativeLayout params assume the container's parent is a RelativeLayout; the height
        // fills the screen in fullscreen and wraps otherwise.
        contentPlayerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, fullscreen ? RelativeLayout.LayoutParams.MATCH_PARENT : RelativeLayout.LayoutParams.WRAP_CONTENT));
    }
}
