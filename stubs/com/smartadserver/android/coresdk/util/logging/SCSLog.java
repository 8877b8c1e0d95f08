// Stand-in for the core ad SDK's logger: logs through android.util.Log when its data source (or a debug build) allows.
package com.smartadserver.android.coresdk.util.logging;

import android.util.Log;

public class SCSLog {

    public enum Level {
        ERROR,
        DEBUG
    }

    private final String libraryName;
    private final SCSLogDataSource logDataSource;
    private final boolean builtInDebug;

    protected SCSLog(String libraryName, SCSLogDataSource logDataSource, boolean builtInDebug) {
        this.libraryName = libraryName;
        this.logDataSource = logDataSource;
        this.builtInDebug = builtInDebug;
    }

    private boolean isLogEnabled(Level level) {
        return builtInDebug || logDataSource.isLogEnabled(level);
    }

    public void logDebug(String tag, String message) {
        if (isLogEnabled(Level.DEBUG)) {
            Log.d(libraryName, "[" + tag + "] " + message);
        }
    }

    public void logError(String message) {
        if (isLogEnabled(Level.ERROR)) {
            Log.e(libraryName, message);
        }
    }
}
