package com.smartadserver.android.instreamsdk.model.adbreak;

/**
 * Types of ad break. The value is the one sent to the ad server ("ab" parameter), the name is the
 * one used in ad rules JSON (plural node names such as "prerolls").
 * toString() is left as the constant name: SVSAdRuleData parcels the type with it and reads it
 * back with valueOf.
 */
public enum SVSAdBreakType {
    PREROLL(1, "preroll"),
    MIDROLL(2, "midroll"),
    POSTROLL(3, "postroll"),
    OVERLAY(4, "overlay"),
    UNKNOWN(-1, "unknown");

    private final int value;
    /**
     * This is not Enum.name(), which returns the constant name such as "PREROLL". The field holds
     * the lower case name.
     */
    private final String name;

    SVSAdBreakType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Gets the ad break type value: 1 preroll, 2 midroll, 3 postroll, 4 overlay, -1 unknown.
     */
    public int getValue() {
        return value;
    }

    /**
     * Gets the lower case name of the ad break type, e.g. "preroll".
     */
    public String getName() {
        return name;
    }
}
