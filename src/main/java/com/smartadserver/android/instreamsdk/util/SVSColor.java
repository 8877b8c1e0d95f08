/*
 * Resolves a color resource id to its packed ARGB integer using the given context.
 */
package com.smartadserver.android.instreamsdk.util;

import android.content.Context;

public class SVSColor {

    public static int getColor(Context context, int id) {
        // Context.getColor requires API level 23 and throws Resources.NotFoundException for an
        // unknown id.
        return context.getColor(id);
    }
}
