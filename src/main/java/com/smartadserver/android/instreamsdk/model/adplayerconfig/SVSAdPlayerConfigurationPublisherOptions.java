package com.smartadserver.android.instreamsdk.model.adplayerconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.smartadserver.android.instreamsdk.util.SVSConstants;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>{@code SVSAdPlayerConfigurationPublisherOptions} defines options set by the publisher: skip
 * delay, timeouts, ad call modes.</p>
 */
public class SVSAdPlayerConfigurationPublisherOptions implements Parcelable, Serializable {

    /**
     * The configuration keys are the remote logging key constants, so the names read here change
     * whenever those constants do.
     */
    private static final String FORCE_SKIP_DELAY_KEY = SVSConstants.RemoteLogging.JSON_KEY_PUBLISHER_FORCE_SKIP_DELAY;
    private static final String SKIP_DELAY_KEY = SVSConstants.RemoteLogging.JSON_KEY_PUBLISHER_SKIP_DELAY;
    private static final String TOTAL_TIMEOUT_KEY = SVSConstants.RemoteLogging.JSON_KEY_PUBLISHER_TOTAL_TIMEOUT;
    private static final String REQUEST_TIMEOUT_KEY = SVSConstants.RemoteLogging.JSON_KEY_PUBLISHER_REQUEST_TIMEOUT;
    private static final String ENABLE_SSAR_KEY = SVSConstants.RemoteLogging.JSON_KEY_PUBLISHER_ENABLE_SSAR;
    private static final String ENABLE_AD_BREAK_AUTOPLAY_KEY = SVSConstants.RemoteLogging.JSON_KEY_PUBLISHER_ENABLE_AD_BREAK_AUTOPLAY;
    private static final String ENABLE_UNIVERSAL_AD_ID_CONTROL_POLICY_KEY = SVSConstants.RemoteLogging.JSON_KEY_PUBLISHER_ENABLE_UNIVERSAL_AD_ID_CONTROL_POLICY;
    private static final String ENABLE_CLICK_THROUGH_BUTTON_KEY = SVSConstants.RemoteLogging.JSON_KEY_PUBLISHER_ENABLE_CLICK_THROUGH_BUTTON_KEY;
    /**
     * This key alone is a literal rather than a SVSConstants.RemoteLogging constant.
     */
    private static final String NUMBER_OF_PASSBACK_ADS_KEY = "numberOfPassbackAds";

    private boolean forceSkipDelay;
    private long skipDelay;
    private int totalTimeout;
    private int requestTimeout;
    private boolean enableSSAR;
    private boolean enableAdBreakAutoplay;
    private boolean enableUniversalAdIdControlPolicy;
    private boolean enableClickThroughButton;
    private int numberOfPassbackAds;

    public SVSAdPlayerConfigurationPublisherOptions() {
        resetValues();
    }

    public SVSAdPlayerConfigurationPublisherOptions(String configJSONString) throws JSONException {
        // this() sets the defaults first; each opt call below falls back to the field's current
        // value.
        this();

        // Throws JSONException when the text is not a JSON object.
        JSONObject jsonObject = new JSONObject(configJSONString);

        // Each option keeps its default when the key is missing or of the wrong type.
        forceSkipDelay = jsonObject.optBoolean(FORCE_SKIP_DELAY_KEY, forceSkipDelay);
        // A number in a string, such as "1500", is read as 1500, and a fraction is cut, so 1500.9
        // gives 1500.
        skipDelay = jsonObject.optLong(SKIP_DELAY_KEY, skipDelay);
        totalTimeout = jsonObject.optInt(TOTAL_TIMEOUT_KEY, totalTimeout);
        requestTimeout = jsonObject.optInt(REQUEST_TIMEOUT_KEY, requestTimeout);
        enableSSAR = jsonObject.optBoolean(ENABLE_SSAR_KEY, enableSSAR);
        enableAdBreakAutoplay = jsonObject.optBoolean(ENABLE_AD_BREAK_AUTOPLAY_KEY, enableAdBreakAutoplay);
        enableUniversalAdIdControlPolicy = jsonObject.optBoolean(ENABLE_UNIVERSAL_AD_ID_CONTROL_POLICY_KEY, enableUniversalAdIdControlPolicy);
        enableClickThroughButton = jsonObject.optBoolean(ENABLE_CLICK_THROUGH_BUTTON_KEY, enableClickThroughButton);
        numberOfPassbackAds = jsonObject.optInt(NUMBER_OF_PASSBACK_ADS_KEY, numberOfPassbackAds);
    }

    /**
     * Builds an SVSAdPlayerConfigurationPublisherOptions object from this parcelable.
     *
     * @param in the parcel
     */
    private SVSAdPlayerConfigurationPublisherOptions(Parcel in) {
        // Reads in the same order as writeToParcel.
        forceSkipDelay = in.readByte() != 0;
        // Each read must match the type and position of its write: skipDelay is a long, so reading
        // it as an int would shift every later field.
        skipDelay = in.readLong();
        totalTimeout = in.readInt();
        requestTimeout = in.readInt();
        enableSSAR = in.readByte() != 0;
        enableAdBreakAutoplay = in.readByte() != 0;
        enableUniversalAdIdControlPolicy = in.readByte() != 0;
        enableClickThroughButton = in.readByte() != 0;
        numberOfPassbackAds = in.readInt();
    }

    // region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and width of these writes are the parcel format: one byte per flag, a long for
        // the skip delay, ints for the rest.
        dest.writeByte((byte) (forceSkipDelay ? 1 : 0));
        dest.writeLong(skipDelay);
        dest.writeInt(totalTimeout);
        dest.writeInt(requestTimeout);
        dest.writeByte((byte) (enableSSAR ? 1 : 0));
        dest.writeByte((byte) (enableAdBreakAutoplay ? 1 : 0));
        dest.writeByte((byte) (enableUniversalAdIdControlPolicy ? 1 : 0));
        dest.writeByte((byte) (enableClickThroughButton ? 1 : 0));
        dest.writeInt(numberOfPassbackAds);
    }

    public static final Creator<SVSAdPlayerConfigurationPublisherOptions> CREATOR = new Creator<SVSAdPlayerConfigurationPublisherOptions>() {

        public SVSAdPlayerConfigurationPublisherOptions createFromParcel(Parcel in) {
            return new SVSAdPlayerConfigurationPublisherOptions(in);
        }

        public SVSAdPlayerConfigurationPublisherOptions[] newArray(int size) {
            return new SVSAdPlayerConfigurationPublisherOptions[size];
        }
    };
    // endregion

    /**
     * Resets the publisher options to their default values: trafficked skip settings, default
     * timeouts, ad break autoplay on, everything else off.
     */
    private void resetValues() {
        forceSkipDelay = false;
        skipDelay = 0;
        totalTimeout = SVSConstants.TOTAL_TIMEOUT_DEFAULT_VALUE;
        requestTimeout = SVSConstants.REQUEST_TIMEOUT_DEFAULT_VALUE;
        enableSSAR = false;
        // Ad break autoplay is the only flag that defaults to true.
        enableAdBreakAutoplay = true;
        enableUniversalAdIdControlPolicy = false;
        enableClickThroughButton = false;
        numberOfPassbackAds = 0;
    }

    /**
     * Gets whether the publisher skip delay is used instead of the trafficked one.
     */
    public boolean isForceSkipDelay() {
        return forceSkipDelay;
    }

    /**
     * Sets whether the publisher skip delay is used instead of the trafficked one.
     */
    public void setForceSkipDelay(boolean forceSkipDelay) {
        this.forceSkipDelay = forceSkipDelay;
    }

    /**
     * Gets the publisher skip delay in milliseconds (negative means not skippable).
     */
    public long getSkipDelay() {
        return skipDelay;
    }

    /**
     * Sets the publisher skip delay in milliseconds (negative means not skippable).
     */
    public void setSkipDelay(long skipDelay) {
        this.skipDelay = skipDelay;
    }

    /**
     * Gets the global ad loading and playback timeout in milliseconds.
     */
    public int getTotalTimeout() {
        return totalTimeout;
    }

    /**
     * Gets the ad request timeout in milliseconds.
     */
    public int getRequestTimeout() {
        return requestTimeout;
    }

    /**
     * Gets whether server side ad requests (SSAR) are enabled.
     */
    public boolean isEnableSSAR() {
        return enableSSAR;
    }

    /**
     * Gets whether the ads of an ad break play one after the other without waiting.
     */
    public boolean isEnableAdBreakAutoplay() {
        return enableAdBreakAutoplay;
    }

    /**
     * Gets whether the universal ad id control policy is enabled.
     */
    public boolean isEnableUniversalAdIdControlPolicy() {
        return enableUniversalAdIdControlPolicy;
    }

    /**
     * Gets whether the click-through button is shown; when it is not, a tap on the player is the
     * ad click.
     */
    public boolean isEnableClickThroughButton() {
        return enableClickThroughButton;
    }

    /**
     * Gets the number of passback ads requested in each ad call.
     */
    public int getNumberOfPassbackAds() {
        return numberOfPassbackAds;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SVSAdPlayerConfigurationPublisherOptions)) {
            return false;
        }

        SVSAdPlayerConfigurationPublisherOptions other = (SVSAdPlayerConfigurationPublisherOptions) o;

        // Compares all nine fields. A new field must be added here, in hashCode and on both sides
        // of the parcel.
        return (forceSkipDelay == other.forceSkipDelay) &&
                (skipDelay == other.skipDelay) &&
                (totalTimeout == other.totalTimeout) &&
                (requestTimeout == other.requestTimeout) &&
                (enableSSAR == other.enableSSAR) &&
                (enableAdBreakAutoplay == other.enableAdBreakAutoplay) &&
                (enableUniversalAdIdControlPolicy == other.enableUniversalAdIdControlPolicy) &&
                (enableClickThroughButton == other.enableClickThroughButton) &&
                (numberOfPassbackAds == other.numberOfPassbackAds);
    }

    @Override
    public int hashCode() {
        // The fields are boxed into an array in the same set as equals, so equal options hash
        // alike.
        return Arrays.hashCode(new Object[]{
                forceSkipDelay,
                skipDelay,
                totalTimeout,
                requestTimeout,
                enableSSAR,
                enableAdBreakAutoplay,
                enableUniversalAdIdControlPolicy,
                enableClickThroughButton,
                numberOfPassbackAds});
    }
}
