/*
 * Tints the spinner of a standard ProgressBar with the SDK controls colour. Every constructor
 * applies the tint through initialize.
 */
package com.smartadserver.android.instreamsdk.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.smartadserver.android.instreamsdk.R;
import com.smartadserver.android.instreamsdk.util.SVSColor;

public class SVSProgressBar extends ProgressBar {

    /**
     * This colour resource id is resolved to a colour at initialization through SVSColor.
     */
    private static final int PROGRESS_BAR_COLOR_TINT_ID = R.color.svs_ui_controls_tint;

    public SVSProgressBar(Context context) {
        super(context);
        initialize(context);
    }

    public SVSProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SVSProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    // -----------------------> Initialization

    private void initialize(Context context){
        // SRC_IN replaces the drawable's colours with the tint while keeping its shape's alpha.
        // Only the indeterminate drawable is tinted.
        getIndeterminateDrawable().setColorFilter(SVSColor.getColor(context,PROGRESS_BAR_COLOR_TINT_ID) , PorterDuff.Mode.SRC_IN);
    }
}
