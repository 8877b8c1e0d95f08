// Stand-in for the in-stream SDK's telemetry logger (ad service): keeps the remote logger
// configuration it is given and sends nothing.
package com.smartadserver.android.instreamsdk.components.remotelogger;

import java.util.Map;

public class SVSRemoteLogger {

    private static SVSRemoteLogger sharedInstance = null;

    private Map<String, Object> remoteConfig;

    public synchronized static SVSRemoteLogger getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new SVSRemoteLogger();
        }
        return sharedInstance;
    }

    private SVSRemoteLogger() {
    }

    /**
     * Keeps the "logger" section of the remote configuration.
     */
    public void configureFromRemoteConfig(Map<String, Object> remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /**
     * The channel an ad came from; no constant is used by the SDK's sources here.
     */
    public enum ChannelType {
        ;

        private final int value;

        ChannelType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
