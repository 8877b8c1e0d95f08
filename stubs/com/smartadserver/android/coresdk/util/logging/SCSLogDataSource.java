// Stand-in for the core ad SDK's log data source: tells which levels are logged.
package com.smartadserver.android.coresdk.util.logging;

public interface SCSLogDataSource {

    boolean isLogEnabled(SCSLog.Level level);
}
