package com.smartadserver.android.instreamsdk.admanager;

/**
 * SVSCuePoint is holding the time information linked to a SVSAdBreak.
 */
public class SVSCuePoint implements Comparable<SVSCuePoint> {

    /**
     * Ad call timing in milliseconds.
     */
    private long adCallTime;

    /**
     * Ad break timing in milliseconds.
     */
    private long adBreakTime;

    /**
     * Create a new {@link SVSCuePoint}.
     *
     * @param adCallTime  Ad call timing in milliseconds.
     * @param adBreakTime Ad break timing in milliseconds.
     */
    SVSCuePoint(long adCallTime, long adBreakTime) {
        this.adCallTime = adCallTime;
        this.adBreakTime = adBreakTime;
    }

    /**
     * Compare this cue point to another cue point, by ad call time.
     *
     * @param otherCuePoint The {@link SVSCuePoint} to compare this instance to.
     *
     * @return 0 -> otherCuePoint has the same ad call time as the current instance<br/>
     * 1  -> otherCuePoint has an earlier ad call time than the current instance<br/>
     * -1 -> otherCuePoint has a later ad call time than the current instance<br/>
     */
    @Override
    public int compareTo(SVSCuePoint otherCuePoint) {
        // Ordering uses only the ad call time. Two cue points with different break times but the
        // same call time compare as equal.
        if (adCallTime < otherCuePoint.adCallTime)
            return -1;
        else if (adCallTime > otherCuePoint.adCallTime)
            return 1;
        else
            return 0;
    }

    @Override
    public String toString() {
        int intTimeMs = (int) adBreakTime;
        // Integer division by 100 followed by division by 10. gives seconds rounded down to one
        // decimal, so 12345 ms prints as 12.3s. The int cast wraps values above Integer.MAX_VALUE.
        return "SVSCuePoint(" + intTimeMs / 100 / 10. + "s)";
    }

    /**
     * Get the ad call timing in milliseconds.
     *
     * @return The ad call timing in milliseconds.
     */
    long getAdCallTime(){
        return  adCallTime;
    }

    /**
     * Get the ad break timing in milliseconds.
     *
     * @return The ad break timing in milliseconds.
     */
    public long getAdBreakTime() {
        return  adBreakTime;
    }
}
