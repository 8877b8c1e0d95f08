// Stand-in for the display ad SDK's ad status (ad service, no ad server).
package com.smartadserver.android.library.model;

public enum SASAdStatus {
    NOT_AVAILABLE,
    READY
}
