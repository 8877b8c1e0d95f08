// Stand-in for the core ad SDK's application info helper: reads the package name from the context.
package com.smartadserver.android.coresdk.util;

import android.content.Context;

public class SCSAppUtil {

    private static SCSAppUtil sharedInstance = null;

    private final Context context;

    private SCSAppUtil(Context context) {
        this.context = context;
    }

    public static synchronized SCSAppUtil getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new SCSAppUtil(context.getApplicationContext());
        }
        return sharedInstance;
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}
