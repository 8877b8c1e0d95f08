package com.smartadserver.android.instreamsdk.util.logging;

import com.smartadserver.android.coresdk.util.logging.SCSLog;
import com.smartadserver.android.coresdk.util.logging.SCSLogDataSource;
import com.smartadserver.android.instreamsdk.util.SVSConfiguration;
import com.smartadserver.android.instreamsdk.util.SVSLibraryInfo;

/**
 * Singleton implementation of SCSLog for the instream library.
 */
public class SVSLog extends SCSLog {

    /**
     * Shared instance of the class (singleton)
     */
    private static SVSLog sharedInstance = null;

    /**
     * Thread safe getter for the unique class instance
     * @return the class instance
     */
    public static synchronized SVSLog getSharedInstance() {
        // Guarded by the synchronized method so only one instance is ever created, even when
        // several threads ask for it at once.
        if (sharedInstance == null) {
            // Name and built-in debug flag both come from the library info singleton, while the
            // configuration singleton acts as the log data source; both must be obtainable here.
            sharedInstance =  new SVSLog(SVSLibraryInfo.getSharedInstance().getName(), SVSConfiguration.getSharedInstance(), SVSLibraryInfo.getSharedInstance().isBuiltInDebug());
        }

        return sharedInstance;
    }


    /**
     * Private constructor of SVSLog.
     * @param libraryName the library name
     * @param logDataSource the log data source
     * @param builtInDebug the debug mode activation
     */
    private SVSLog(String libraryName, SCSLogDataSource logDataSource, boolean builtInDebug) {
        super(libraryName, logDataSource, builtInDebug);
    }


}
