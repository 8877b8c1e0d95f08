package com.smartadserver.android.instreamsdk.adrules;

import android.os.Parcel;
import android.os.Parcelable;

import com.smartadserver.android.instreamsdk.model.adbreak.SVSAdBreakType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * This object contains the information for composing a video ad structure : different type of ad breaks, quantity and duration.
 */
public class SVSAdRule implements Comparable<SVSAdRule>, Parcelable, Serializable {

    static final String MIN_DURATION_PROPERTY_KEY = "duration_min";
    static final String MAX_DURATION_PROPERTY_KEY = "duration_max";
    static final String DATA_PROPERTY_KEY = "data";
    static final String INSTANCES_PROPERTY_KEY = "instances";
    static final String MAX_AD_POD_DURATION_PROPERTY_KEY = "maxAdPodDuration";
    static final String PERCENTS_PROPERTY_KEY = "percents";
    static final String INTERVAL_PROPERTY_KEY = "interval";
    static final String OFFSET_PROPERTY_KEY = "offset";
    static final String MIN_TIME_BETWEEN_AD_BREAKS_PROPERTY_KEY = "minimumDelayBetweenAdBreaks";
    static final String TIMECODES_PROPERTY_KEY = "timecodes";

    // min content duration for this configuration to be applied
    private final long minDuration;

    // max content duration for this configuration to be applied
    private final long maxDuration;

    // list of ad instances
    private final SVSAdRuleData[] adRuleDatas;

    /**
     * In seconds; checked to be >= 0, to be below a non-negative maxDuration and to be strictly
     * below any non-negative midroll interval.
     */
    private final long minimumDelayBetweenAdBreaks;

    public static final Creator<SVSAdRule> CREATOR = new Creator<SVSAdRule>() {
        public SVSAdRule createFromParcel(Parcel in) {
            return new SVSAdRule(in);
        }

        public SVSAdRule[] newArray(int size) {
            return new SVSAdRule[size];
        }
    };

    /**
     * Used to create a SVSAdRule object with wanted parameters.
     * @param minDuration min content duration for this set to be applied. In seconds.
     * @param maxDuration max content duration for this set to be applied. In seconds. -1 for no limits.
     * @param adRuleDatas list of adbreaks contained in this instance.
     * @throws IllegalArgumentException if parameters are irrelevant.
     */
    public SVSAdRule(long minDuration, long maxDuration, SVSAdRuleData[] adRuleDatas) throws IllegalArgumentException {
        this(minDuration, maxDuration, adRuleDatas, 0);
    }

    /**
     * Used to create a SVSAdRule object with wanted parameters.
     * @param minDuration min content duration for this ad instance to be applied. In seconds.
     * @param maxDuration max content duration for this ad instance to be applied. In seconds. -1 for no limits.
     * @param adRuleDatas list of adbreaks contained in this instance.
     * @param minimumDelayBetweenAdBreaks the mimum delay in seconds to wait before and after an ad break.
     * @throws IllegalArgumentException if parameters are irrelevant.
     */
    public SVSAdRule(long minDuration, long maxDuration, SVSAdRuleData[] adRuleDatas, long minimumDelayBetweenAdBreaks) throws IllegalArgumentException {
        this.checkRuleParameters(minDuration, maxDuration, adRuleDatas, minimumDelayBetweenAdBreaks);

        this.minDuration = minDuration;
        // A -1 maxDuration is stored as Long.MAX_VALUE, so compareTo sorts open-ended rules after
        // every bounded rule with the same minDuration.
        this.maxDuration = maxDuration == -1 ? Long.MAX_VALUE : maxDuration;
        this.adRuleDatas = adRuleDatas;
        this.minimumDelayBetweenAdBreaks = minimumDelayBetweenAdBreaks;
    }

    /**
     * Reads fields in the same order writeToParcel writes them (min, max, delay, then the data
     * array), so the two methods must change together.
     */
    private SVSAdRule(Parcel in) {
        minDuration = in.readLong();
        maxDuration = in.readLong();
        minimumDelayBetweenAdBreaks = in.readLong();
        adRuleDatas = in.createTypedArray(SVSAdRuleData.CREATOR);
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(minDuration);
        // Writes the stored value, which is Long.MAX_VALUE for "no limit", not -1.
        dest.writeLong(maxDuration);
        dest.writeLong(minimumDelayBetweenAdBreaks);
        dest.writeTypedArray(adRuleDatas, flags);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Orders by minDuration first, then by maxDuration; for example (0, 60) sorts before (0, -1)
     * because -1 is stored as Long.MAX_VALUE.
     */
    public int compareTo(SVSAdRule o) {
        if (o.minDuration != minDuration) {
            return new Long(minDuration).compareTo(o.minDuration);
        } else {
            return new Long(maxDuration).compareTo(o.maxDuration);
        }
    }

    /**
     * Retrieves the minimum content duration for this ad breaks configuration to be valid. In seconds.
     * @return long.
     */
    public long getMinDuration() {
        return minDuration;
    }

    /**
     * Retrieves the maxamum content duration for this ad breaks configuration to be valid. In seconds.
     * @return long. -1 is returned for "no maximum duration".
     */
    public long getMaxDuration() {
        // Converts the stored Long.MAX_VALUE back to -1, so callers and equals see the same value
        // the constructor was given.
        return maxDuration != Long.MAX_VALUE ? maxDuration : -1;
    }

    /**
     * Retrieves the minimum delay to wait before and after an ad break. In seconds.
     * @return long.
     */
    public long getMinimumDelayBetweenAdBreaks() {
        return minimumDelayBetweenAdBreaks;
    }

    /**
     * Retrieves the adbreak(s) included in this ad break configuration.
     * @return the array of SVSAdRuleData instances.
     */
    public SVSAdRuleData[] getAdRuleDatas() {
        return adRuleDatas;
    }

    /**
     * Retrieves the SVSAdRuleData instance with the corresponding ad break type.
     * @param adBreakType the type of the {@code SVSAdBreak} to retrieve.
     * @return the instance found, or null if not found or no instance defined.
     */
    public SVSAdRuleData getAdRuleData(SVSAdBreakType adBreakType) {
        // Returns the first match; checkRuleParameters allows at most one entry per break type, so
        // that match is the only one.
        for (SVSAdRuleData adRuleData : adRuleDatas) {

            if (adRuleData.getType() == adBreakType) {
                return adRuleData;
            }
        }

        return null;
    }

    /**
     * Tells if an ad rule data is planned for the given type of ad break.
     * Can be used to avoid to load an ad response without target instances for a given ad break type.
     * @param adBreakType the type of the {@code SVSAdBreak} to retrieve.
     * @return true if the ad rule data exists for that type of break.
     */
    public boolean hasAdBreak(SVSAdBreakType adBreakType) {
        SVSAdRuleData adRuleData = this.getAdRuleData(adBreakType);
        // An entry with zero instances counts as no ad break.
        return adRuleData != null && adRuleData.getInstances() > 0;
    }

    /**
     * Tells if a SVSAdRule instance equals the current one.
     * @param other the SVSAdRule instance to compare this one to.
     * @return true if both instances contain exactly the same definition
     */
    public boolean equals(Object other) {
        if (! (other instanceof SVSAdRule)) {
            return false;
        }

        SVSAdRule otherAdRule = (SVSAdRule) other;
        // Compares arrays element by element through SVSAdRuleData.equals, so two separately built
        // rules with the same content are equal.
        return (otherAdRule.getMinDuration() == this.getMinDuration()) &&
                (otherAdRule.getMaxDuration() == this.getMaxDuration()) &&
                (otherAdRule.getMinimumDelayBetweenAdBreaks() == this.getMinimumDelayBetweenAdBreaks()) &&
                Arrays.equals(otherAdRule.getAdRuleDatas(), this.getAdRuleDatas());
    }

    public int hashCode() {
        // Hashes the same fields equals compares, with the array hashed by its content, so equal
        // rules give equal hashes.
        return Arrays.hashCode(new Object[] {
                minDuration,
                maxDuration,
                Arrays.hashCode(adRuleDatas),
                minimumDelayBetweenAdBreaks
        });
    }

    private static void checkRuleParameters(long minDuration, long maxDuration, SVSAdRuleData[] adRuleDatas, long minimumDelayBetweenAdBreaks) throws IllegalArgumentException {
        if (minDuration < -1) {
            throw new IllegalArgumentException("minDuration parameter must be >= -1 for a SVSAdRule ");
        }

        if (maxDuration < -1) {
            throw new IllegalArgumentException("maxDuration parameter must be >= -1 for a SVSAdRule (-1 for infinite)");
        }


        // -1 for both durations marks live content; a -1 minimum with a real maximum is refused.
        if ((minDuration == -1) && (maxDuration >= 0)) {
            throw new IllegalArgumentException("minDuration parameter can be -1 only if maxDuration is also -1 (live content) ");
        }

        if (minimumDelayBetweenAdBreaks < 0) {
            throw new IllegalArgumentException("minimumTimeBetweenAdBreaks parameter must be >=0 for a SVSAdRule");
        }

        // The checks below only apply to a bounded maxDuration; -1 means no upper limit.
        if (maxDuration >= 0) {
            if(maxDuration <= minDuration) {
                throw new IllegalArgumentException("maxDuration parameter must be > minDuration for a SVSAdRule");
            }

            if(maxDuration <= minimumDelayBetweenAdBreaks) {
                throw new IllegalArgumentException("maxDuration parameter must be > minimumTimeBetweenAdBreaks for a SVSAdRule");
            }
        }

        if (adRuleDatas == null) {
            throw new IllegalArgumentException("adRuleDatas parameter must not be null for a SVSAdRule");
        }

        if (adRuleDatas.length == 0) {
            throw new IllegalArgumentException("adRuleDatas parameter must not be an empty array for a SVSAdRule");
        }


        // Rejects duplicate break types, for example two PREROLL entries, so getAdRuleData never
        // has to choose between them.
        Set<SVSAdBreakType> adBreakTypes = new HashSet<>();
        for (int i = 0; i < adRuleDatas.length; i++) {
            // A null element in adRuleDatas throws NullPointerException here, not
            // IllegalArgumentException.
            SVSAdBreakType adBreakType = adRuleDatas[i].getType();

            if (adBreakTypes.contains(adBreakType)) {
                throw new IllegalArgumentException("adRuleDatas parameter must contain at most one " + adBreakType.getName() + " SVSAdRuleData instance");
            }

            adBreakTypes.add(adBreakType);

            if (adBreakType == SVSAdBreakType.MIDROLL) {
                long interval = adRuleDatas[i].getInterval();

                // A negative interval means the midroll uses percents or timecodes, so only a set
                // interval is compared with the delay.
                if (interval >= 0 && interval <= minimumDelayBetweenAdBreaks) {
                    throw new IllegalArgumentException("interval parameter for a midroll SVSAdRuleData must be stricty greater that the minimumTimeBetweenAdBreaks of the parent SVSAdRule");
                }

                if ((maxDuration == -1) && (minDuration == -1)) {

                    // Percents and timecodes need a known content duration, so live rules may only
                    // use offset and interval.
                    if (adRuleDatas[i].getPercents() != null || adRuleDatas[i].getTimecodes() != null) {
                        throw new IllegalArgumentException("live content only supports midroll SVSAdRuleData with offset and interval parameters(timecodes and percents are irrelevant)");
                    }
                }
            }
        }
    }
}
