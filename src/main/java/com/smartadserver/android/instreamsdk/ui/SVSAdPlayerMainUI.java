package com.smartadserver.android.instreamsdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.R;
import com.smartadserver.android.instreamsdk.adplayer.SVSAdPlayerManager;
import com.smartadserver.android.instreamsdk.model.adplayerconfig.SVSAdPlayerConfiguration;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The complete ad player UI
 */
public class SVSAdPlayerMainUI extends FrameLayout {

    // delay for the progress bar visibility (1s)
    private static final int PROGRESS_BAR_DISPLAY_DELAY = 1000;

    // -----------------------> Inner Components

    private final SVSAdPlayerManager adPlayerManager;
    /**
     * The views come from the inflated layout and are fixed for the lifetime of this view.
     */
    private final SVSAdPlayerControls adPlayerControls;
    private final SVSProgressBar adPlayerProgressBar;

    // -----------------------> Constructors

    public SVSAdPlayerMainUI(Context context) {
        super(context);

        // inflate the inner layout
        LayoutInflater.from(context).inflate(R.layout.svs_ad_player_main_ui, this, true);

        // search for the inner elements
        adPlayerManager = this.findViewById(R.id.svs_adplayerview);
        adPlayerControls = this.findViewById(R.id.svs_ui_ad_player_controls);
        adPlayerProgressBar = this.findViewById(R.id.svs_ui_ad_player_progress_bar);
    }

    // -----------------------> Getters

    /**
     * Returns the {@link com.smartadserver.android.instreamsdk.adplayer.SVSAdPlayerManager} composing this ad player.
     *
     * @return The embedded {@link com.smartadserver.android.instreamsdk.adplayer.SVSAdPlayerManager}
     */
    public SVSAdPlayerManager getAdPlayer() {
        return adPlayerManager;
    }

    /**
     * Returns the {@link SVSAdPlayerControls} composing this main ad player UI.
     *
     * @return The embedded {@link SVSAdPlayerControls}
     */
    public SVSAdPlayerControls getAdPlayerControls() {
        return adPlayerControls;
    }

    /**
     * Returns the {@link SVSProgressBar} composing this main ad player UI.
     *
     * @return The embedded {@link SVSProgressBar}
     */
    public SVSProgressBar getProgressBar() {
        return adPlayerProgressBar;
    }

    // -----------------------> Setters

    public void setAdPlayerConfiguration(SVSAdPlayerConfiguration adPlayerConfiguration) {
        // The controls get the configuration first and the player second, both sharing the same
        // object.
        adPlayerControls.setAdPlayerConfiguration(adPlayerConfiguration);
        adPlayerManager.setAdPlayerConfiguration(adPlayerConfiguration);
    }

    /**
     * true shows the bar only after a 1 s delay, so short loads never flash it. false cancels any
     * pending show and hides the bar at once.
     */
    public void setProgressBarVisibility(boolean visibility) {
        if (visibility) {
            // Repeated true calls while a timer is pending do not restart the delay.
            startProgressBarVisibleTimer();
        } else {
            if (showProgressBarTimer != null) {
                // Cancelling stops a pending show, but a show already posted to the looper can
                // still make the bar visible after it was hidden.
                showProgressBarTimer.cancel();
                showProgressBarTimer = null;
            }

            // hide the progress bar on the main thread
            SCSUtil.getMainLooperHandler().post(new Runnable() {
                @Override
                public void run() {
                    // set progress bar hidden
                    adPlayerProgressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    private void startProgressBarVisibleTimer() {
        if (showProgressBarTimer == null) {
            // Timer runs on its own thread, so the visibility change is posted back to the main
            // looper.
            final Timer timer = new Timer();
            showProgressBarTimer = timer;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // one-shot timer: let its thread end
                    timer.cancel();
                    SCSUtil.getMainLooperHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // set progress bar visible
                            adPlayerProgressBar.setVisibility(View.VISIBLE);
                            // Cleared on the main thread, so a later show request starts a new
                            // timer.
                            showProgressBarTimer = null;
                        }
                    });

                }
            }, PROGRESS_BAR_DISPLAY_DELAY);
        }
    }

    private Timer showProgressBarTimer;
}
