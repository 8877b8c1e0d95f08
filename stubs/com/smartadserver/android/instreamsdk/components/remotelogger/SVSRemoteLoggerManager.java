// Stand-in for the in-stream SDK's remote logger manager (telemetry): plain, sends nothing.
package com.smartadserver.android.instreamsdk.components.remotelogger;

import com.smartadserver.android.coresdk.components.remotelogger.SCSRemoteLoggerManager;

public class SVSRemoteLoggerManager extends SCSRemoteLoggerManager {

    public SVSRemoteLoggerManager(Object config) {
        super(config);
    }
}
