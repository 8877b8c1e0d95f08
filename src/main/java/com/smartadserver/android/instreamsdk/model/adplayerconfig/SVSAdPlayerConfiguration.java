/*
 * Holds the five option groups a video ad player reads (display, publisher, RTB, format and VPAID)
 * and builds them in one of three ways: from defaults, from a configuration JSON string, or from a
 * Parcel. In the JSON path, the "player", "publisher", "rtb" and "vpaid" objects are handed as
 * strings to each option class's own parser. The format options are assembled here from the
 * "overlays" and "companions" objects. parseFromUrl downloads such a JSON string on a background
 * thread and returns the parsed result through a Future.
 */
package com.smartadserver.android.instreamsdk.model.adplayerconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.model.adobjects.SVSCompanionAdSlot;

import java.io.Serializable;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>{@code SVSAdPlayerConfiguration} defines a configuration to be used by a video ad player.</p>
 */
public class SVSAdPlayerConfiguration implements Parcelable, Serializable {

    /**
     * Top-level keys of the configuration JSON; a key that is absent or not a JSON object leaves
     * the matching option group at its defaults.
     */
    private static final String PLAYER_CONFIG_KEY = "player";
    private static final String PUBLISHER_CONFIG_KEY = "publisher";
    private static final String RTB_CONFIG_KEY = "rtb";
    private static final String OVERLAYS_CONFIG_KEY = "overlays";
    private static final String COMPANIONS_CONFIG_KEY = "companions";
    private static final String VPAID_CONFIG_KEY = "vpaid";

    /**
     * equals, hashCode and the Parcel round trip all cover these five groups, so a new group must
     * be added to each of them.
     */
    private SVSAdPlayerConfigurationDisplayOptions displayOptions;
    private SVSAdPlayerConfigurationPublisherOptions publisherOptions;
    private SVSAdPlayerConfigurationRTBOptions RTBOptions;
    private SVSAdPlayerConfigurationFormatOptions formatOptions;
    private SVSAdPlayerConfigurationVPAIDOptions VPAIDOptions;

    /**
     * Gives every group a default-valued instance, so a configuration starts with no null group.
     */
    public SVSAdPlayerConfiguration() {
        displayOptions = new SVSAdPlayerConfigurationDisplayOptions();
        publisherOptions = new SVSAdPlayerConfigurationPublisherOptions();
        RTBOptions = new SVSAdPlayerConfigurationRTBOptions();
        formatOptions = new SVSAdPlayerConfigurationFormatOptions();
        VPAIDOptions = new SVSAdPlayerConfigurationVPAIDOptions();
    }

    /**
     * Throws JSONException when the string is not a JSON object; any group constructor it calls
     * may throw it too.
     */
    public SVSAdPlayerConfiguration(String configJSONString) throws JSONException {
        // Runs first so that every group whose key is missing keeps the default built here.
        this();

        JSONObject jsonObject = new JSONObject(configJSONString);

        // Player config
        JSONObject playerJSONObject = jsonObject.optJSONObject(PLAYER_CONFIG_KEY);
        // optJSONObject returns null both for a missing key and for a non-object value; in either
        // case the default group is kept. The object is turned back into a string because the
        // group constructors take a string.
        if (playerJSONObject != null) {
            displayOptions = new SVSAdPlayerConfigurationDisplayOptions(playerJSONObject.toString());
        }

        // Publisher config
        JSONObject publisherJSONObject = jsonObject.optJSONObject(PUBLISHER_CONFIG_KEY);
        if (publisherJSONObject != null) {
            publisherOptions = new SVSAdPlayerConfigurationPublisherOptions(publisherJSONObject.toString());
        }

        // RTB config
        JSONObject rtbOptionsJSONObject = jsonObject.optJSONObject(RTB_CONFIG_KEY);
        if (rtbOptionsJSONObject != null) {
            RTBOptions = new SVSAdPlayerConfigurationRTBOptions(rtbOptionsJSONObject.toString());
        }

        // VPAID config
        JSONObject vpaidOptionsJSONObject = jsonObject.optJSONObject(VPAID_CONFIG_KEY);
        if (vpaidOptionsJSONObject != null) {
            VPAIDOptions = new SVSAdPlayerConfigurationVPAIDOptions(vpaidOptionsJSONObject.toString());
        }


        // Format config

        // start with default values for admin params
        SVSAdPlayerConfigurationFormatOptions defaultFormatOptions = new SVSAdPlayerConfigurationFormatOptions();
        // Format options are built value by value because two separate JSON objects feed them.
        // Each value starts from the defaults, so {"overlays":{"resize":false}} sets resize to
        // false while hideDuringPause, remove and the slot keep their default values.
        boolean hideOverlayDuringPause = defaultFormatOptions.isOverlaysHiddenDuringPause();
        boolean autoResizeOverlays = defaultFormatOptions.isOverlaysResized();
        boolean removeCompanions = defaultFormatOptions.isCompanionsRemovedAfterAdEnds();
        SVSCompanionAdSlot companionAdSlot = defaultFormatOptions.getCompanionsAdSlot();

        JSONObject overlaysFormatJSONObject = jsonObject.optJSONObject(OVERLAYS_CONFIG_KEY);
        if (overlaysFormatJSONObject != null) {
            hideOverlayDuringPause = overlaysFormatJSONObject.optBoolean("hideDuringPause", hideOverlayDuringPause);
            autoResizeOverlays = overlaysFormatJSONObject.optBoolean("resize", autoResizeOverlays);
        }

        JSONObject companionsFormatJSONObject = jsonObject.optJSONObject(COMPANIONS_CONFIG_KEY);
        if (companionsFormatJSONObject != null) {
            removeCompanions = companionsFormatJSONObject.optBoolean("remove", removeCompanions);
            // optString returns "" for a missing key, so an absent or empty "slot" keeps the
            // default companion slot.
            String slotString = companionsFormatJSONObject.optString("slot");
            if (slotString.length() > 0) {
                companionAdSlot = new SVSCompanionAdSlot(slotString);
            }
        }

        formatOptions = new SVSAdPlayerConfigurationFormatOptions(hideOverlayDuringPause, autoResizeOverlays, companionAdSlot, removeCompanions);

    }

    /**
     * Builds an SVSAdPlayerConfiguration object from this parcelable.
     *
     * @param in the parcel
     */
    private SVSAdPlayerConfiguration(Parcel in) {
        // Reads the groups in exactly the order writeToParcel writes them; changing the order on
        // one side only would hand each group another group's data. Each read uses the class
        // loader of its expected type.
        displayOptions = in.readParcelable(SVSAdPlayerConfigurationDisplayOptions.class.getClassLoader());
        publisherOptions = in.readParcelable(SVSAdPlayerConfigurationPublisherOptions.class.getClassLoader());
        RTBOptions = in.readParcelable(SVSAdPlayerConfigurationRTBOptions.class.getClassLoader());
        formatOptions = in.readParcelable(SVSAdPlayerConfigurationFormatOptions.class.getClassLoader());
        VPAIDOptions = in.readParcelable(SVSAdPlayerConfigurationVPAIDOptions.class.getClassLoader());
    }

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format read back by the private Parcel constructor.
        dest.writeParcelable(displayOptions, flags);
        dest.writeParcelable(publisherOptions, flags);
        dest.writeParcelable(RTBOptions, flags);
        dest.writeParcelable(formatOptions, flags);
        dest.writeParcelable(VPAIDOptions, flags);
    }

    public static final Creator<SVSAdPlayerConfiguration> CREATOR = new Creator<SVSAdPlayerConfiguration>() {

        public SVSAdPlayerConfiguration createFromParcel(Parcel in) {
            return new SVSAdPlayerConfiguration(in);
        }

        public SVSAdPlayerConfiguration[] newArray(int size) {
            return new SVSAdPlayerConfiguration[size];
        }
    };
    //endregion

    /**
     * Gets this ad player configuration display options.
     */
    public SVSAdPlayerConfigurationDisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    /**
     * Sets this ad player configuration display options.
     */
    public void setDisplayOptions(SVSAdPlayerConfigurationDisplayOptions options) {
        this.displayOptions = options;
    }

    /**
     * Gets this ad player configuration publisher options.
     */
    public SVSAdPlayerConfigurationPublisherOptions getPublisherOptions() {
        return publisherOptions;
    }

    /**
     * Sets this ad player configuration publisher options.
     */
    public void setPublisherOptions(SVSAdPlayerConfigurationPublisherOptions publisherOptions) {
        this.publisherOptions = publisherOptions;
    }

    /**
     * Gets this ad player configuration RTB options.
     */
    public SVSAdPlayerConfigurationRTBOptions getRTBOptions() {
        return RTBOptions;
    }

    /**
     * Sets this ad player configuration RTB options.
     */
    public void setRTBOptions(SVSAdPlayerConfigurationRTBOptions options) {
        this.RTBOptions = options;
    }

    /**
     * Gets this ad player configuration format options.
     */
    public SVSAdPlayerConfigurationFormatOptions getFormatOptions() {
        return formatOptions;
    }

    /**
     * Gets this ad player configuration VPAID options.
     */
    public SVSAdPlayerConfigurationVPAIDOptions getVPAIDOptions() {
        return VPAIDOptions;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Uses instanceof rather than a class check, so an instance of a subclass can compare
        // equal to a plain configuration.
        if (!(o instanceof SVSAdPlayerConfiguration)) {
            return false;
        }

        SVSAdPlayerConfiguration otherConfig = (SVSAdPlayerConfiguration) o;
        return ((displayOptions.equals(otherConfig.displayOptions)) &&
                (publisherOptions.equals(otherConfig.publisherOptions)) &&
                (RTBOptions.equals(otherConfig.RTBOptions)) &&
                (formatOptions.equals(otherConfig.formatOptions)) &&
                (VPAIDOptions.equals(otherConfig.VPAIDOptions)));
    }

    @Override
    public int hashCode() {
        // Hashes the same five groups that equals compares, so equal configurations produce equal
        // hash codes.
        return Arrays.hashCode(new Object[]{displayOptions, publisherOptions, RTBOptions, formatOptions, VPAIDOptions });
    }

    /**
     * Asynchronous method to retrieve the ad player configuration whose URL is provided.
     *
     * @param playerConfigURLString the URL of the configuration
     */
    public static Future<SVSAdPlayerConfiguration> parseFromUrl(final String playerConfigURLString) {

        // A null URL becomes "". OkHttp's Request.Builder.url then rejects it with
        // IllegalArgumentException inside the task, and the caller sees that as an
        // ExecutionException from Future.get.
        final String finalURLString = (playerConfigURLString == null) ? "" : playerConfigURLString;

        // use a single thread executor here because we must return immediately after creating the task
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        // Any failure in the task, whether network, HTTP parsing or JSON parsing, is not thrown
        // here; it is delivered when the caller calls get on the returned Future.
        Future<SVSAdPlayerConfiguration> future = executorService.submit(new Callable<SVSAdPlayerConfiguration>() {
            @Override
            public SVSAdPlayerConfiguration call() throws Exception {
                OkHttpClient httpClient = SCSUtil.getSharedOkHttpClient();
                // newBuilder produces a client that shares the shared client's connection pool and
                // dispatcher.
                OkHttpClient.Builder okHttpBuilder = httpClient.newBuilder();
                httpClient = okHttpBuilder.build();

                Request.Builder requestBuilder = new Request.Builder().url(finalURLString);

                Request request = requestBuilder.build();
                // The call blocks, which is acceptable only because it runs on the executor
                // thread. The status code is not examined, so whatever body arrives goes straight
                // to the JSON parser.
                Response response = httpClient.newCall(request).execute();
                ResponseBody responseBody = response.body();
                String responseBodyString = "";
                // A missing body leaves the string "", which the JSONObject constructor rejects
                // with JSONException.
                if (responseBody != null) {
                    responseBodyString = responseBody.string();
                }

                return new SVSAdPlayerConfiguration(responseBodyString);
            }
        });
        // shutdown still lets the one submitted task run to completion but refuses new tasks, so
        // the executor's thread ends after the fetch while the returned Future stays usable.
        executorService.shutdown();

        return future;
    }

}
