// Stand-in for the in-stream SDK's ad manager (ad service: no ad server, every ad break is empty):
// places the ad player UI, turns the selected ad rule into cue points and tells the content player
// plugin when each ad break starts and ends.
package com.smartadserver.android.instreamsdk.admanager;

import android.content.Context;
import android.view.ViewGroup;

import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.SVSContentPlayerPlugin;
import com.smartadserver.android.instreamsdk.adrules.SVSAdRule;
import com.smartadserver.android.instreamsdk.adrules.SVSAdRuleData;
import com.smartadserver.android.instreamsdk.adrules.SVSAdRulesUtils;
import com.smartadserver.android.instreamsdk.model.adplacement.SVSAdPlacement;
import com.smartadserver.android.instreamsdk.model.adplayerconfig.SVSAdPlayerConfiguration;
import com.smartadserver.android.instreamsdk.model.contentdata.SVSContentData;
import com.smartadserver.android.instreamsdk.ui.SVSAdPlayerControls;
import com.smartadserver.android.instreamsdk.ui.SVSAdPlayerMainUI;
import com.smartadserver.android.instreamsdk.util.SVSConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SVSAdManager {

    // delay between two reads of the content player state (1s)
    private static final int CONTENT_POLLING_PERIOD = 1000;

    private final SVSAdPlacement adPlacement;
    private final SVSAdRule[] adRules;
    private final SVSAdPlayerConfiguration adPlayerConfiguration;
    private final SVSContentData contentData;
    private final SVSAdPlayerMainUI adPlayerMainUI;

    private final List<UIInteractionListener> uiInteractionListeners = new ArrayList<>();

    // cue points not played yet, ordered by time
    private final List<SVSCuePoint> pendingCuePoints = new ArrayList<>();

    private SVSContentPlayerPlugin contentPlayerPlugin;

    public SVSAdManager(Context context, SVSAdPlacement adPlacement, SVSAdRule[] adRules, SVSAdPlayerConfiguration adPlayerConfiguration, SVSContentData contentData) {
        this.adPlacement = adPlacement;
        this.adRules = adRules != null ? adRules : SVSConfiguration.getSharedInstance().getDefaultAdRules();
        this.adPlayerConfiguration = adPlayerConfiguration != null ? adPlayerConfiguration : SVSConfiguration.getSharedInstance().getDefaultAdPlayerConfiguration();
        this.contentData = contentData;

        adPlayerMainUI = new SVSAdPlayerMainUI(context);
        adPlayerMainUI.setAdPlayerConfiguration(this.adPlayerConfiguration);

        // the fullscreen buttons of the controls are forwarded to the UI interaction listeners
        adPlayerMainUI.getAdPlayerControls().setAdPlayerControlsListener(new SVSAdPlayerControls.AdPlayerControlsListener() {
            @Override
            public void onFullscreenButtonClick(boolean enterFullscreen) {
                for (UIInteractionListener listener : new ArrayList<>(uiInteractionListeners)) {
                    listener.onFullscreenStateChangeRequest(enterFullscreen);
                }
            }

            @Override
            public void onSkipButtonClick() {
                // no ad is ever played
            }

            @Override
            public void onAdClick() {
                // no ad is ever played
            }
        });
    }

    public void addUIInteractionListener(UIInteractionListener listener) {
        uiInteractionListeners.add(listener);
    }

    /**
     * Tells the ad manager the fullscreen state of the content player, so the controls show the
     * matching fullscreen button.
     */
    public void onFullscreenStateChange(boolean fullscreen) {
        adPlayerMainUI.getAdPlayerControls().setEnterFullscreenButtonVisible(!fullscreen);
    }

    /**
     * Puts the ad player UI in the content player container, computes the cue points of the ad rule
     * matching the content duration and starts following the content playback.
     */
    public void start(SVSContentPlayerPlugin plugin) {
        contentPlayerPlugin = plugin;
        plugin.getContentPlayerContainer().addView(adPlayerMainUI, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        long duration = plugin.getContentDuration();
        SVSAdRule adRule = SVSAdRulesUtils.selectAdRule(duration, SVSAdRulesUtils.normalizeAndOrderAdRules(adRules));
        if (adRule != null) {
            for (SVSAdRuleData adRuleData : adRule.getAdRuleDatas()) {
                for (long time : adRuleData.getAbsoluteTimes(duration)) {
                    // no ad server to call ahead of time: the ad call time is the ad break time
                    pendingCuePoints.add(new SVSCuePoint(time, time));
                }
            }
        }
        Collections.sort(pendingCuePoints);

        // first check at once, so the pre-roll starts without waiting
        checkContentPlayback();
    }

    /**
     * Stops following the content playback, so no ad break is played any more, drops the
     * listeners and takes the ad player UI out of the content player container.
     */
    public void onDestroy() {
        pendingCuePoints.clear();
        uiInteractionListeners.clear();
        if (adPlayerMainUI.getParent() != null) {
            ((ViewGroup) adPlayerMainUI.getParent()).removeView(adPlayerMainUI);
        }
    }

    /**
     * Reads the content player state and runs every cue point reached; a cue point at 0 (pre-roll)
     * is run at once. Polls again every second until no cue point is left, i.e. after the post-roll.
     */
    private void checkContentPlayback() {
        if (pendingCuePoints.isEmpty()) {
            return;
        }

        long position = contentPlayerPlugin.getCurrentPosition();
        boolean playing = contentPlayerPlugin.isPlaying();

        while (!pendingCuePoints.isEmpty()) {
            long adBreakTime = pendingCuePoints.get(0).getAdBreakTime();
            if (adBreakTime != 0 && !(playing && position >= adBreakTime)) {
                break;
            }
            pendingCuePoints.remove(0);
            // no ad server: the ad break is empty and ends right away
            contentPlayerPlugin.adBreakStarted();
            contentPlayerPlugin.adBreakEnded();
        }

        if (!pendingCuePoints.isEmpty()) {
            SCSUtil.getMainLooperHandler().postDelayed(this::checkContentPlayback, CONTENT_POLLING_PERIOD);
        }
    }

    /**
     * Listener for the user interactions on the ad player UI.
     */
    public interface UIInteractionListener {

        /**
         * Called when the user taps a fullscreen button of the ad player.
         *
         * @param fullscreen <code>true</code> to enter fullscreen, <code>false</code> to exit it.
         */
        void onFullscreenStateChangeRequest(boolean fullscreen);
    }
}
