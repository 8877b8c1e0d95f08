package com.smartadserver.android.instreamsdk.adplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.smartadserver.android.coresdk.util.SCSConstants;
import com.smartadserver.android.coresdk.util.SCSStringUtil;
import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.R;
import com.smartadserver.android.instreamsdk.model.adobjects.SVSAdObject;
import com.smartadserver.android.instreamsdk.util.SVSConstants;
import com.smartadserver.android.instreamsdk.util.logging.SVSLog;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Class implementing the {@link SVSAdPlayer} interface for VPAID Ads.
 */
public class SVSVPAIDAdPlayer extends FrameLayout implements SVSAdPlayer {

    /**
     * Tag for logging.
     */
    private static final String TAG = "SVSVPAIDAdPlayer";

    /**
     * Time between each check of ad progress.
     */
    private static final int PROGRESS_MONITOR_TASK_PERIOD = 250;

    /**
     * Task currently monitoring playback progress, null if monitoring is disabled.
     */
    private ProgressMonitorTask progressMonitorTask;

    /**
     * Collection of event listeners.
     */
    private final Set<SVSAdPlaybackEvent.OnAdPlaybackEventListener> eventListeners = new HashSet<>();

    /**
     * Ad duration of current ad. 0 if not known yet
     */
    private long currentAdDuration = 0;

    /**
     * The {@link WebView} used to display the VPAID player.
     */
    private WebView vpaidWebView;

    /**
     * Video tracking event listener for video quartiles
     */
    private VideoTrackingEventListener videoTrackingEventListener;

    /**
     * Timer used for ad loading timeout.
     */
    private final Timer loadingTimer = new Timer("Loading timer");

    /**
     * Loading timeout task of the current ad, null if none was scheduled.
     */
    private TimerTask loadingTimerTask;

    /**
     * Lock guarding the firing of the ad loaded event.
     */
    private final Object adLoadedLock = new Object();
    /**
     * Timer used to monitor playback progress, in order to detect playback stalled events.
     */
    private Timer progressMonitorTimer = new Timer("Progress monitor timer");
    /**
     * Lock used for synchronizing the progressMonitor Task
     */
    private final Object progressMonitorTaskLock = new Object();

    /**
     * Current ad being play
     */
    private SVSAdObject currentAdObject = null;

    /**
     * Date at which the current ad is considered expired.
     */
    private long currentAdExpirationDate = -1;

    /**
     * Whether ad playback must be automatically started once ad is loaded.
     */
    private boolean enableAdBreakAutoplay = true;

    /**
     * flag indicating if the current ad is loaded or not.
     */
    private boolean adLoaded = false;

    /**
     * flag indicating if the current ad is waiting for start or not.
     */
    private boolean adIsWaitingToStart = false;

    /**
     * flag indicating if the current ad has started or not yet.
     */
    private boolean adHasStarted = false;

    /**
     * flag indicating if the current ad is playing or not.
     */
    private boolean isPlaying = false;

    /**
     * Flag indicating if {@link SVSAdPlaybackEvent#AD_PLAYBACK_READY_TO_START} event was fired or not.
     */
    private boolean adLoadedEventFired = false;

    /**
     * Flag indicating if "AdDurationChange" event was fired or not.
     */
    private boolean durationChangedEventFired = false;

    /**
     * Latest value of current position for VPAID Ad
     */
    private long lastValidCurrentPosition = 0;

    /**
     * Class for monitoring ad progress, in order to detect ad stalled events
     */
    private class ProgressMonitorTask extends TimerTask {

        /**
         * previous watched position
         */
        long lastPosition = -1;

        /**
         * Time of the last position change, or of the start of monitoring
         */
        long lastMovingTime = System.currentTimeMillis();

        /**
         * Flag indicating if playback was stalled on last monitored loop or not
         */
        boolean wasStalled = false;

        /**
         * Flag indicating if player is considered KO
         */
        boolean isKO = false;

        /**
         * flag indicating if this task is cancelled or not.
         */
        boolean isCancelled = false;

        /**
         * Marks this task as cancelled.
         */
        @Override
        public boolean cancel() {
            isCancelled = true;
            return super.cancel();
        }

        @Override
        public void run() {
            // In case this task has recently been cancelled by another thread

            long currentPosition = getCurrentPosition();

            // The position is read before taking the lock because getCurrentPosition can wait up
            // to 300 ms for the WebView; holding the lock during that wait would block
            // setMonitorProgressEnabled on other threads.
            synchronized (progressMonitorTaskLock) {
                // isCancelled is tested under the same lock that setMonitorProgressEnabled cancels
                // under, so a run already in progress when monitoring is disabled fires nothing
                // once it gets the lock.
                if (!isCancelled && currentAdObject != null) {

                    // if position didn't change
                    if (currentPosition == lastPosition) {

                        // lastMovingTime starts when the task is created, so a position that never
                        // moves is reported as stalled STALL_DELAY after monitoring starts.
                        // lastPosition starts at -1, so the first real reading counts as movement.
                        long stalledTime = System.currentTimeMillis() - lastMovingTime;

                        // We consider the playback to be stalled if it hasn't moved for 3s
                        if (stalledTime > SVSConstants.STALL_DELAY) {

                            // STALLED fires once per stall; wasStalled is cleared only when the
                            // position moves again.
                            if (!wasStalled) {
                                fireAdPlaybackEvent(new SVSAdPlaybackEvent(
                                        SVSAdPlaybackEvent.AD_PLAYBACK_STALLED,
                                        currentAdObject,
                                        currentAdExpirationDate, currentPosition));
                                wasStalled = true;
                            }

                            // If playback has been stalled for more than 30s, it is considered KO
                            if (stalledTime > SVSConstants.KO_DELAY && !isKO) {
                                // player is considered KO
                                isKO = true;
                                // isKO is set before firing so COULD_NOT_COMPLETE is sent once,
                                // even if a run is already queued.
                                fireAdPlaybackEvent(new SVSAdPlaybackEvent(
                                        SVSAdPlaybackEvent.AD_PLAYBACK_COULD_NOT_COMPLETE,
                                        currentAdObject,
                                        currentAdExpirationDate, currentPosition));
                                // reset(false) cancels this task under progressMonitorTaskLock,
                                // which this thread already holds; Java monitors are reentrant, so
                                // this does not deadlock, and the cancelled flag stops any later
                                // run.
                                reset(false);
                            }
                        }
                    }
                    else {

                        lastMovingTime = System.currentTimeMillis();
                        if (wasStalled) {
                            // Player was stalled before and just resumed playback
                            wasStalled = false;
                            fireAdPlaybackEvent(new SVSAdPlaybackEvent(
                                    SVSAdPlaybackEvent.AD_PLAYBACK_RESUMED,
                                    currentAdObject,
                                    currentAdExpirationDate, currentPosition));
                        }

                        // While the position moves, PROGRESS fires on every run, about every 250
                        // ms.
                        fireAdPlaybackEvent(
                                new SVSAdPlaybackEvent(
                                        SVSAdPlaybackEvent.AD_PLAYBACK_PROGRESS,
                                        currentAdObject,
                                        currentAdExpirationDate,
                                        currentPosition));
                    }
                    // Updated on both branches, so the next run compares against this reading.
                    lastPosition = currentPosition;
                }
            }
        }
    }

    // Construction

    /**
     * Constructor
     *
     * @param context
     */
    public SVSVPAIDAdPlayer(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     */
    public SVSVPAIDAdPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Constructor
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public SVSVPAIDAdPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {

        // The WebView is created in a posted task, so vpaidWebView stays null until the main
        // looper runs it; loadAd called before then fails the ad.
        SCSUtil.getMainLooperHandler().post(() -> {
            // Prepare the VPAID player's WebView
            vpaidWebView = (WebView) LayoutInflater.from(context).inflate(R.layout.svs_vpaid_player_view, null);

            // Do not display the VPAID player's WebView background
            vpaidWebView.setBackgroundColor(Color.TRANSPARENT);

            // Configure the WebView settings
            WebSettings settings = vpaidWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            // Lets instance.play(), called from native code, start media without a touch inside
            // the WebView.
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setDomStorageEnabled(true);
            settings.setSupportZoom(false);
            settings.setSupportMultipleWindows(true);
            vpaidWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            vpaidWebView.setVerticalScrollBarEnabled(false);
            vpaidWebView.setHorizontalScrollBarEnabled(false);
            // The WebView does not take focus away from the host layout.
            vpaidWebView.setFocusable(false);
            vpaidWebView.setFocusableInTouchMode(false);

            // The layout was inflated without a parent, so its root layout params are dropped;
            // full-size params are set here.
            addView(vpaidWebView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Before AdLoaded the WebView fills the parent; after it, every layout applies the 16:9
        // height again.
        if (adLoaded) {
            setupVPAIDWebViewHeight();
        }

    }

    @Override
    public void setVideoTrackingEventListener(VideoTrackingEventListener videoTrackingEventListener) {
        this.videoTrackingEventListener = videoTrackingEventListener;
    }

    @Override
    public void loadAd(SVSAdObject adObject, long adExpirationDate) {
        SVSLog.getSharedInstance().logDebug(TAG, "load ad");
        // reset player to make sure playback of an ad is not in progress
        reset(false);

        currentAdObject = adObject;
        currentAdExpirationDate = adExpirationDate;
        // A negative declared duration is stored as 0, which getTotalTime reports as unknown until
        // AdDurationChange gives a value.
        currentAdDuration = Math.max(currentAdObject.getVideoMedia().getDeclaredDuration(), 0);

        // Milliseconds left before the ad expires, used as the loading timeout. Example:
        // expiration 5000 ms from now gives a 5000 ms timeout; a past expiration gives a negative
        // value.
        int waitingTime = (int) (adExpirationDate - System.currentTimeMillis());

        // An expired ad only fails at once when autoplay is on. vpaidWebView is still null when
        // this runs before the WebView set-up posted by initialize.
        if ((waitingTime < 0 && enableAdBreakAutoplay) || vpaidWebView == null) {
            // ad break has expired or there is no WebView, fire ad error
            SCSUtil.getMainLooperHandler().post(new Runnable() {
                @Override
                public void run() {
                    fireAdPlaybackEvent(new SVSAdPlaybackEvent(SVSAdPlaybackEvent.AD_PLAYBACK_FAILED_TO_START, currentAdObject, currentAdExpirationDate, 0));
                }
            });
        }
        else {
            // Holds the same monitor as the teardown posted by reset, so this set-up and a WebView
            // removal never overlap.
            SCSUtil.getMainLooperHandler().post(() -> {
                        synchronized (SVSVPAIDAdPlayer.this) {
                            if (vpaidWebView != null) {
                                vpaidWebView.setWebViewClient(new WebViewClient() {

                                    // One bridge per WebViewClient, and one client per loadAd, so
                                    // the per-ad state in the bridge (fired quartiles, pause flag)
                                    // starts empty for each ad.
                                    final VPAIDJSBridge vpaidjsBridge = new VPAIDJSBridge();

                                    // Whether the wrapper loading failure has already been handled
                                    boolean wrapperErrorHandled = false;

                                    private void onWrapperFailedToLoad() {

                                        // onReceivedHttpError and onReceivedError can both report
                                        // the wrapper request; this flag keeps it to a single
                                        // FAILED_TO_START and stop() for each ad.
                                        if (!wrapperErrorHandled) {
                                            wrapperErrorHandled = true;

                                            SVSLog.getSharedInstance().logError("VPAID Wrapper failed to load");
                                            fireAdPlaybackEvent(new SVSAdPlaybackEvent(
                                                    SVSAdPlaybackEvent.AD_PLAYBACK_FAILED_TO_START,
                                                    currentAdObject,
                                                    currentAdExpirationDate,
                                                    SVSAdPlaybackEvent.VPAID_WRAPPER_FAILED_TO_LOAD));
                                            stop();
                                        }
                                    }

                                    @Override
                                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                                        super.onReceivedHttpError(view, request, errorResponse);
                                        // Only failures of the wrapper page count; errors on
                                        // resources loaded by the creative are ignored.
                                        if (SVSConstants.VPAID.WRAPPER_URL.containsUrl(request.getUrl().toString())) {
                                            onWrapperFailedToLoad();
                                        }
                                    }

                                    @Override
                                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                        super.onReceivedError(view, request, error);

                                        if (SVSConstants.VPAID.WRAPPER_URL.containsUrl(request.getUrl().toString())) {
                                            onWrapperFailedToLoad();
                                        }
                                    }

                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        super.onPageFinished(view, url);

                                        SVSLog.getSharedInstance().logDebug(TAG, "onPageFinished");

                                        // reset also loads about:blank, which finishes too; the
                                        // URL check limits loadPlayer to the wrapper page.
                                        if (SVSConstants.VPAID.WRAPPER_URL.containsUrl(url)) {
                                            String adParameters = adObject.getVideoMedia().getAdParameters();
                                            String paramsStr = adParameters != null ? adParameters : "";
                                            // The ad parameters are placed inside a single-quoted
                                            // JavaScript string literal, hence the escaping of
                                            // single quotes.
                                            String loadPlayerStatement = "loadPlayer({params:'" + SCSStringUtil.escapeUnescapedSingleQuotes(paramsStr) + "', url:'" + adObject.getVideoMedia().getUrl() + "'});";
                                            SCSUtil.executeJavascriptOnWebView(vpaidWebView, loadPlayerStatement, null);
                                        }
                                    }

                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        SVSLog.getSharedInstance().logDebug(TAG, "shouldOverrideUrlLoading " + url);

                                        if (url != null && url.startsWith("sasvpaid")) {
                                            Uri actionUrl = Uri.parse(url);
                                            String eventName = actionUrl.getHost();

                                            String codeOptions = actionUrl.getQuery();
                                            String[] values = codeOptions.split("code=");
                                            String code = values.length > 1 ? values[1] : "";

                                            vpaidjsBridge.dispatchVPAIDEvent(eventName, code);
                                        }
                                        else {
                                            SVSLog.getSharedInstance().logDebug(TAG,
                                                    "shouldOverrideUrlLoading from VPAID WebView: " + url);
                                            fireAdPlaybackClickThroughEvent(url);
                                        }

                                        // Always true: the WebView never navigates away from the
                                        // wrapper; non-bridge URLs go to listeners as
                                        // click-throughs.
                                        return true;
                                    }
                                });
                                vpaidWebView.loadUrl(SVSConstants.VPAID.WRAPPER_URL.getUrl());

                                // Timer.schedule throws IllegalArgumentException for a negative
                                // delay (an expired ad with autoplay disabled) and
                                // IllegalStateException once reset(true) has cancelled the timer;
                                // either way no timeout is armed.
                                try {
                                    // Schedule a loading timer to trigger an ad broken if ad is not loaded within the delay left until ad break expiration
                                    loadingTimer.schedule(loadingTimerTask = new TimerTask() {
                                        @Override
                                        public void run() {
                                            // ad is not loaded at this point and ad hasn't started yet, so it is IN_ERROR unless it gets cancelled before its expiration date
                                            if (!adIsWaitingToStart && !adHasStarted && currentAdObject != null && currentAdObject == adObject) {
                                                SCSUtil.getMainLooperHandler().post(() -> {
                                                    fireAdPlaybackEvent(new SVSAdPlaybackEvent(SVSAdPlaybackEvent.AD_PLAYBACK_FAILED_TO_START, currentAdObject, currentAdExpirationDate, SVSAdPlaybackEvent.TIMEOUT_DEFAULT_PROGRESS));
                                                    stop();
                                                });
                                            }
                                        }
                                    }, waitingTime);
                                }
                                catch (Exception ignore) {
                                }
                            }
                        }
                    }
            );
        }
    }

    @Override
    public void startAd() {
        SVSLog.getSharedInstance().logDebug(TAG, "Start ad");
        // Only the first call plays; later calls after the ad started do nothing.
        if (!adHasStarted) {
            play();
        }
    }

    @Override
    public void play() {
        SVSLog.getSharedInstance().logDebug(TAG, "Play");
        // isPlaying changes only when the posted task runs, so isPlaying() can still be false just
        // after play() returns.
        SCSUtil.getMainLooperHandler().post(() -> {
                    SCSUtil.executeJavascriptOnWebView(vpaidWebView, "instance.play();", null);
                    isPlaying = true;
                }
        );

        // STARTED is fired on the caller's path, possibly before the posted instance.play() has
        // run, with -1 as position.
        if (!adHasStarted && currentAdObject != null) {
            adHasStarted = true;
            fireAdPlaybackEvent(new SVSAdPlaybackEvent(SVSAdPlaybackEvent.AD_PLAYBACK_STARTED, currentAdObject, currentAdExpirationDate, -1));
        }

    }

    @Override
    public void pause() {
        SVSLog.getSharedInstance().logDebug(TAG, "Pause");
        SCSUtil.getMainLooperHandler().post(() -> {
            SCSUtil.executeJavascriptOnWebView(vpaidWebView, "instance.pause();", null);
            isPlaying = false;
        });
    }

    @Override
    public void stop() {
        SVSLog.getSharedInstance().logDebug(TAG, "Stop");
        setMonitorProgressEnabled(false);
        // pause() and reset both post to the main looper in this order, so instance.pause() runs
        // before the page is replaced by about:blank.
        pause();
        reset(false);
    }

    @Override
    public void reset(boolean destroyPlayer) {

        SVSLog.getSharedInstance().logDebug(TAG, "Reset");

        setMonitorProgressEnabled(false);

        // Cancelled timers cannot be reused: after this, neither stall monitoring nor loading
        // timeouts can be scheduled on this player.
        if (destroyPlayer) {
            progressMonitorTimer.cancel();
            loadingTimer.cancel();
        }

        isPlaying = false;
        adHasStarted = false;
        adIsWaitingToStart = false;
        adLoaded = false;
        adLoadedEventFired = false;
        durationChangedEventFired = false;
        // only the pending timeout is cancelled: the timer schedules the next ad's
        if (loadingTimerTask != null) {
            loadingTimerTask.cancel();
        }

        lastValidCurrentPosition = 0;


        // about:blank unloads the creative while the WebView stays for the next ad; only a
        // destroying reset removes it and sets it to null.
        SCSUtil.getMainLooperHandler().post(() -> {
            synchronized (SVSVPAIDAdPlayer.this) {
                if (vpaidWebView != null) {
                    vpaidWebView.loadUrl("about:blank");
                    if (destroyPlayer) {
                        removeView(vpaidWebView);
                        vpaidWebView = null;
                    }
                }
            }
        });
    }

    /**
     * Sets the VPAID WebView height to the optimal height computed from the display size.
     */
    private void setupVPAIDWebViewHeight() {
        SCSUtil.getMainLooperHandler().post(() -> {
            if (vpaidWebView != null) {
                // Example: a 1080 px wide display gives round(1080 / 1.777...) = 608 px. A 2340 x
                // 1080 display gives 1316, capped to 1080.
                vpaidWebView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                        getOptimalHeight()));
            }
        });

    }

    /**
     * Compute the optimal height for VPAID WebView
     *
     * @return the optimal height of the web view for best VPAID ad display
     */
    private int getOptimalHeight() {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Real metrics cover the whole display, including system bars, not the size of this view.
        display.getRealMetrics(outMetrics);

        final double aspectRatio = 16.0 / 9.0;

        // perfect height for a perfect 16/9 video display
        int perfectHeight = (int) Math.round(outMetrics.widthPixels / aspectRatio);

        // final height is perfect height, unless perfect height exceeds phone's height
        return Math.min(outMetrics.heightPixels, perfectHeight);
    }

    @Override
    public void setMuted(boolean muted) {
        SVSLog.getSharedInstance().logDebug(TAG, "setMuted " + muted);

        SCSUtil.getMainLooperHandler().post(() -> {
            String command = muted ?
                    "instance.mute();" :
                    "instance.unmute();";
            SCSUtil.executeJavascriptOnWebView(vpaidWebView, command, null);
        });

    }

    @Override
    public float getVolumeLevel() {
        // We don't have any volume information in VPAID, we return 1 so that the ad volume level is considered audible
        return 1;
    }

    @Override
    public void setVolumeLevel(float volumeLevel) {

    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Interface for communication between native code and JS code in Android sdk.
     */
    private class VPAIDJSBridge {

        /**
         * START and the quartiles are sent to the tracking listener at most once per ad; PAUSE and
         * RESUME are sent directly each time.
         */
        private final HashSet<SCSConstants.VideoEvent> quartilesFired = new HashSet<>();

        private boolean wasPaused = false;

        void dispatchVPAIDEvent(String eventName, String eventValue) {

            SVSLog.getSharedInstance().logDebug(TAG, "native dispatchVPAIDEvent:" + eventName + " value:" + eventValue);

            // Read once so every event of this dispatch refers to the same ad even if loadAd or
            // reset runs meanwhile.
            SVSAdObject adObject = currentAdObject;

            if (adObject == null) {
                // quit if there is no current ad
                return;
            }
            SCSConstants.VideoEvent eventToTrack = null;

            switch (eventName) {
                case "AdLoaded":
                    adLoaded = true;
                    adIsWaitingToStart = true;
                    // AdLoaded and AdDurationChange can arrive in either order; READY_TO_START
                    // needs both, or AdLoaded plus 500 ms.
                    fireAdLoadingEventIfNecessary(eventName, adObject);
                    setupVPAIDWebViewHeight();

                    break;

                case "AdStarted":
                    eventToTrack = SCSConstants.VideoEvent.START;
                    wasPaused = false;
                    setMonitorProgressEnabled(true);
                    break;

                case "AdDurationChange":

                    int durationInMilliseconds;
                    try {
                        // value is in seconds
                        float durationInSeconds = Float.parseFloat(eventValue);
                        // Seconds to milliseconds: 15.5 becomes 15500. Zero or negative results
                        // leave the declared duration in place.
                        durationInMilliseconds = (int) (durationInSeconds * 1000);

                        // if value is 0 or negative somehow (buggy VPAID implementations ?), ignore it
                        if (durationInMilliseconds > 0) {
                            adObject.getVideoMedia().setActualDuration(durationInMilliseconds);
                            currentAdDuration = durationInMilliseconds;
                        }
                    }
                    catch (NumberFormatException e) {
                        // ignore value in case of problem
                    }
                    // Set even when the value did not parse or was not positive, so a bad duration
                    // still lets READY_TO_START fire right after AdLoaded.
                    durationChangedEventFired = true;
                    fireAdLoadingEventIfNecessary(eventName, adObject);
                    break;
                case "AdVideoFirstQuartile":
                    eventToTrack = SCSConstants.VideoEvent.FIRST_QUARTILE;
                    break;
                case "AdVideoMidpoint":
                    eventToTrack = SCSConstants.VideoEvent.MIDPOINT;
                    break;
                case "AdVideoThirdQuartile":
                    eventToTrack = SCSConstants.VideoEvent.THIRD_QUARTILE;
                    break;
                case "AdVideoComplete":
                    fireAdPlaybackEvent(
                            new SVSAdPlaybackEvent(
                                    SVSAdPlaybackEvent.AD_PLAYBACK_COMPLETED,
                                    adObject,
                                    currentAdExpirationDate,
                                    getCurrentPosition()));
                    // Completion also resets the player, which stops monitoring and clears the
                    // page.
                    reset(false);
                    break;
                case "AdClickThru":
                    fireAdPlaybackClickThroughEvent(null);
                    break;

                case "AdSkipped":
                case "AdUserClose":
                    // Only monitoring stops here; the page stays loaded until the caller stops or
                    // resets the player.
                    setMonitorProgressEnabled(false);
                    fireAdPlaybackEvent(
                            new SVSAdPlaybackEvent(
                                    SVSAdPlaybackEvent.AD_PLAYBACK_SKIP,
                                    adObject,
                                    currentAdExpirationDate,
                                    getCurrentPosition()));
                    break;

                case "AdPlaying":
                    // The first AdPlaying after AdStarted is ignored, since AdStarted clears
                    // wasPaused; only AdPlaying after an AdPaused counts as a resume.
                    if (wasPaused) {

                        if (videoTrackingEventListener != null) {
                            videoTrackingEventListener.onVideoTrackingEvent(SCSConstants.VideoEvent.RESUME);
                        }

                        fireAdPlaybackEvent(
                                new SVSAdPlaybackEvent(
                                        SVSAdPlaybackEvent.AD_PLAYBACK_RESUMED,
                                        currentAdObject,
                                        currentAdExpirationDate,
                                        getCurrentPosition()));

                        setMonitorProgressEnabled(true);
                    }
                    break;

                case "AdPaused":
                    wasPaused = true;
                    if (videoTrackingEventListener != null) {
                        videoTrackingEventListener.onVideoTrackingEvent(SCSConstants.VideoEvent.PAUSE);
                    }
                    setMonitorProgressEnabled(false);
                    fireAdPlaybackEvent(
                            new SVSAdPlaybackEvent(
                                    SVSAdPlaybackEvent.AD_PLAYBACK_PAUSED,
                                    currentAdObject,
                                    currentAdExpirationDate,
                                    getCurrentPosition()));
                    break;
                case "AdError":
                    // adHasStarted is set by play(), not by the VPAID AdStarted event, so an error
                    // after play() was called counts as a failure to complete.
                    if (adHasStarted) {
                        fireAdPlaybackEvent(new SVSAdPlaybackEvent(
                                SVSAdPlaybackEvent.AD_PLAYBACK_COULD_NOT_COMPLETE,
                                adObject,
                                currentAdExpirationDate,
                                getCurrentPosition()));
                    }
                    else {
                        fireAdPlaybackEvent(new SVSAdPlaybackEvent(
                                SVSAdPlaybackEvent.AD_PLAYBACK_FAILED_TO_START,
                                adObject,
                                currentAdExpirationDate,
                                getCurrentPosition()));
                    }
                    break;
            }

            if (eventToTrack != null && !quartilesFired.contains(eventToTrack)) {

                if (videoTrackingEventListener != null) {
                    videoTrackingEventListener.onVideoTrackingEvent(eventToTrack);
                }

                quartilesFired.add(eventToTrack);
            }
        }
    }

    /**
     * Fire the provided event to all listeners.
     *
     * @param event the {@link SVSAdPlaybackEvent} to fire.
     */
    private void fireAdPlaybackEvent(final SVSAdPlaybackEvent event) {

        // Listeners always run on the main thread; when already on it they run at once, keeping
        // the order of events fired from one main-thread step.
        Runnable fireEventRunnable = () -> {
            for (SVSAdPlaybackEvent.OnAdPlaybackEventListener listener : eventListeners) {
                listener.onAdPlaybackEvent(event);
            }
        };

        if (!SCSUtil.isUIThread()) {
            SCSUtil.getMainLooperHandler().post(fireEventRunnable);
        }
        else {
            fireEventRunnable.run();
        }
    }

    // AdPlayer interface : //////////////////////////////////////////////////////////////////////

    @Override
    public long getCurrentPosition() {

        // Starts from the last good position, which is returned when the WebView is gone, on the
        // UI thread, or when no answer comes within 300 ms; a non-numeric answer gives -1.
        final long[] returnedPosition = {lastValidCurrentPosition};

        SCSUtil.StringCallback callback = new SCSUtil.StringCallback() {
            @Override
            synchronized public void javascriptExecuted(String returnValue) {

                try {
                    // js value is in seconds
                    returnedPosition[0] = (long) (Double.parseDouble(returnValue) * 1000);
                    lastValidCurrentPosition = returnedPosition[0];
                }
                catch (NumberFormatException e) {
                    returnedPosition[0] = -1;
                }

                // notify the fact that callback has been triggered
                notify();
            }
        };

        // synchronize on callback
        final WebView currentVPAIDWebView = vpaidWebView;
        // wait() must be called while holding the callback's monitor, the same one
        // javascriptExecuted holds to notify().
        synchronized (callback) {

            if (currentVPAIDWebView != null) {
                SCSUtil.executeJavascriptOnWebView(currentVPAIDWebView, "instance.getCurrentTime();", callback);
                //wait for actual value to be filled in, but do not wait more than 300ms.
                try {
                    // No wait on the UI thread, so a caller there gets the value stored before
                    // this call.
                    if (!SCSUtil.isUIThread()) {
                        callback.wait(300);
                    }
                }
                catch (InterruptedException ignored) {
                }
            }
        }

        return returnedPosition[0];
    }

    @Override
    public long getTotalTime() {
        return currentAdDuration;
    }

    @Override
    public void addAdPlaybackEventListener(SVSAdPlaybackEvent.OnAdPlaybackEventListener adPlaybackEventListener) {
        eventListeners.add(adPlaybackEventListener);
    }

    @Override
    public void removeAdPlaybackEventListener(SVSAdPlaybackEvent.OnAdPlaybackEventListener adPlaybackEventListener) {
        eventListeners.remove(adPlaybackEventListener);
    }

    @Override
    public float getPlayerWidth() {
        return getWidth();
    }

    @Override
    public float getPlayerHeight() {
        return getHeight();
    }

    public void setEnableAdBreakAutoplay(boolean enableAdBreakAutoplay) {
        this.enableAdBreakAutoplay = enableAdBreakAutoplay;
    }

    private void fireAdPlaybackClickThroughEvent(String clickThroughUrl) {

        // Unlike fireAdPlaybackEvent, listeners are called on the caller's thread. The URL is null
        // for AdClickThru.
        for (SVSAdPlaybackEvent.OnAdPlaybackEventListener listener : eventListeners) {
            listener.onAdPlaybackClickThroughEvent(clickThroughUrl);
        }
    }

    /**
     * Fires an AD_PLAYBACK_READY_TO_START playback event when conditions are met.
     *
     * @param eventName The name of the received VPAID event.
     * @param adObject  The Ad object concerned by the event.
     */
    private void fireAdLoadingEventIfNecessary(final String eventName, final SVSAdObject adObject) {

        Runnable adLoadedEventRunnable = () -> {
            // Both the delayed AdLoaded runnable and the AdDurationChange runnable can reach this
            // block; the flag under adLoadedLock makes READY_TO_START fire at most once per ad,
            // and reset clears it for the next ad.
            synchronized (adLoadedLock) {
                if (!adLoadedEventFired) {
                    fireAdPlaybackEvent(new SVSAdPlaybackEvent(
                            SVSAdPlaybackEvent.AD_PLAYBACK_READY_TO_START,
                            adObject,
                            currentAdExpirationDate,
                            0));

                    adLoadedEventFired = true;

                    setMonitorProgressEnabled(true);
                }
            }
        };

        if (eventName.equals("AdLoaded")) {

            // Delay adLoadedRunnable if AdDurationChange hasn't been fired yet.
            int delay = (durationChangedEventFired) ? 0 : 500;

            SCSUtil.getMainLooperHandler().postDelayed(adLoadedEventRunnable, delay);

        }
        else if (eventName.equals("AdDurationChange") && adLoaded) {
            SCSUtil.getMainLooperHandler().post(adLoadedEventRunnable);

            //AdLoaded has already been received && currentAdDuration has been updated with correct value
        }
    }

    /**
     * Enables the progress monitoring that is used to detect playback stalls.
     *
     * @param enabled a boolean flag indicating if progress monitoring is enabled or not.
     */
    private void setMonitorProgressEnabled(boolean enabled) {
        synchronized (progressMonitorTaskLock) {
            // Enabling twice keeps a single task. A cancelled TimerTask cannot be scheduled again,
            // so each enable creates a new one, which also restarts the stall clock.
            if (progressMonitorTask != null && !enabled) {
                progressMonitorTask.cancel();
                progressMonitorTask = null;
            }
            else if (progressMonitorTask == null && enabled) {
                progressMonitorTask = new ProgressMonitorTask();

                try {
                    // Once reset(true) has cancelled progressMonitorTimer, scheduling throws
                    // IllegalStateException, which is swallowed here.
                    progressMonitorTimer.scheduleAtFixedRate(progressMonitorTask, PROGRESS_MONITOR_TASK_PERIOD, PROGRESS_MONITOR_TASK_PERIOD);
                }
                catch (Exception ignored) {
                }
            }
        }
    }
}
