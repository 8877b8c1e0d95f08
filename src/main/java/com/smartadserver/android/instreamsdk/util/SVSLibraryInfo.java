package com.smartadserver.android.instreamsdk.util;

/**
 * Class {@link SVSLibraryInfo} used to identify the SDK.
 *
 * This is a singleton class.
 *
 * Its version number is hard-coded in the {@link #getVersion()} method.
 *
 */
public class SVSLibraryInfo {

    /**
     * Static instance of the current class.
     */
    private static SVSLibraryInfo sharedInstance = null;

    /**
     * Static accessor method.
     *
     * @return shared instance of the {@link SVSLibraryInfo}, ensuring the {@link #sharedInstance}
     * implementation of the singleton pattern.
     */
    public synchronized static SVSLibraryInfo getSharedInstance() {

        // Lazily created under the synchronized getter, so only one instance is ever made.
        if (sharedInstance == null) {
            sharedInstance = new SVSLibraryInfo();
        }

        return sharedInstance;
    }

    /**
     * Getter of the sdk name, information used in Native Request when raising an event.
     *
     * @return the specified {@code String} value.
     */
    public String getName() {
        return SVSConstants.VIDEO_SDK_NAME;
    }

    /**
     * Getter of the sdk marketing name.
     *
     * @return the specified {@code String} value.
     */
    public String getMarketingName() {
        return SVSConstants.VIDEO_SDK_MARKETING_NAME;
    }

    /**
     * Getter of the library version number, information used in Native Request when raising an event.
     *
     * @return the specified {@code String} value.
     */
    public String getVersion() {
        // Fixed version string, also sent in the version log at startup and with Open Measurement
        // initialization.
        return "7.20.2";
    }

    /**
     * Getter of the library revision number, information used in Native Request when raising an event.
     *
     * @return the specified {@code String} value.
     */
    public String getRevision() {
        // Fixed build revision identifier logged with the version.
        return "7ec29f62";
    }

    /**
     * Returns {@code true} if the library was built in debug mode.
     *
     * @return the specified {@code boolean} value.
     */
    public boolean isBuiltInDebug() {
        // Always false for this build.
        return false;
    }
}
