package com.smartadserver.android.instreamsdk.adrules;

import android.os.Parcel;
import android.os.Parcelable;

import com.smartadserver.android.coresdk.util.SCSTimeUtil;
import com.smartadserver.android.instreamsdk.model.adbreak.SVSAdBreakType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * This object single ad break base configuration : quantity and duration of ads, positioning in content.
 */
public class SVSAdRuleData implements Parcelable, Serializable {

    // ad type
    private final SVSAdBreakType type;

    // max ad pod duration
    private long maxAdPodDuration = -1;

    // How many instances of this ad exist
    private int instances = 0;

    // percentages of the content for midrolls
    private final double[] percents;

    /**
     * Midroll trigger times as strings, parsed with SCSTimeUtil.parseTimeOffset; each must parse
     * or the constructor throws.
     */
    private final String[] timecodes;

    // interval for midrolls. mandatory in case of live streaming and must be bigger than minimumDelayBetweenAdBreaks
    private long interval = -1;

    // delay before the first midroll
    private long offset = -1;

    public static final Creator<SVSAdRuleData> CREATOR = new Creator<SVSAdRuleData>() {
        public SVSAdRuleData createFromParcel(Parcel in) {
            return new SVSAdRuleData(in);
        }

        public SVSAdRuleData[] newArray(int size) {
            return new SVSAdRuleData[size];
        }
    };

    /**
     * Used to create a SVSAdRuleData instance.
     * @param type the type of this ad rule (preroll, postroll, midroll).
     * @param instances the number of instances of this ad break in current video.
     * @param maxAdPodDuration the max total VAST creative duration allowed to fit in that break.
     * @param percents the percentages of the content at which midrolls must trigger.
     * @param timecodes the timecodes at which midrolls must trigger.
     * @param offset the delay before the first ad break (midroll). Used only if timecodes or percents are not set.
     * @param interval the delay between two ad breaks (midroll). Used only if timecodes or percents are not set.
     * @throws IllegalArgumentException if parameters are not relevant.
     */
    private SVSAdRuleData(SVSAdBreakType type, int instances, long maxAdPodDuration, double[] percents, String[] timecodes, long offset, long interval) throws IllegalArgumentException {
        //check parameter constraint
        this.checkRuleDataParameters(type, instances, maxAdPodDuration, percents, timecodes, offset, interval);

        this.type = type;
        this.maxAdPodDuration = maxAdPodDuration;
        this.instances = instances;
        // The percents and timecodes arrays are kept by reference, so a caller changing them later
        // also changes this rule.
        this.timecodes = timecodes;
        this.offset = offset;
        this.interval = interval;
        this.percents = percents;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, ending with interval then offset;
     * the type is restored from its enum name.
     */
    private SVSAdRuleData(Parcel in) {
        type = SVSAdBreakType.valueOf(in.readString());
        maxAdPodDuration = in.readLong();
        instances = in.readInt();
        percents = in.createDoubleArray();
        timecodes = in.createStringArray();
        interval = in.readLong();
        offset = in.readLong();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.toString());
        dest.writeLong(maxAdPodDuration);
        dest.writeInt(instances);
        dest.writeDoubleArray(percents);
        dest.writeStringArray(timecodes);
        dest.writeLong(interval);
        dest.writeLong(offset);
    }

    public int describeContents() {
        return 0;
    }

    private static void checkRuleDataParameters(SVSAdBreakType type, int instances, long maxAdPodDuration, double[] percents, String[] timecodes, long offset, long interval) throws IllegalArgumentException {
        if(instances < 0) {
            throw new IllegalArgumentException("A SVSAdRuleData object 'instance' property must be >= 0");
        }

        // maxAdPodDuration must be >= 0 for every break type, so the field's initial -1 never
        // survives construction.
        if(maxAdPodDuration < 0) {
            throw new IllegalArgumentException("A SVSAdRuleData object 'maxAdPodDuration' property must be >= 0");
        }

        if (type == SVSAdBreakType.MIDROLL) {
            if (percents != null) {
                //check that all percents are at least between 0 and 100
                for(double percent : percents) {
                    if (percent < 0 || percent > 100) {
                        throw new IllegalArgumentException("The SVSAdRuleData percent array property must contain values between 0 and 100");
                    }
                }
            }

            if (timecodes != null) {
                for (int i = 0; i < timecodes.length; i++) {
                    // At validation time the content duration is unknown, so timecodes are parsed
                    // against a placeholder duration only to check that they parse.
                    int parsedTimecode = SCSTimeUtil.parseTimeOffset(timecodes[i], 100000);

                    if (parsedTimecode == -1) {
                        throw new IllegalArgumentException("Invalid time codes : " + timecodes[i]);
                    }
                }
            }

            // we use neither percents nor timecodes for this rule data, then optional offset and mandatory interval properties
            // must therefore be available
            if ((percents == null) && (timecodes == null)) {
                // Offset 0 is allowed here; getAbsoluteTimes then uses the interval as the first
                // trigger time.
                if(offset < 0) {
                    throw new IllegalArgumentException("The SVSAdRuleData offset property must be a positive integer");
                }

                if(interval <= 0) {
                    throw new IllegalArgumentException("The SVSAdRuleData interval property must be a strictly positive integer");
                }
            }
        }

    }

    /**
     * Creates a preroll SVSAdRuleData.
     * @param instances the number of identical prerolls.
     * @param maxAdPodDuration max pod duration.
     * @return the created SVSAdRuleData.
     */
    public static SVSAdRuleData createPrerollAdRuleData(int instances, long maxAdPodDuration) {
        return new SVSAdRuleData(SVSAdBreakType.PREROLL, instances, maxAdPodDuration, null, null, -1, -1);
    }

    /**
     * Creates a postroll SVSAdRuleData.
     * @param instances the number of identical postrolls.
     * @param maxAdPodDuration max pod duration.
     * @return the created SVSAdRuleData.
     */
    public static SVSAdRuleData createPostrollAdRuleData(int instances, long maxAdPodDuration) {
        return new SVSAdRuleData(SVSAdBreakType.POSTROLL, instances, maxAdPodDuration, null, null, -1, -1);
    }

    /**
     * Creates a midroll SVSAdRuleData triggered at percentages of the content.
     * @param instances the number of identical midrolls.
     * @param maxAdPodDuration max pod duration.
     * @param percents an array of percents at when midrolls must trigger.
     * @return the created SVSAdRuleData.
     */
    public static SVSAdRuleData createMidrollAdRuleData(int instances, long maxAdPodDuration, double[] percents) {
        return new SVSAdRuleData(SVSAdBreakType.MIDROLL, instances, maxAdPodDuration, percents, null, -1, -1);
    }

    /**
     * Creates a midroll SVSAdRuleData triggered at time codes.
     * @param instances the number of identical midrolls.
     * @param maxAdPodDuration max pod duration.
     * @param timecodes an array of time codes at which midrolls must trigger.
     * @return the created SVSAdRuleData.
     */
    public static SVSAdRuleData createMidrollAdRuleData(int instances, long maxAdPodDuration, String[] timecodes) {
        return new SVSAdRuleData(SVSAdBreakType.MIDROLL, instances, maxAdPodDuration, null, timecodes, -1, -1);
    }

    /**
     * Creates a midroll SVSAdRuleData triggered from an offset at a regular interval.
     * @param instances the number of identical midrolls.
     * @param maxAdPodDuration max pod duration.
     * @param offset the delay before the first ad break (midroll). Used only if timecodes or percents are not set.
     * @param interval the delay between two ad breaks (midroll).
     * @return the created SVSAdRuleData.
     */
    public static SVSAdRuleData createMidrollAdRuleData(int instances, long maxAdPodDuration, int offset, int interval) {
        return new SVSAdRuleData(SVSAdBreakType.MIDROLL, instances, maxAdPodDuration, null, null, offset, interval);
    }

    /**
     * Computes the absolute times at which this ad break must trigger.
     * @param duration the content duration, -1 for live content.
     * @return the sorted array of trigger times.
     */
    public long[] getAbsoluteTimes(long duration) {
        // Live content gets a single trigger at 0 for every break type, whatever percents,
        // timecodes or interval are set.
        if (duration == -1) {

            // live content, ad pod(s) must be played at first run, no matter the content previous played duration.
            return new long[] {0L};
        } else if (type == SVSAdBreakType.PREROLL) {
            return new long[] {0L};
        } else if (type == SVSAdBreakType.POSTROLL) {
            return new long[] {duration};
        } else if (type == SVSAdBreakType.MIDROLL || type == SVSAdBreakType.OVERLAY) {
            if (percents != null || timecodes != null) {
                // here we have explicit percentages or timecodes in the ad rule data definition.
                // Standardize format and sort numerically

                TreeSet<Integer> timeSet = new TreeSet<>();

                // if we have some percentages, use them as first source of truth
                if (percents != null) {
                    for (int i = 0; i < percents.length; i++) {
                        // Percents win over timecodes, and each one is truncated to whole seconds;
                        // for example 33.3% of 100 gives 33. The TreeSet drops duplicates and
                        // sorts the values.
                        timeSet.add((int) (percents[i] * duration / 100));
                    }
                } else if (timecodes != null) {
                    for (int i = 0; i < timecodes.length; i++) {
                        // Only timecodes before the content end are kept, so a timecode at or past
                        // the end is dropped without error.
                        int parsedTimeCode = SCSTimeUtil.parseTimeOffset(timecodes[i], duration);

                        if (parsedTimeCode < duration) {
                            // time code < content duration : we can use it
                            timeSet.add(parsedTimeCode);
                        }
                    }
                }

                long result[] = new long[timeSet.size()];
                Iterator<Integer> iterator = timeSet.iterator();
                for (int i = 0; i < result.length; i++) {
                    result[i] = iterator.next();
                }

                return result;
            } else {
                // either offset or interval properties have be defined.

                // The real offset is the given offset if it is strictly positive, the interval otherwise.
                long realOffset;
                int adsCounter;

                // An interval of 0 or less, possible for OVERLAY, which is never validated, gives
                // no ad breaks.
                if (interval > 0) {
                    if (offset > 0) {
                        realOffset = offset;
                    } else {
                        realOffset = interval;
                    }

                    if (realOffset < duration) {
                        adsCounter = 1;
                    } else {
                        adsCounter = 0;
                    }

                    // Max avoids a negative count when the real offset exceeds the duration
                    adsCounter += (Math.max(0, duration - realOffset) / interval);

                    // remove one ad break if the last one would land exactly at the end of the content
                    if (Math.max(0, duration - realOffset) % (interval) == 0 && adsCounter > 1) {
                        adsCounter--;
                    }

                    long results[] = new long[adsCounter];

                    for (int i = 0; i < results.length; i++) {
                        results[i] = realOffset + (i * interval);
                    }

                    return results;
                } else {
                    // no interval : no ad break
                    return new long[0];
                }
            }
        } else {
            return new long[0];
        }
    }

    public SVSAdBreakType getType() {
        return type;
    }

    public long getMaxAdPodDuration() {
        return maxAdPodDuration;
    }

    public int getInstances() {
        return instances;
    }

    /**
     * Package-private so code in adrules can change the count after validation; it is not checked
     * again here, so the value is not tested against >= 0.
     */
    void setInstances(int newInstances) {
        instances = newInstances;
    }

    public double[] getPercents() {
        return percents;
    }

    public String[] getTimecodes() {
        return timecodes;
    }

    public long getInterval() {
        return interval;
    }

    public long getOffset() {
        return offset;
    }

    public boolean equals(Object other) {
        if (! (other instanceof SVSAdRuleData)) {
            return false;
        }

        SVSAdRuleData otherAdRuleData = (SVSAdRuleData) other;

        // Compares arrays by content; if one side has a null array, they are equal only when the
        // other side is also null.
        return otherAdRuleData.getType() == this.getType() &&
                otherAdRuleData.getMaxAdPodDuration() == this.getMaxAdPodDuration() &&
                otherAdRuleData.getInstances() == this.getInstances() &&
                Arrays.equals(otherAdRuleData.getPercents(), this.getPercents()) &&
                Arrays.equals(otherAdRuleData.getTimecodes(), this.getTimecodes()) &&
                otherAdRuleData.getInterval() == this.getInterval() &&
                otherAdRuleData.getOffset() == this.getOffset();
    }


    public int hashCode() {
        return Arrays.hashCode(new Object[] {
                type,
                maxAdPodDuration,
                instances,
                Arrays.hashCode(percents),
                Arrays.hashCode(timecodes),
                interval,
                offset
        });
    }

}
