// Stand-in for the core ad SDK's VAST manager (ad service): only the default macros, named as in IAB VAST 4.1.
package com.smartadserver.android.coresdk.vast;

import java.util.HashMap;
import java.util.Map;

public class SCSVastManager {

    /**
     * @return a mutable map of APPBUNDLE, OMIDPARTNER ("partner/version") and APIFRAMEWORKS.
     */
    public static Map<String, String> generateDefaultVastMacrosMap(String packageName, String partnerName, String version, String iabFrameworks) {
        Map<String, String> macros = new HashMap<>();
        macros.put("APPBUNDLE", packageName);
        macros.put("OMIDPARTNER", partnerName + "/" + version);
        macros.put("APIFRAMEWORKS", iabFrameworks);
        return macros;
    }
}
