// Stand-in for the core ad SDK's remote logger manager (telemetry): plain, sends nothing.
package com.smartadserver.android.coresdk.components.remotelogger;

public class SCSRemoteLoggerManager {

    public SCSRemoteLoggerManager(Object config) {
    }
}
