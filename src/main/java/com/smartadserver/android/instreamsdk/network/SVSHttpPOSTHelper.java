/*
 * Builds the body of POST requests as a shared helper. getSharedInstance lazily creates a single
 * instance that caches the application name and package. getCommonPOSTParameters merges the
 * caller's parameters with app, SDK, locale, network, identity and location fields into a sorted
 * JSONObject. The static getBodyStringFromParameters then turns that object into a URL-encoded
 * form body. Obtain the instance through getSharedInstance, which also initializes the Core SDK on
 * first use.
 */
package com.smartadserver.android.instreamsdk.network;

import android.content.Context;
import android.location.Location;

import com.smartadserver.android.coresdk.network.SCSNetworkInfo;
import com.smartadserver.android.coresdk.util.SCSLibraryInfo;
import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.coresdk.util.identity.SCSIdentity;
import com.smartadserver.android.instreamsdk.util.SVSConfiguration;
import com.smartadserver.android.instreamsdk.util.SVSConstants;
import com.smartadserver.android.instreamsdk.util.location.SVSLocationManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to build the parameters and body of POST requests.
 */
public class SVSHttpPOSTHelper {

    private static final String TAG = "SVSHttpPOSTHelper";

    // -----------------------> Static and unique instance

    private static SVSHttpPOSTHelper sharedInstance = null;

    /**
     * Being synchronized, concurrent first calls create only one instance. It keeps the
     * application context rather than the caller's context, so it does not hold a shorter-lived
     * context such as an Activity.
     */
    public static synchronized SVSHttpPOSTHelper getSharedInstance(Context context) {
        if (sharedInstance == null) {
            // inside the synchronized section, here the instance is sure to be only initializzed once
            Context appContext = context.getApplicationContext();
            sharedInstance = new SVSHttpPOSTHelper(appContext);
            // ensure Core SDK is initialized
            SCSUtil.initSDK(context);
        }

        return sharedInstance;
    }

    // -----------------------> Constructors

    private SVSHttpPOSTHelper(Context context) {
        this.applicationName = SCSUtil.getAppName(context);
        this.applicationPackage = SCSUtil.getAppPackageName(context);
        this.context = context;
    }

    // ----------------------->  Standard POST parameters

    public JSONObject getCommonPOSTParameters(Map<String, Object> parameters) {

        // copy non null parameters, converting collections to JSON arrays
        Map<String, Object> commonParameters = new HashMap<>();

        try {
            // Collection values become JSONArray and null values are dropped. For example,
            // tags=[a, b] and x=null yield a JSON array under tags and no x key.
            for (String key : parameters.keySet()) {
                Object value = parameters.get(key);
                if (value instanceof Collection) {
                    commonParameters.put(key, new JSONArray((Collection) value));
                } else {
                    if (value != null) {
                        commonParameters.put(key, value);
                    }
                }
            }

            // set basic parameters
            commonParameters.put("appname", applicationName);
            // These fixed keys are put after the caller's entries, so a caller value under the
            // same key, such as appname or platform, is overwritten.
            commonParameters.put("bundleid", applicationPackage);
            commonParameters.put("sdkversionid", SVSConstants.SDK_VERSION_ID);

            // android platform
            commonParameters.put("lang", Locale.getDefault().getLanguage());
            commonParameters.put("platform", "Android");

            // Core SDK info
            commonParameters.put("csdkversion", SCSLibraryInfo.getSharedInstance().getVersion());
            commonParameters.put("csdkrev", SCSLibraryInfo.getSharedInstance().getRevision());

            // network type
            commonParameters.put("connection", SCSNetworkInfo.getNetworkType() == SCSNetworkInfo.NetworkType.NETWORK_CONNECTION_TYPE_WIFI ? "wifi" : "cell");
            // additional radio access technology
            String radioAccessTechnology = SCSNetworkInfo.getRadioAccessTechnology();
            // The natech key is only sent when a radio access technology is reported.
            if (radioAccessTechnology != null) {
                commonParameters.put("natech", radioAccessTechnology);
            }

            // IDs
            SCSIdentity identity = SVSConfiguration.getSharedInstance().getIdentity();
            // is tracking allowed
            commonParameters.put("tracking", !identity.isTrackingLimited());

            // The uid, ifa and dntid keys are all skipped when the identity forbids sending IDs,
            // while tracking above is always sent.
            if(identity.canSendIDs()){
                // custom ad_id if is set
                String adID = identity.getCustomId();
                if(adID != null){
                    commonParameters.put("uid", adID);
                }

                // advertising id
                String advertisingId = identity.getAdvertisingId();
                if(advertisingId != null){
                    commonParameters.put("ifa", advertisingId);
                }else {
                    // The transient id is only a fallback when no advertising id exists, and it
                    // also requires the configuration flag to be enabled.
                    String transientId = identity.getTransientId();
                    if (transientId != null && SVSConfiguration.getSharedInstance().isTransientIdEnabled()) {
                        commonParameters.put("dntid", transientId);
                    }
                }
            }

            // add coords if available
            Location location = SVSLocationManager.getSharedInstance().getLocation();
            // Longitude and latitude are only added when the location manager has a location.
            if (location != null) {
                commonParameters.put("longitude", location.getLongitude());
                commonParameters.put("latitude", location.getLatitude());
            }

            // return a sorted JSONObject
            return SCSUtil.mapToSortedJSONObject(commonParameters);
        } catch (JSONException e) {
            // Any JSONException yields an empty object, so callers get no parameters at all rather
            // than an exception.
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * Wraps the JSON as the single form field jsonMessage. For example, {"a":1} becomes
     * jsonMessage=%7B%22a%22%3A1%7D.
     */
    public static String getBodyStringFromParameters(JSONObject postParameters) {

        String jsonString = postParameters.toString();

        try {
            jsonString = "jsonMessage=" + URLEncoder.encode(jsonString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the raw JSON string is returned without the jsonMessage= prefix.
            e.printStackTrace();
        }
        return jsonString;
    }

    // -----------------------> Properties

    // generic connection information
    private Context context;

    // application properties
    private String applicationName = null;
    /**
     * These two values are set once in the constructor from the application context.
     */
    private String applicationPackage = null;
}
