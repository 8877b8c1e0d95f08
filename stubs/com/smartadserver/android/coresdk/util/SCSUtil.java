// Stand-in for the core ad SDK's general utilities: each does its real work with the Android and okhttp APIs.
package com.smartadserver.android.coresdk.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeSet;

import okhttp3.OkHttpClient;

public class SCSUtil {

    public interface StringCallback {
        void javascriptExecuted(String value);
    }

    private static volatile Context lastKnownApplicationContext = null;
    private static OkHttpClient sharedOkHttpClient = null;

    /**
     * Records the application context of the given context as the last known one.
     */
    public static void initSDK(Context context) {
        lastKnownApplicationContext = context.getApplicationContext();
    }

    public static Context getLastKnownApplicationContext() {
        return lastKnownApplicationContext;
    }

    public static Handler getMainLooperHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean isUIThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static synchronized OkHttpClient getSharedOkHttpClient() {
        if (sharedOkHttpClient == null) {
            sharedOkHttpClient = new OkHttpClient();
        }
        return sharedOkHttpClient;
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * True when the last known application context runs in television UI mode; false when there is none.
     */
    public static boolean isTelevision() {
        Context context = lastKnownApplicationContext;
        if (context == null) {
            return false;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isAmazonFireTV() {
        return Build.MODEL != null && Build.MODEL.startsWith("AFT");
    }

    /**
     * Builds "key=value" pairs, both URL-encoded (UTF-8), joined by "&amp;".
     */
    public static String getQueryStringFromParametersMap(Map<String, String> parameters) {
        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (queryString.length() > 0) {
                queryString.append('&');
            }
            queryString.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return queryString.toString();
    }

    /**
     * Converts a map to a JSONObject whose keys are in sorted order; nested maps are converted too.
     */
    @SuppressWarnings("unchecked")
    public static JSONObject mapToSortedJSONObject(Map<String, Object> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (String key : new TreeSet<>(map.keySet())) {
            Object value = map.get(key);
            if (value instanceof Map) {
                value = mapToSortedJSONObject((Map<String, Object>) value);
            }
            jsonObject.put(key, value);
        }
        return jsonObject;
    }

    public static double[] doubleArrayFromJsonArray(JSONArray jsonArray) throws JSONException {
        double[] result = new double[jsonArray.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = jsonArray.getDouble(i);
        }
        return result;
    }

    public static String[] stringArrayFromJsonArray(JSONArray jsonArray) throws JSONException {
        String[] result = new String[jsonArray.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = jsonArray.getString(i);
        }
        return result;
    }

    /**
     * Evaluates the script on the web view from the main thread; the result goes to the callback, if any.
     */
    public static void executeJavascriptOnWebView(final WebView webView, final String javascript, final StringCallback callback) {
        Runnable runnable = () -> webView.evaluateJavascript(javascript, callback == null ? null : callback::javascriptExecuted);
        if (isUIThread()) {
            runnable.run();
        } else {
            getMainLooperHandler().post(runnable);
        }
    }
}
