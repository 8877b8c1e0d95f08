package com.smartadserver.android.instreamsdk.model.adplayerconfig;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>{@code SVSAdPlayerConfigurationRTBOptions} holds the RTB parameters added to each ad call.
 * Each entry of the "rtb" configuration object becomes one ad call parameter.</p>
 */
public class SVSAdPlayerConfigurationRTBOptions implements Parcelable, Serializable {

    /**
     * Iteration order of the HashMap is not fixed. The parcel writes pairs in that order, and
     * reading rebuilds a map, so order does not matter.
     */
    private final HashMap<String, String> parameters = new HashMap<>();

    /**
     * No RTB parameter by default.
     */
    public SVSAdPlayerConfigurationRTBOptions() {
    }

    public SVSAdPlayerConfigurationRTBOptions(String configJSONString) throws JSONException {
        this();

        JSONObject jsonObject = new JSONObject(configJSONString);

        // Every key is kept; numbers and booleans are sent as their text.
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns numbers and booleans into text, e.g. 2 becomes "2"; a nested object
            // or array is sent as its JSON text.
            parameters.put(key, jsonObject.optString(key));
        }
    }

    /**
     * Builds an SVSAdPlayerConfigurationRTBOptions object from this parcelable.
     *
     * @param in the parcel
     */
    private SVSAdPlayerConfigurationRTBOptions(Parcel in) {
        // The entry count, then each key followed by its value, as written by writeToParcel.
        int size = in.readInt();
        // A count of 0 leaves the map empty; each pass reads a key, then its value.
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            parameters.put(key, in.readString());
        }
    }

    // region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The count goes first so the reader knows how many key and value pairs follow.
        dest.writeInt(parameters.size());
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }

    public static final Creator<SVSAdPlayerConfigurationRTBOptions> CREATOR = new Creator<SVSAdPlayerConfigurationRTBOptions>() {

        public SVSAdPlayerConfigurationRTBOptions createFromParcel(Parcel in) {
            return new SVSAdPlayerConfigurationRTBOptions(in);
        }

        public SVSAdPlayerConfigurationRTBOptions[] newArray(int size) {
            return new SVSAdPlayerConfigurationRTBOptions[size];
        }
    };
    // endregion

    /**
     * Puts the RTB parameters into the given map; existing entries with the same keys are
     * replaced.
     */
    public void getParameters(Map<String, String> parameterMap) {
        parameterMap.putAll(parameters);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SVSAdPlayerConfigurationRTBOptions)) {
            return false;
        }

        // Map equality ignores entry order, so two options built from the same keys in any order
        // are equal.
        return parameters.equals(((SVSAdPlayerConfigurationRTBOptions) o).parameters);
    }

    @Override
    public int hashCode() {
        return parameters.hashCode();
    }
}
