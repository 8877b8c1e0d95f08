// Stand-in for the core ad SDK's location settings source.
package com.smartadserver.android.coresdk.util.location;

public interface SCSLocationManagerDataSource {
}
