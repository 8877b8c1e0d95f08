/*
 * Shows the remaining time of the current ad break as a countdown text. update turns the position
 * and duration into a non-negative remaining time and posts a text change matching the break type
 * to the main looper. reset posts a clear, so both can be called from any thread.
 */
package com.smartadserver.android.instreamsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.smartadserver.android.coresdk.util.SCSTimeUtil;
import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.R;
import com.smartadserver.android.instreamsdk.model.adbreak.SVSAdBreakType;

/**
 * SVSAdLabel is badge displayed over a {@link SVSAdPlayerManager} to indicate Ad break progression.
 */
public class SVSAdLabel  extends TextView {

    /**
     * Each constructor forwards to the matching TextView constructor, then calls initialize.
     */
    public SVSAdLabel(Context context) {
        super(context);
        initialize(context);
    }

    public SVSAdLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SVSAdLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    // -----------------------> Initialization

    private void initialize(Context context){
    }

    // ----------------------->  Public

    public void reset() {
        // Posting to the main looper keeps the change on the UI thread and orders it after any
        // update already posted.
        SCSUtil.getMainLooperHandler().post(new Runnable() {
            @Override
            public void run() {
                setText("");
            }
        });
    }

    public void update(final SVSAdBreakType adBreakType, final long adBreakPosition, final long adBreakDuration){

        // convert position to remaining duration
        long remainingDuration = (adBreakDuration - adBreakPosition);
        // For example, a duration of 30 and a position of 31 give -1, which is shown as 0.
        if (remainingDuration <= 0) {
            // ensure remaining duration never goes below 0
            remainingDuration = 0;
        }
        // This final copy lets the anonymous Runnable capture the clamped value.
        final long remainingTime = remainingDuration;

        // post UI update
        SCSUtil.getMainLooperHandler().post(new Runnable() {
            @Override
            public void run() {
                switch (adBreakType) {
                    // UNKNOWN leaves whatever text is already shown; it does not clear it.
                    case UNKNOWN:
                        // nothing to display
                        break;
                    case PREROLL:
                        // Each break type uses its own string resource, with the formatted
                        // remaining time as the format argument.
                        setText(getContext().getString(R.string.svs_ui_adbreak_preroll_countdown_message, SCSTimeUtil.timeRepresentationFromDuration(remainingTime)));
                        break;
                    case MIDROLL:
                        setText(getContext().getString(R.string.svs_ui_adbreak_midroll_countdown_message, SCSTimeUtil.timeRepresentationFromDuration(remainingTime)));
                        break;
                    case POSTROLL:
                        setText(getContext().getString(R.string.svs_ui_adbreak_postroll_countdown_message, SCSTimeUtil.timeRepresentationFromDuration(remainingTime)));
                        break;
                }
            }
        });
    }
}
