package com.smartadserver.android.instreamsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.R;
import com.smartadserver.android.instreamsdk.model.adbreak.SVSAdBreakType;
import com.smartadserver.android.instreamsdk.model.adobjects.SVSAdObject;
import com.smartadserver.android.instreamsdk.model.adobjects.media.SVSVideoMediaAdObject;
import com.smartadserver.android.instreamsdk.model.adplayerconfig.SVSAdPlayerConfiguration;
import com.smartadserver.android.instreamsdk.model.skipstatus.SVSSkipStatus;

/**
 * Overlay with the skip button, countdown label, fullscreen and click-through buttons. All view
 * changes are posted to the main looper, so setters can be called off the UI thread.
 */
public class SVSAdPlayerControls extends LinearLayout {

    private enum FullscreenButtonStatus {
        DISABLED,
        ENTER_FULLSCREEN,
        EXIT_FULLSCREEN
    }

    private SVSAdObject currentAdObject = null;

    private FullscreenButtonStatus currentFullscreenButtonStatus = FullscreenButtonStatus.DISABLED;

    public SVSAdPlayerControls(Context context) {
        super(context);
        initAdPlayerControls(context);
    }

    public SVSAdPlayerControls(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdPlayerControls(context);
    }

    public SVSAdPlayerControls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdPlayerControls(context);
    }

    // -----------------------> Initialization

    private void initAdPlayerControls(Context context) {
        // Inflates before bindViews, because the views are looked up from this layout.
        LayoutInflater.from(context).inflate(R.layout.svs_ad_player_controls, this, true);

        // bind the views that are used for logic
        bindViews();

        // bind listeners
        bindListeners();
    }

    private void bindViews() {
        // find views once and for all
        skipButton = this.findViewById(R.id.svs_ui_skip);
        adLabel = this.findViewById(R.id.svs_adplayerview_adBreak_countdown_label);
        enterFullscreenButton = this.findViewById(R.id.svs_adplayerview_fullscreen_button);
        exitFullscreenButton = this.findViewById(R.id.svs_adplayerview_exitFullscreen_button);
        fullscreenButtonContainer = this.findViewById(R.id.svs_ui_fullscreen_buttons_container);
        clickThroughButton = this.findViewById(R.id.svs_ui_click_through);

        // add shadow to views
        int shadowColor = Color.argb(178, 0, 0, 0);
        skipButton.setShadowLayer(5, 0, 0, shadowColor);
        adLabel.setShadowLayer(5, 0, 0, shadowColor);
    }

    /**
     * Runs again on every ad change. All listeners are cleared first so that no VPAID or TV ad
     * keeps click handling from a previous ad.
     */
    private void bindListeners() {
        // ensure the following instructions will be ran on MainUI
        SCSUtil.getMainLooperHandler().post(() -> {


                // reset the listeners for each new ad
                skipButton.setOnClickListener(view -> onSkipButtonClick());
                enterFullscreenButton.setOnClickListener(view -> onFullscreenButtonClick(true));
                exitFullscreenButton.setOnClickListener(view -> onFullscreenButtonClick(false));
                this.setOnClickListener(null);
                clickThroughButton.setOnClickListener(null);
                setOnTouchListener(null);
                setClickable(false);

                if (!SCSUtil.isTelevision()) {
                    // full interactivity only if not Android TV

                    // detect clicks on the SVSAdPlayerControlsView : detect taps on controls, or on the
                    // video player itself, which is bigger
                    // click interactivity only if there is no ad object or the ad object is not of VPAID standard
                    if (currentAdObject == null || currentAdObject.getVideoMedia().getType() != SVSVideoMediaAdObject.MediaType.VPAID) {
                            setClickable(true);

                            // simple click
                            this.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap on the player only counts as an ad click when the
                                    // click-through button is disabled, so the click is not fired
                                    // from two places.
                                    if (adPlayerControlsListener != null && adPlayerConfiguration != null && !adPlayerConfiguration.getPublisherOptions().isEnableClickThroughButton()) {
                                        adPlayerControlsListener.onAdClick();
                                    }
                                }
                            });

                            clickThroughButton.setOnClickListener(new OnClickListener() {
                                 @Override
                                 public void onClick(View v){
                                     if (adPlayerControlsListener != null) {
                                         adPlayerControlsListener.onAdClick();
                                     }
                                 }
                             });

                            // setup a touch listener: if the touch event is valid as a click, call performClick on the
                            // AdPlayerControlsView itself.
                            setOnTouchListener(new View.OnTouchListener() {

                                float x;
                                float y;

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    int action = event.getAction();
                                    // The mask strips the pointer index so multi-touch actions
                                    // still match.
                                    switch (action & MotionEvent.ACTION_MASK) {

                                        case MotionEvent.ACTION_DOWN: {
                                            // note first position
                                            x = event.getX();
                                            y = event.getY();
                                            break;
                                        }

                                        case MotionEvent.ACTION_UP: {
                                            // note last position and compute distance between positions
                                            float newX = event.getX();
                                            float newY = event.getY();
                                            // if distance is below threshold, consider this as a click.
                                            if (Math.sqrt(Math.pow(newX - x, 2) + Math.pow(newY - y, 2)) < MAX_SWIPE_DISTANCE_DURING_CLICK) {
                                                performClick();
                                            }
                                            break;
                                        }
                                    }
                                    // consume the touch event
                                    return true;
                                }
                            });

                    }
                }

        });
    }

    /**
     * Updates all the UI elements of this SVSAdPlayerControls (skip button, ad label, fullscreen buttons) to reflect the current
     * {@link SVSAdPlayerConfiguration} object provided.
     */
    private void updateUI() {

        // ensure the following instructions will be ran on MainUI
        SCSUtil.getMainLooperHandler().post(() -> {

            // Without a configuration nothing is updated, so the views keep their previous state.
            if (adPlayerConfiguration != null) {

                // configure adLabel & fullscreenButton
                boolean adLabelVisible = adPlayerConfiguration.getDisplayOptions().isEnableCountdownVideo();
                FullscreenButtonStatus fullscreenButtonStatus = FullscreenButtonStatus.DISABLED;
                boolean clickThroughButtonVisible = adPlayerConfiguration.getPublisherOptions().isEnableClickThroughButton();


                // The button is shown only when it is enabled, an ad is set and its click URL is
                // not empty.
                if(clickThroughButtonVisible && currentAdObject != null){

                    // check click through button visibility here
                    String clickThrough = currentAdObject.getVideoMedia().getClickUrl();
                    clickThroughButtonVisible = clickThrough != null && !clickThrough.isEmpty();

                }else{
                    // click through deactivated completely
                    clickThroughButtonVisible = false;
                }

                // update UI for VPAID media
                if (currentAdObject != null && currentAdObject.getVideoMedia().getType() == SVSVideoMediaAdObject.MediaType.VPAID) {
                    // manage adLabel with VPAID options
                    adLabelVisible = adPlayerConfiguration.getVPAIDOptions().isEnableCountdownVideo();

                    // hide click through button
                    clickThroughButtonVisible = false;
                }

                // update ad label visibility only if an ad is currently set
                if (currentAdObject != null) {
                    // Uses INVISIBLE rather than GONE so the layout does not shift.
                    adLabel.setVisibility(adLabelVisible ? VISIBLE : INVISIBLE);
                }

                skipButton.setEnableSkipCountdown(adPlayerConfiguration.getDisplayOptions().isEnableCountdownSkip());

                if (adPlayerConfiguration.getDisplayOptions().isEnableFullscreen()) {
                    // Keeps the current enter or exit state across updates, and only a disabled
                    // status is promoted to enter.
                    if (currentFullscreenButtonStatus == FullscreenButtonStatus.DISABLED) {
                        fullscreenButtonStatus = FullscreenButtonStatus.ENTER_FULLSCREEN;
                    } else {
                        fullscreenButtonStatus = currentFullscreenButtonStatus;
                    }
                }
                setFullscreenButtonStatus(fullscreenButtonStatus);

                clickThroughButton.setVisibility(clickThroughButtonVisible ? VISIBLE : GONE);

                // manage LayoutParams
                if (adPlayerConfiguration.getDisplayOptions().isRestrictControlsToAdPlayerBounds()) {
                    // in case of controls restricted to AdPlayerViewBounds
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.svs_adplayerview);
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.svs_adplayerview);
                    setLayoutParams(layoutParams);
                } else {
                    // in case of controls bounds for the whole window
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // full screen
                    setLayoutParams(layoutParams);
                }
            }
        });
    }

    // ----------------------->  Public

    /**
     * Sets the visibility of the enter fullscreen button.
     * This method only display the right fullscreen button according to the ad player fullscreen status.
     * NB: This method does not trigger any callback.
     *
     * @param visibleEnterFullscreenButton <code>true</code> to display the "enter fullscreen" button, <code>false</code> to display the "exit fullscreen" button.
     */
    public void setEnterFullscreenButtonVisible(boolean visibleEnterFullscreenButton) {

        // ensure the following instructions will be ran on MainUI, after any pending updateUI
        SCSUtil.getMainLooperHandler().post(() -> {
            // do not stay in enter fullscreen mode if the fullscreen is disabled
            if (adPlayerConfiguration != null && !adPlayerConfiguration.getDisplayOptions().isEnableFullscreen()) {
                setFullscreenButtonStatus(FullscreenButtonStatus.DISABLED);
            } else {
                setFullscreenButtonStatus(visibleEnterFullscreenButton ? FullscreenButtonStatus.ENTER_FULLSCREEN : FullscreenButtonStatus.EXIT_FULLSCREEN);
            }
        });
    }

    // ----------------------->  Public properties

    /**
     * Sets the {@link AdPlayerControlsListener} that will receive click events during ad playback.
     */

    public void setAdPlayerControlsListener(AdPlayerControlsListener adPlayerControlsListener) {
        this.adPlayerControlsListener = adPlayerControlsListener;
    }

    private AdPlayerControlsListener adPlayerControlsListener;

    // ----------------------->  Internal properties

    /**
     * Sets the {@link SVSAdObject} currently displayed in the player.
     *
     * @param currentAdObject SVSAdObject currently displayed
     */
    public void setCurrentAdObject(SVSAdObject currentAdObject) {
        this.currentAdObject = currentAdObject;
        if(currentAdObject != null) {
            // The skip status uses the configuration current at this moment, so the configuration
            // should be set before the ad object.
            SVSSkipStatus skipStatus = new SVSSkipStatus(currentAdObject, this.adPlayerConfiguration);
            skipButton.show(skipStatus);
        }else{
            skipButton.show(null);
        }
        // Listeners are rebuilt before updateUI because both depend on the new ad object, for
        // example to detect VPAID.
        bindListeners();
        updateUI();
    }

    /**
     * The {@link SVSAdPlayerConfiguration} object that defines the way the UI should be displayed in the ad player
     *
     */
    public void setAdPlayerConfiguration(SVSAdPlayerConfiguration adPlayerConfiguration) {
        this.adPlayerConfiguration = adPlayerConfiguration;
        updateUI();
    }

    private SVSAdPlayerConfiguration adPlayerConfiguration;

    // -----------------------> Update

    /**
     * Updates this SVSAdPlayerControlsView to show the various elements
     * at a specific "time" of the ad session.
     *
     * @param adBreakType                   The type of the current ad break.
     * @param adCurrentTime                 The current time played during the current ad.
     * @param adDuration                    The duration of the current ad.
     * @param adBreakPosition               The position in current Ad Break.
     * @param adBreakDuration               The Ad Break total duration.
     */
    public void onAdBreakProgressToTime( SVSAdBreakType adBreakType, long adCurrentTime, long adDuration, long adBreakPosition, long adBreakDuration){

        // update components
        adLabel.update(adBreakType, adBreakPosition, adBreakDuration);
        skipButton.update(adCurrentTime, adDuration);

        // show fullscreen container only if ad break is not unknown
       int fullscreenButtonVisibility = View.VISIBLE;
        if(adBreakType == SVSAdBreakType.UNKNOWN){
            fullscreenButtonVisibility = View.INVISIBLE;
        }
        // Read off the main thread as an optimization. A stale read can only cause a redundant
        // post or skip a post.
        if(fullscreenButtonContainer.getVisibility() != fullscreenButtonVisibility){
            // use final var for use in anonymous Runnable class
            final int visibility = fullscreenButtonVisibility;
            SCSUtil.getMainLooperHandler().post(new Runnable() {
                @Override
                public void run() {
                    fullscreenButtonContainer.setVisibility(visibility);
                }
            });
        }
    }

    /**
     * Resets the labels and hides the fullscreen buttons container of this SVSAdPlayerControlsView.
     */
    public void resetLabels() {
        adLabel.reset();
        skipButton.reset();
        SCSUtil.getMainLooperHandler().post(new Runnable() {
            @Override
            public void run() {
                // hide fullscreen container
                fullscreenButtonContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    // ----------------------->  User events handling

    private void onSkipButtonClick() {
        if (adPlayerControlsListener != null) {
            adPlayerControlsListener.onSkipButtonClick();
        }
    }

    private void onFullscreenButtonClick(boolean enterFullscreen) {
        if (adPlayerControlsListener != null) {
            adPlayerControlsListener.onFullscreenButtonClick(enterFullscreen);
        }
    }

    /**
     * Not posted to the main thread, so callers must already be on the UI thread, as updateUI is.
     */
    private void setFullscreenButtonStatus(FullscreenButtonStatus newStatus) {
        currentFullscreenButtonStatus = newStatus;

        if (FullscreenButtonStatus.DISABLED == newStatus) {
            enterFullscreenButton.setVisibility(View.GONE);
            exitFullscreenButton.setVisibility(View.GONE);
        } else {
            enterFullscreenButton.setVisibility(FullscreenButtonStatus.ENTER_FULLSCREEN == newStatus ? View.VISIBLE : View.GONE);
            // Any state other than ENTER, that is EXIT, shows the exit button. Only one button is
            // ever visible.
            exitFullscreenButton.setVisibility(FullscreenButtonStatus.ENTER_FULLSCREEN != newStatus ? View.VISIBLE : View.GONE);
        }
    }

    // ----------------------- Constants

    /**
     * Defines the max distance between the original position of the finger on the AdPlayerController
     * and the last position of the finger before releasing, for the move to be considered as a
     * "click".
     */
    private static final double MAX_SWIPE_DISTANCE_DURING_CLICK = 80.0;

    // ----------------------- Internal type definitions

    /**
     * Delegate methods for the <code>AdPlayerControlsListener</code>.
     */
    public interface AdPlayerControlsListener {

        /**
         * Triggered when the user taps the fullscreen button.
         *
         * @param enterFullscreen <code>true</code> if the user wants to enter the fullscreen mode, <code>false</code> otherwise.
         */
        void onFullscreenButtonClick(boolean enterFullscreen);

        /**
         * Triggered when the user taps the skip button.
         */
        void onSkipButtonClick();

        /**
         * Triggered when the user taps anywhere on the ad player.
         */
        void onAdClick();
    }

    // ----------------------- Views

    private SVSAdLabel adLabel;
    private SVSSkipButton skipButton;
    private ImageButton enterFullscreenButton;
    private ImageButton exitFullscreenButton;
    private View fullscreenButtonContainer;
    private Button clickThroughButton;

}
