package com.smartadserver.android.instreamsdk.adrules;

import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.model.adbreak.SVSAdBreakType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Simple Helper class for ad rule related utilities
 */


public class SVSAdRulesUtils {


    /**
     * Created ordered and normalized SVSAdRule list from array of SVSAdRule
     * Normalized means min durations and max durations must be sequential or empty
     * if a rule crosses over the min bound of the next rule, its max bound is cut to that min bound
     * if the next rule is a live rule (min duration of -1), the rule is dropped
     * <p>
     * For example:
     * <p>
     * 0 - 30 > A
     * 20 - 35 > B
     * 50 - 60 > C
     * <p>
     * Output:  0 - 20 > A, 20 - 35 > B, 50 - 60 > C
     *
     * @param adRules an array of SVSAdRule
     * @return a normalized and ordered Rules List
     */
    public static List<SVSAdRule> normalizeAndOrderAdRules(SVSAdRule[] adRules) {

        // 1. order rule array
        List<SVSAdRule> orderedRuleList = new ArrayList<>(Arrays.asList(adRules));

        // Sorting uses SVSAdRule's natural order, which the normalize pass relies on so that each
        // rule only needs to be compared with its immediate successor.
        Collections.sort(orderedRuleList);


        // 2. normalize rule array
        ListIterator<SVSAdRule> ruleListIterator = orderedRuleList.listIterator();

        while (ruleListIterator.hasNext()) {

            SVSAdRule currentRule = ruleListIterator.next();


            // nextIndex() equals size() for the last rule, which has no successor and is always
            // kept as is.
            if (ruleListIterator.nextIndex() < orderedRuleList.size()) {

                // The successor is read from the list rather than the iterator, so the iterator
                // stays positioned just after currentRule and remove() below targets currentRule.
                SVSAdRule nextRule = orderedRuleList.get(ruleListIterator.nextIndex());


                // A rule is rewritten when it overlaps the next rule's min bound, an open max (-1)
                // of a non-live rule included, or dropped when the next rule is a live rule (min
                // of -1). For example, 0-30 followed by 20-35 becomes 0-20.
                if ((currentRule.getMaxDuration() > nextRule.getMinDuration()) || (currentRule.getMaxDuration() == -1 && currentRule.getMinDuration() > -1) || nextRule.getMinDuration() == -1) {


                    // Removing before adding puts the truncated replacement in currentRule's old slot,
                    // so the sorted order is preserved. After add(), the iterator sits just before
                    // nextRule, so nextRule is compared next.
                    ruleListIterator.remove();


                    try {

                        // When the next rule is live, nothing is added back, so currentRule is dropped
                        // entirely.
                        if (nextRule.getMinDuration() > -1) {

                            // The new rule keeps currentRule's min, data and delay, and caps its max
                            // at nextRule's min. If the constructor rejects the bounds, currentRule is
                            // dropped instead.
                            ruleListIterator.add(new SVSAdRule(currentRule.getMinDuration(), nextRule.getMinDuration(), currentRule.getAdRuleDatas(), currentRule.getMinimumDelayBetweenAdBreaks()));

                        }

                    } catch (final IllegalArgumentException iae) {

                        //exception has been thrown because of intervals
                        //it seems that max or min or both have been wrongly defined, to avoid interval exception, just don't add currentRule in the list

                    }

                }


            }

        }

        return orderedRuleList;
    }

    /**
     * Select the SVSAdRule corresponding to the given duration in the given orderd list
     *
     * @param duration     a duration in ms
     * @param orderedRules an ordered list of SVSAdRule
     * @return an SVSAdRule in orderedRules suitable for duration, or null is no one matches
     */
    public static SVSAdRule selectAdRule(long duration, List<SVSAdRule> orderedRules) {

        SVSAdRule selectedRule = null;

        // Rules are scanned in list order and the first finite match wins, so overlapping input
        // must be normalized beforehand to get predictable results.
        for (SVSAdRule currentRule : orderedRules) {

            // Live rules match only a live duration of -1 and never stop the scan. A later finite
            // rule could still match, but a duration of -1 is below every non-negative min, so
            // only the last live rule is kept.
            if (currentRule.getMinDuration() == -1) {  // live case

                if (duration == -1) // live content

                    selectedRule = currentRule;

                continue;

            }


            // A negative max means an open upper bound. The max itself is exclusive, so a duration
            // equal to it falls into the next rule.
            if (duration >= currentRule.getMinDuration() && (duration < currentRule.getMaxDuration() || currentRule.getMaxDuration() < 0)) {

                // stop at first one matching
                selectedRule = currentRule;
                break;

            }

        }

        return selectedRule;

    }

    /**
     * Method to parse ad rule from a json input string
     *
     * @return Array of SVSAdRule. The array is empty if the JSON array is empty
     * @throws JSONException the Json is malformed
     */
    static public SVSAdRule[] parseAdRulesFromJSON(String jsonString) throws JSONException {


        // Throws JSONException on malformed input. Each element must be an object, otherwise the
        // cast below throws ClassCastException.
        JSONArray array = new JSONArray(jsonString);


        final int arrayLength = array.length();

        ArrayList<SVSAdRule> rulesList = new ArrayList<>();

        for (int i = 0; i < arrayLength; i++) {

            // Loop through the level values
            JSONObject jsonObj = (JSONObject) array.get(i);


            // duration_min and duration_max are required, and getDouble throws JSONException if
            // either is missing. Negative values such as -1 are kept as sentinels and not
            // converted.
            double rulesDurationMin = jsonObj.getDouble("duration_min"); // in seconds
            double rulesDurationMax = jsonObj.getDouble("duration_max"); // in seconds
            double minimumDelayBetweenAdBreaks = jsonObj.optDouble("minimumDelayBetweenAdBreaks", 0); // in seconds

            // convert non negative values to ms
            if (rulesDurationMin >= 0) {
                // Seconds become milliseconds, and the values are cast to int later, so 30.5 s
                // becomes 30500 ms.
                rulesDurationMin *= 1000;
            }
            if (rulesDurationMax >= 0) {
                rulesDurationMax *= 1000;
            }
            if (minimumDelayBetweenAdBreaks >= 0) {
                minimumDelayBetweenAdBreaks *= 1000;
            }

            // Get data object
            JSONObject jsonData = jsonObj.getJSONObject("data");


            // array of adruledata
            ArrayList<SVSAdRuleData> adRuleDataList = new ArrayList<>();


            // extract data of each ad break type if any
            for (SVSAdBreakType adBreakType : SVSAdBreakType.values()) {


                // Node names are the break type name with an "s" appended, so each type is looked
                // up under its plural key. Types whose node is absent are skipped.
                final String objectNodeName = adBreakType.getName() + "s";
                JSONObject adTypeJSONObj = jsonData.optJSONObject(objectNodeName);

                if (adTypeJSONObj != null) {

                    // instances is required once the node is present.
                    final int adTypeInstances = adTypeJSONObj.getInt("instances");
                    // Defaults to 0 when absent. A negative value is passed through unconverted.
                    double maxAdPodDuration = adTypeJSONObj.optDouble("maxAdPodDuration", 0); // in seconds

                    if (maxAdPodDuration >= 0) {
                        maxAdPodDuration *= 1000;
                    }

                    SVSAdRuleData adRuleData = null;

                    switch (adBreakType) {

                        case PREROLL:

                            adRuleData = SVSAdRuleData.createPrerollAdRuleData(adTypeInstances, (int) maxAdPodDuration);

                            break;

                        case MIDROLL:


                            // MIDROLL ONLY
                            JSONArray percentsJSONArray = adTypeJSONObj.optJSONArray("percents");
                            JSONArray timecodesJSONArray = adTypeJSONObj.optJSONArray("timecodes");

                            double offset = adTypeJSONObj.optDouble("offset", 0); // in seconds
                            // The -1 default means the offset/interval form is used only when
                            // interval is strictly positive.
                            double interval = adTypeJSONObj.optDouble("interval", -1); // in seconds

                            int timeDefinitionParamsNb = 0;


                            if (percentsJSONArray != null) {

                                timeDefinitionParamsNb++;
                                double[] percentsArray = SCSUtil.doubleArrayFromJsonArray(percentsJSONArray);
                                adRuleData = SVSAdRuleData.createMidrollAdRuleData(adTypeInstances, (int) maxAdPodDuration, percentsArray);

                            }

                            // When both percents and timecodes are present, the timecodes data
                            // overwrites the percents data, but the counter reaches 2 and the
                            // check below rejects it whenever instances > 0.
                            if (timecodesJSONArray != null) {

                                timeDefinitionParamsNb++;

                                String[] timecodesArray = SCSUtil.stringArrayFromJsonArray(timecodesJSONArray);

                                adRuleData = SVSAdRuleData.createMidrollAdRuleData(adTypeInstances, (int) maxAdPodDuration, timecodesArray);

                            } else if (interval > 0) {

                                if (offset >= 0) {
                                    offset *= 1000;
                                }
                                // This check always passes here, since the branch requires
                                // interval > 0.
                                if (interval >= 0) {
                                    interval *= 1000;
                                }

                                timeDefinitionParamsNb++;

                                adRuleData = SVSAdRuleData.createMidrollAdRuleData(adTypeInstances, (int) maxAdPodDuration, (int) offset, (int) interval);

                            }

                            // With instances of 0, a midroll with no timing, or with conflicting
                            // timing, is accepted and adRuleData may stay null, in which case it
                            // is not added.
                            if (adTypeInstances > 0 && timeDefinitionParamsNb != 1) {

                                // check throw exception validation
                                throw new IllegalArgumentException(
                                        "for a SVSAdRuleData, exactly one time parameter must properly defined: percents OR timecodes OR offset/interval");

                            }

                            break;


                        case POSTROLL:

                            adRuleData = SVSAdRuleData.createPostrollAdRuleData(adTypeInstances, (int) maxAdPodDuration);

                            break;

                        default:
                            break;

                    }


                    if (adRuleData != null) {

                        adRuleDataList.add(adRuleData);

                    }


                }

            }


            // Every rule must yield at least one data entry, otherwise the whole parse fails with
            // IllegalArgumentException.
            if (adRuleDataList.size() > 0) {

                rulesList.add(new SVSAdRule((int) rulesDurationMin, (int) rulesDurationMax, adRuleDataList.toArray(new SVSAdRuleData[0]), (int) minimumDelayBetweenAdBreaks));

            } else {

                throw new IllegalArgumentException(
                        "a SVSAdRule object must contain a least one valid SVSAdRuleData object");


            }


        }


        return rulesList.toArray(new SVSAdRule[0]);


    }


    /**
     * Method to parse and SVSAdRule array from an URL
     * The URL should return a json string that can be parsed with the {@link #parseAdRulesFromJSON(String)} method.
     *
     * @param urlString an URL where the json should de downloaded
     * @return a Future holding the result of the parsing
     *
     */
    static public Future<SVSAdRule[]> parseAdRulesFromUrl(final String urlString) {

        // A fresh single-thread executor is created per call. shutdown() lets the submitted task
        // finish and then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<SVSAdRule[]> future = executor.submit(new Callable<SVSAdRule[]>() {
            @Override
            public SVSAdRule[] call() throws Exception {
                // A new client is derived from the shared one, so it reuses its configuration. The
                // request runs synchronously on the executor thread.
                OkHttpClient client = SCSUtil.getSharedOkHttpClient().newBuilder().build();
                Request request = new Request.Builder().url(urlString).build();
                Response response = client.newCall(request).execute();
                ResponseBody body = response.body();
                // A missing body yields an empty string, which makes parseAdRulesFromJSON throw
                // JSONException. That exception surfaces through Future.get() as an
                // ExecutionException.
                return parseAdRulesFromJSON(body != null ? body.string() : "");
            }
        });
        executor.shutdown();
        return future;
    }

    /**
     * Build the adRule to use in SSAR delivery mode
     *
     * @param adRules  the SVSAdRule as configured, or null to use default ad rules
     * @param duration the current duration of the content (in ms)
     * @return the appropriate SVSAdRule containing significant SVSAdRuleData objects based on the given adRules
     */
    static public SVSAdRule buildAdRulesForSSAR(SVSAdRule adRules, long duration) {

        SVSAdRuleData prerollAdRuleData;
        SVSAdRuleData postrollAdRuleData;
        SVSAdRuleData midrollAdRuleData;

        SVSAdRule returnedAdRule;

        // A duration of -1 marks live content, the same convention used by selectAdRule.
        boolean isLive = duration == -1;

        // Without configured rules, the defaults are one preroll plus one postroll for 0 to
        // unbounded durations, or a single preroll when live.
        if (adRules == null) {

            SVSAdRuleData prerollDefaultAdRuleData = SVSAdRuleData.createPrerollAdRuleData(1, Integer.MAX_VALUE);
            SVSAdRuleData postrollDefaultAdRuleData = SVSAdRuleData.createPostrollAdRuleData(1, Integer.MAX_VALUE);
            SVSAdRule defaultAdRule = new SVSAdRule(0, -1, new SVSAdRuleData[]{prerollDefaultAdRuleData, postrollDefaultAdRuleData});
            SVSAdRule defaultLiveAdRule = new SVSAdRule(-1, -1, new SVSAdRuleData[]{SVSAdRuleData.createPrerollAdRuleData(1, Integer.MAX_VALUE)});
            return isLive ? defaultLiveAdRule : defaultAdRule;

        }


        // Existing data objects are mutated in place, so the caller's adRules sees its instance
        // counts forced to 1.
        if ((prerollAdRuleData = adRules.getAdRuleData(SVSAdBreakType.PREROLL)) != null)

            prerollAdRuleData.setInstances(1);
        else

            prerollAdRuleData = SVSAdRuleData.createPrerollAdRuleData(1, Integer.MAX_VALUE);


        if ((postrollAdRuleData = adRules.getAdRuleData(SVSAdBreakType.POSTROLL)) != null)

            postrollAdRuleData.setInstances(1);
        else

            postrollAdRuleData = SVSAdRuleData.createPostrollAdRuleData(1, Integer.MAX_VALUE);


        if ((midrollAdRuleData = adRules.getAdRuleData(SVSAdBreakType.MIDROLL)) != null) {

            midrollAdRuleData.setInstances(1);


            //Case of midroll: we don't need  the postroll (in ANY live case)

            SVSAdRuleData[] adRuleDataArray = isLive ? new SVSAdRuleData[]{prerollAdRuleData, midrollAdRuleData} : new SVSAdRuleData[]{prerollAdRuleData, midrollAdRuleData, postrollAdRuleData};

            // Live output uses -1 for both bounds. Otherwise the configured bounds are copied.
            returnedAdRule = new SVSAdRule(isLive ? -1 : adRules.getMinDuration(), isLive ? -1 : adRules
                    .getMaxDuration(), adRuleDataArray);


        } else {

            //Case without midroll: we don't need  the postroll (in ANY live case)

            SVSAdRuleData[] adRuleDataArray = isLive ? new SVSAdRuleData[]{prerollAdRuleData} : new SVSAdRuleData[]{prerollAdRuleData, postrollAdRuleData};

            returnedAdRule = new SVSAdRule(isLive ? -1 : adRules.getMinDuration(), isLive ? -1 : adRules.getMaxDuration(), adRuleDataArray);

        }

        return returnedAdRule;

    }

    /**
     * Updates the number of instances allowed for the given adRule for a given type
     *
     * @param adRule       the SVSAdRule to modify
     * @param instances    the count of instances allowed to set
     * @param adBreakType  the adBreakType
     */
    static public void updateSSARAdRuleInstanceCountForAdBreakType(SVSAdRule adRule, int instances, SVSAdBreakType adBreakType) {

        final SVSAdRuleData prerollAdRuleData = adRule.getAdRuleData(SVSAdBreakType.PREROLL);
        final SVSAdRuleData postrollAdRuleData = adRule.getAdRuleData(SVSAdBreakType.POSTROLL);
        final SVSAdRuleData midrollAdRuleData = adRule.getAdRuleData(SVSAdBreakType.MIDROLL);

        if (adBreakType == SVSAdBreakType.PREROLL && prerollAdRuleData != null) {

            prerollAdRuleData.setInstances(instances);

        } else if (adBreakType == SVSAdBreakType.MIDROLL && midrollAdRuleData != null) {

            midrollAdRuleData.setInstances(instances);

        } else if (adBreakType == SVSAdBreakType.POSTROLL && postrollAdRuleData != null) {

            postrollAdRuleData.setInstances(instances);

        }

    }


}
