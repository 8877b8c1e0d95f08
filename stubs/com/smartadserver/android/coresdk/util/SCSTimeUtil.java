// Stand-in for the core ad SDK's time offset utilities: parses "n%" and "hh:mm:ss[.mmm]" offsets for real.
package com.smartadserver.android.coresdk.util;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SCSTimeUtil {

    public enum TimeOffsetType {
        PERCENTAGE,
        DURATION,
        INVALID
    }

    private static final Pattern PERCENTAGE_PATTERN = Pattern.compile("(\\d+(?:\\.\\d+)?)%");
    private static final Pattern DURATION_PATTERN = Pattern.compile("(\\d+):(\\d{2}):(\\d{2}(?:\\.\\d{1,3})?)");

    public static TimeOffsetType timeOffsetType(String timeOffset) {
        if (timeOffset != null && PERCENTAGE_PATTERN.matcher(timeOffset).matches()) {
            return TimeOffsetType.PERCENTAGE;
        } else if (timeOffset != null && DURATION_PATTERN.matcher(timeOffset).matches()) {
            return TimeOffsetType.DURATION;
        }
        return TimeOffsetType.INVALID;
    }

    /**
     * @return the given percentage of the duration, in ms (truncated), or -1 if the offset is not a percentage.
     */
    public static int parsePercentageTimeOffset(String timeOffset, long durationMs) {
        if (timeOffsetType(timeOffset) != TimeOffsetType.PERCENTAGE) {
            return -1;
        }
        double percentage = Double.parseDouble(timeOffset.substring(0, timeOffset.length() - 1));
        return (int) (percentage * durationMs / 100);
    }

    /**
     * @return the "hh:mm:ss[.mmm]" offset in ms, or -1 if the offset is not a duration.
     */
    public static int parseDurationTimeOffset(String timeOffset) {
        if (timeOffsetType(timeOffset) != TimeOffsetType.DURATION) {
            return -1;
        }
        Matcher matcher = DURATION_PATTERN.matcher(timeOffset);
        matcher.matches();
        long hours = Long.parseLong(matcher.group(1));
        long minutes = Long.parseLong(matcher.group(2));
        double seconds = Double.parseDouble(matcher.group(3));
        return (int) ((hours * 3600 + minutes * 60) * 1000 + Math.round(seconds * 1000));
    }

    /**
     * @return the offset in ms (a percentage is taken of the duration), or -1 when it is invalid.
     */
    public static int parseTimeOffset(String timeOffset, long durationMs) {
        switch (timeOffsetType(timeOffset)) {
            case PERCENTAGE:
                return parsePercentageTimeOffset(timeOffset, durationMs);
            case DURATION:
                return parseDurationTimeOffset(timeOffset);
            default:
                return -1;
        }
    }

    /**
     * @return the duration as "m:ss", in whole seconds (e.g. 65400 ms gives "1:05").
     */
    public static String timeRepresentationFromDuration(long durationMs) {
        long seconds = durationMs / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
