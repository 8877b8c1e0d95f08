// Stand-in for the core ad SDK's string utilities.
package com.smartadserver.android.coresdk.util;

public class SCSStringUtil {

    /**
     * Puts a backslash before every single quote that has none, e.g. a'b\'c gives a\'b\'c.
     */
    public static String escapeUnescapedSingleQuotes(String string) {
        return string.replaceAll("(?<!\\\\)'", "\\\\'");
    }
}
