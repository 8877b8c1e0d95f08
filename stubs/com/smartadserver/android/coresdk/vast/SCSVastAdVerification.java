// Stand-in for the core ad SDK's VAST ad verification (Open Measurement) (ad service): only a type here.
package com.smartadserver.android.coresdk.vast;

public interface SCSVastAdVerification {
}
