package com.smartadserver.android.instreamsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.R;
import com.smartadserver.android.instreamsdk.model.skipstatus.SVSSkipStatus;

/**
 * This class is a basic implementation of a skip button.
 *
 * It can be displayed as a countdown or as a clickable view based on the skip status given by the ad.
 */
public class SVSSkipButton extends Button {

    /** Default value appears in the skip button if it is empty. */
    private static final String DEFAULT_SKIP_VALUE = "Skip";

    private Context context;
    /** Flag allowing the skip button countdown to be displayed before the skip button is enabled. */
    private boolean enableSkipCountdown;
    /** Defines the delay that needs to expire before skipping the ad. */
    private long delay = -1;
    /** Defines if the skip button should be displayed or not. */
    private boolean show = false;

    /**
     * Constructor method.
     *
     * @param context the specified application {@link Context}.
     */
    public SVSSkipButton(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Constructor method.
     *
     * @param context the specified application {@link Context}.
     * @param attrs   the specified {@link AttributeSet}.
     */
    public SVSSkipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Constructor method.
     *
     * @param context  the specified application {@link Context}.
     * @param attrs    the specified {@link AttributeSet}.
     * @param defStyle the specified style attributes integer.
     */
    public SVSSkipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * Initialization method of an {@link SVSSkipButton}, called from constructors.
     */
    private void initialize(Context context) {
        this.context = context;
        enableSkipCountdown = true;
        reset();
    }

    /**
     * Prepare the {@link SVSSkipButton} according to a specific {@link SVSSkipStatus}, hiding it until the next update.
     * @param skipStatus The specific {@link SVSSkipStatus} object. If {@code null}, the button will not be shown and the delay is set to 0.
     */
    public void show(SVSSkipStatus skipStatus) {
        boolean newShowValue;
        long newDelayValue;
        // Disabled first so that update() stops short-circuiting and recomputes the skip state
        // against the new delay.
        setEnabled(false);

        if (skipStatus != null) {
            newShowValue = skipStatus.isSkippable();
            newDelayValue = skipStatus.getDelay();
        } else {
            newShowValue = false;
            newDelayValue = 0;
        }

        show = newShowValue;
        delay = newDelayValue;

        // Visual changes are posted to the main looper because show() may be called off the UI
        // thread; show and delay are set directly so the next update() sees them at once.
        SCSUtil.getMainLooperHandler().post(new Runnable() {
            @Override
            public void run() {
                setText("");
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reset the {@link SVSSkipButton} by updating its content to original one.
     */
    public void reset() {
        // All view changes, including show and the enabled flag, are posted to the main looper, so
        // they take effect only after the current main-thread work; a caller reading isEnabled()
        // right after reset() may still see the old value.
        SCSUtil.getMainLooperHandler().post(new Runnable() {
            @Override
            public void run() {
                setText("");
                setVisibility(View.GONE);
                show = false;
                setEnabled(false);
            }
        });
    }

    /**
     * Update the {@link SVSSkipButton} content according to the current time, relative to the skip delay.
     * @param currentTimeInMs Current time, in ms.
     * @param totalTimeInMs Total time, in ms.
     */
    public void update(long currentTimeInMs, long totalTimeInMs) {

        // Once enabled, the button stays as is until show() or reset() disables it again, so
        // repeated progress ticks do nothing.
        if (isEnabled()) {
            return;
        }

        // Remaining wait before skipping is allowed; e.g. delay 5000 and current time 3200 leave
        // 1800 ms. The total time parameter plays no part here.
        long currentDelay = delay - currentTimeInMs;

        // A null status in show() sets delay to 0, so the first update enables skipping right
        // away, though the button stays hidden because show is false.
        if (currentDelay <= 0) {
            enableSkip();
            // The view id is swapped between the skip-button and countdown-label ids so the
            // current role can be found by id.
            setId(R.id.svs_adplayerview_skip_button);
        } else if (enableSkipCountdown) {
            updateCountdownText(currentDelay);
            setId(R.id.svs_adplayerview_skip_countdown_label);
        } else {
            // With the countdown off, the text is cleared while waiting; visibility is left as it
            // was.
            SCSUtil.getMainLooperHandler().post(new Runnable() {
                @Override
                public void run() {
                    setText("");
                }
            });
        }
    }

    /**
     * Enable the {@link SVSSkipButton} by updating its content according.
     */
    private void enableSkip() {

        SCSUtil.getMainLooperHandler().post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread because several enableSkip posts can be queued
                // before the first one runs.
                if (isEnabled()) {
                    return;
                }
                String skipText = context.getString(R.string.svs_ui_skip_button);
                // Falls back to the built-in label when the string resource is blank.
                if (skipText.isEmpty()) {
                    skipText = DEFAULT_SKIP_VALUE;
                }
                setText(skipText);
                // Visibility is only raised when the ad said it is skippable; the enabled state is
                // set regardless.
                if (show) {
                    setVisibility(View.VISIBLE);
                }
                setEnabled(true);
            }
        });

    }

    /**
     * Update the {@link SVSSkipButton} according to countdown.
     * @param remainingTimeInMillis The remaining time before skipping is available
     */
    private void updateCountdownText(final long remainingTimeInMillis) {

        SCSUtil.getMainLooperHandler().post(new Runnable() {
            @Override
            public void run() {
                // Seconds are rounded up so the label never shows 0 while waiting; e.g. 1800 ms
                // gives 2, and 1000 ms gives 2 as well.
                setText(context.getString(R.string.svs_ui_skip_countdown_message, String.valueOf((remainingTimeInMillis / 1000) + 1)));
                if (show) {
                    setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Informs that Countdown should be active
     * @return Boolean indicating if enableSkipCountdown is on or not
     */
    public boolean isEnableSkipCountdown() {
        return enableSkipCountdown;
    }

    /**
     * Sets whether the countdown is displayed while the skip delay has not expired.
     * @param enableSkipCountdown The boolean to enable or not skip countdown.
     */
    public void setEnableSkipCountdown(boolean enableSkipCountdown) {
        this.enableSkipCountdown = enableSkipCountdown;
    }
}
