package com.smartadserver.android.instreamsdk.model.adplayerconfig;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>{@code SVSAdPlayerConfigurationVPAIDOptions} defines options of the ad player for VPAID ads;
 * they replace the standard skip and countdown settings when a VPAID ad plays.</p>
 */
public class SVSAdPlayerConfigurationVPAIDOptions implements Parcelable, Serializable {

    private static final String ENABLE_SKIP_KEY = "enableSkip";
    private static final String ENABLE_COUNTDOWN_VIDEO_KEY = "enableCountdownVideo";

    private boolean enableSkip;
    private boolean enableCountdownVideo;

    /**
     * Both flags default to true, unlike most publisher flags.
     */
    public SVSAdPlayerConfigurationVPAIDOptions() {
        resetValues();
    }

    public SVSAdPlayerConfigurationVPAIDOptions(String configJSONString) throws JSONException {
        // Defaults are set first, so {"enableSkip": false} gives skip off and the countdown still
        // on.
        this();

        JSONObject jsonObject = new JSONObject(configJSONString);

        // Each flag keeps its default when the key is missing or not a boolean.
        enableSkip = jsonObject.optBoolean(ENABLE_SKIP_KEY, enableSkip);
        enableCountdownVideo = jsonObject.optBoolean(ENABLE_COUNTDOWN_VIDEO_KEY, enableCountdownVideo);
    }

    /**
     * Builds an SVSAdPlayerConfigurationVPAIDOptions object from this parcelable.
     *
     * @param in the parcel
     */
    private SVSAdPlayerConfigurationVPAIDOptions(Parcel in) {
        // Two bytes, read in writeToParcel's order; nonzero means true.
        enableSkip = in.readByte() != 0;
        enableCountdownVideo = in.readByte() != 0;
    }

    // region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One byte per flag, 1 for true, in the order the parcel constructor reads them.
        dest.writeByte((byte) (enableSkip ? 1 : 0));
        dest.writeByte((byte) (enableCountdownVideo ? 1 : 0));
    }

    public static final Creator<SVSAdPlayerConfigurationVPAIDOptions> CREATOR = new Creator<SVSAdPlayerConfigurationVPAIDOptions>() {

        public SVSAdPlayerConfigurationVPAIDOptions createFromParcel(Parcel in) {
            return new SVSAdPlayerConfigurationVPAIDOptions(in);
        }

        public SVSAdPlayerConfigurationVPAIDOptions[] newArray(int size) {
            return new SVSAdPlayerConfigurationVPAIDOptions[size];
        }
    };
    // endregion

    /**
     * Resets the VPAID options to their default values: both enabled.
     */
    private void resetValues() {
        enableSkip = true;
        enableCountdownVideo = true;
    }

    /**
     * Gets whether VPAID ads can be skipped.
     */
    public boolean isEnableSkip() {
        return enableSkip;
    }

    /**
     * Gets whether the video countdown is displayed for VPAID ads.
     */
    public boolean isEnableCountdownVideo() {
        return enableCountdownVideo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SVSAdPlayerConfigurationVPAIDOptions)) {
            return false;
        }

        SVSAdPlayerConfigurationVPAIDOptions other = (SVSAdPlayerConfigurationVPAIDOptions) o;

        return (enableSkip == other.enableSkip) &&
                (enableCountdownVideo == other.enableCountdownVideo);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares.
        return Arrays.hashCode(new Object[]{enableSkip, enableCountdownVideo});
    }
}
