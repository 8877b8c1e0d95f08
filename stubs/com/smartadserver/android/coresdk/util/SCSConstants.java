// Stand-in for the core ad SDK's constants: the tracking event names the in-stream SDK uses.
package com.smartadserver.android.coresdk.util;

public class SCSConstants {

    public enum VideoEvent {
        START,
        FIRST_QUARTILE,
        MIDPOINT,
        THIRD_QUARTILE,
        PAUSE,
        RESUME
    }

    public enum ViewabilityEvent {
        VIEWABLE
    }
}
