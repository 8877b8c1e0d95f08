package com.smartadserver.android.instreamsdk.model.adplayerconfig;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.smartadserver.android.coresdk.util.SCSUtil;

import java.io.Serializable;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>{@code SVSAdPlayerConfigurationDisplayOptions} defines options of the ad player display.</p>
 */
public class SVSAdPlayerConfigurationDisplayOptions implements Parcelable, Serializable {

    private static final String BACKGROUND_COLOR_KEY = "backColor";
    private static final String ENABLE_PAUSE_KEY = "enablePause";
    private static final String ENABLE_SOUND_KEY = "enableSound";
    private static final String ENABLE_FULLSCREEN_KEY = "enableFullscreen";
    private static final String AUTO_HIDE_CONTROLS_KEY = "autoHideControls";
    private static final String ENABLE_COUNTDOWN_VIDEO = "enableCountdownVideo";
    private static final String ENABLE_COUNTDOWN_SKIP = "enableCountdownSkip";
    private static final String RESTRICT_CONTROLS_TO_AD_PLAYER_BOUNDS = "restrictControlsToAdPlayerBounds";

    private int backgroundColor;
    private boolean enablePause;
    private boolean enableSound;
    private boolean enableFullscreen;
    private boolean autoHideControls;
    private boolean enableCountdownVideo;
    private boolean enableCountdownSkip;
    private boolean restrictControlsToAdPlayerBounds;

    public SVSAdPlayerConfigurationDisplayOptions() {
        resetValues();
    }

    public SVSAdPlayerConfigurationDisplayOptions(String configJSONString) throws JSONException {
        this();

        JSONObject jsonObject = new JSONObject(configJSONString);

        // optString returns "" when the key is missing, so the default color is kept.
        String backColorString = jsonObject.optString(BACKGROUND_COLOR_KEY);
        if (backColorString.length() > 0) {
            // Accepts hex written with a "0x" prefix, e.g. "0xFF0000" becomes "#FF0000". Every
            // "0x" in the string is removed, not just the leading one.
            String colorCode = backColorString.replace("0x", "");
            try {
                // Color.parseColor throws IllegalArgumentException on a bad code, which the catch
                // below ignores, keeping black.
                backgroundColor = Color.parseColor("#"+colorCode);
            } catch (Exception e) {
                // invalid color code, keep the default background color
            }
        }

        // Each flag keeps its default when the key is missing or not a boolean.
        enablePause = jsonObject.optBoolean(ENABLE_PAUSE_KEY, enablePause);
        enableSound = jsonObject.optBoolean(ENABLE_SOUND_KEY, enableSound);
        autoHideControls = jsonObject.optBoolean(AUTO_HIDE_CONTROLS_KEY, autoHideControls);
        enableFullscreen = jsonObject.optBoolean(ENABLE_FULLSCREEN_KEY, enableFullscreen);
        enableCountdownSkip= jsonObject.optBoolean(ENABLE_COUNTDOWN_SKIP, enableCountdownSkip);
        enableCountdownVideo= jsonObject.optBoolean(ENABLE_COUNTDOWN_VIDEO, enableCountdownVideo);
        restrictControlsToAdPlayerBounds = jsonObject.optBoolean(RESTRICT_CONTROLS_TO_AD_PLAYER_BOUNDS, restrictControlsToAdPlayerBounds);
    }

    /**
     * Builds an SVSAdPlayerConfigurationDisplayOptions object from this parcelable.
     *
     * @param in the parcel
     */
    private SVSAdPlayerConfigurationDisplayOptions(Parcel in) {
        // Reads in the same order as writeToParcel. The boolean fields travel as single bytes, 1
        // or 0.
        backgroundColor = in.readInt();
        enablePause = in.readByte() != 0;
        enableSound = in.readByte() != 0;
        autoHideControls = in.readByte() != 0;
        enableFullscreen = in.readByte() != 0;
        enableCountdownVideo = in.readByte() != 0;
        enableCountdownSkip = in.readByte() != 0;
        restrictControlsToAdPlayerBounds = in.readByte() != 0;
    }

    // region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must stay in step with the parcel constructor; booleans are written as a
        // byte because they are read back with readByte.
        dest.writeInt(backgroundColor);
        dest.writeByte((byte) (enablePause ? 1 : 0));
        dest.writeByte((byte) (enableSound ? 1 : 0));
        dest.writeByte((byte) (autoHideControls ? 1 : 0));
        dest.writeByte((byte) (enableFullscreen ? 1 : 0));
        dest.writeByte((byte) (enableCountdownVideo ? 1 : 0));
        dest.writeByte((byte) (enableCountdownSkip ? 1 : 0));
        dest.writeByte((byte) (restrictControlsToAdPlayerBounds ? 1 : 0));
    }

    public static final Creator<SVSAdPlayerConfigurationDisplayOptions> CREATOR = new Creator<SVSAdPlayerConfigurationDisplayOptions>() {

        public SVSAdPlayerConfigurationDisplayOptions createFromParcel(Parcel in) {
            return new SVSAdPlayerConfigurationDisplayOptions(in);
        }

        public SVSAdPlayerConfigurationDisplayOptions[] newArray(int size) {
            return new SVSAdPlayerConfigurationDisplayOptions[size];
        }
    };
    // endregion

    /**
     * Resets the ad display options to their default values.
     */
    private void resetValues() {
        // The defaults are black with every option enabled. The JSON constructor only overrides
        // keys that are present.
        backgroundColor = Color.BLACK;
        enablePause = true;
        enableFullscreen = true;
        enableSound = true;
        enableCountdownVideo = true;
        enableCountdownSkip = true;
        autoHideControls = true;
        restrictControlsToAdPlayerBounds = true;
    }

    /**
     * Gets the background color of the ad player.
     */
    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Gets whether the pause button is enabled or not in the player controls.
     */
    public boolean isEnablePause() {
        return enablePause;
    }

    /**
     * Gets whether the sound is enabled or not.
     */
    public boolean isEnableSound() {
        return enableSound;
    }

    /**
     * Gets whether the auto hide controls mode is enabled or not.
     */
    public boolean isAutoHideControls() {
        return autoHideControls;
    }

    /**
     * Gets whether the fullscreen option is enabled or not.
     */
    public boolean isEnableFullscreen() {
        // Always false on a television, whatever was configured. The stored flag is left
        // unchanged, so equals still compares the configured value.
        return enableFullscreen && !SCSUtil.isTelevision();
    }

    /**
     * Sets whether the fullscreen option is enabled or not.
     */
    public void setEnableFullscreen(boolean enableFullscreen) {
        this.enableFullscreen = enableFullscreen;
    }

    /**
     * Gets whether the video countdown is displayed or not.
     */
    public boolean isEnableCountdownVideo() {
        return enableCountdownVideo;
    }

    /**
     * Sets whether the video countdown is displayed or not.
     */
    public void setEnableCountdownVideo(boolean enableCountdownVideo) {
        this.enableCountdownVideo = enableCountdownVideo;
    }

    /**
     * Gets whether the skip countdown is displayed or not.
     */
    public boolean isEnableCountdownSkip() {
        return enableCountdownSkip;
    }

    /**
     * Sets whether the skip countdown is displayed or not.
     */
    public void setEnableCountdownSkip(boolean enableCountdownSkip) {
        this.enableCountdownSkip = enableCountdownSkip;
    }

    /**
     * Gets whether the controls displayed by the SDK should be within ad view bounds.
     * @return <i>true</i> to restrict the controls to the ad view bounds (which is probably the
     * video view bounds). <i>false</i> if the controls can be positioned out of the ad view bounds.
     * The default value is <i>true</i>.
     */
    public boolean isRestrictControlsToAdPlayerBounds() {
        return restrictControlsToAdPlayerBounds;
    }

    /**
     * Sets whether the controls displayed by the SDK should be within ad view bounds.
     * @param restrictControlsToAdPlayerBounds <i>true</i> to restrict the controls to the ad view bounds (which is probably the
     * video view bounds). <i>false</i> if the controls can be positioned out of the ad view bounds.
     * The default value is <i>true</i>.
     */
    public void setRestrictControlsToAdPlayerBounds(boolean restrictControlsToAdPlayerBounds) {
        this.restrictControlsToAdPlayerBounds = restrictControlsToAdPlayerBounds;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SVSAdPlayerConfigurationDisplayOptions)) {
            return false;
        }

        SVSAdPlayerConfigurationDisplayOptions other = (SVSAdPlayerConfigurationDisplayOptions) o;

        return (backgroundColor == other.backgroundColor) &&
                (enableSound == other.enableSound) &&
                (enablePause == other.enablePause) &&
                (autoHideControls == other.autoHideControls) &&
                (enableFullscreen == other.enableFullscreen) &&
                (enableCountdownVideo == other.enableCountdownVideo) &&
                (enableCountdownSkip == other.enableCountdownSkip)&&
                (restrictControlsToAdPlayerBounds == other.restrictControlsToAdPlayerBounds) ;
    }

    @Override
    public int hashCode() {
     // Includes the same fields as equals, so equal objects hash alike; the different order from
     // equals does not matter.
     return Arrays.hashCode(new Object[]{
             backgroundColor,
             enablePause,
             enableSound,
             enableFullscreen,
             autoHideControls,
             enableCountdownSkip,
             enableCountdownVideo,
             restrictControlsToAdPlayerBounds});
    }


}
