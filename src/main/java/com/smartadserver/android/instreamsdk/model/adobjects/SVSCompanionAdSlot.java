package com.smartadserver.android.instreamsdk.model.adobjects;

import java.util.Arrays;

/**
 * Wrapper for a companion ad slot identifier.
 */
public class SVSCompanionAdSlot {
    //region Class variables
    // ---------------------------------------

    /**
     * The id of the companion ad slot.
     */
    String slotId;

    //endregion Class variables

    //region Constructor
    // ---------------------------------------

    /**
     * Create a new companion ad slot instance.
     * @param slotId ID of the companion ad slot.
     */
    public SVSCompanionAdSlot(String slotId) {
        this.slotId = slotId;
    }

    /**
     * @return the id of the companion ad slot.
     */
    public String getSlotId() {
        return slotId;
    }

    //endregion Constructor

    //region Equality
    // ---------------------------------------

    @Override
    public boolean equals(Object obj) {
        // Two different instances with a null slotId are never equal, but the same instance is
        // always equal to itself.
        return obj == this || (obj instanceof SVSCompanionAdSlot && slotId != null && slotId.equals(((SVSCompanionAdSlot) obj).slotId));
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {slotId});
    }

    //endregion  Equality
}
