package com.smartadserver.android.instreamsdk.model.adplayerconfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.smartadserver.android.instreamsdk.model.adobjects.SVSCompanionAdSlot;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * <p>{@code SVSAdPlayerConfigurationFormatOptions} defines how overlays and companions are handled.
 * SVSAdPlayerConfiguration builds it from the "overlays" and "companions" configuration objects.</p>
 */
public class SVSAdPlayerConfigurationFormatOptions implements Parcelable, Serializable {

    private boolean hideOverlaysDuringPause;
    private boolean resizeOverlays;
    private boolean removeCompanions;

    /**
     * SVSCompanionAdSlot is not Serializable, so serialization drops the slot; the parcel carries
     * its id.
     */
    private transient SVSCompanionAdSlot companionsAdSlot;

    /**
     * Default options: overlays neither hidden during pause nor resized, companions kept after the
     * ad ends, no companion slot.
     */
    public SVSAdPlayerConfigurationFormatOptions() {
        this(false, false, null, false);
    }

    public SVSAdPlayerConfigurationFormatOptions(boolean hideOverlaysDuringPause, boolean resizeOverlays, SVSCompanionAdSlot companionsAdSlot, boolean removeCompanions) {
        this.hideOverlaysDuringPause = hideOverlaysDuringPause;
        this.resizeOverlays = resizeOverlays;
        this.companionsAdSlot = companionsAdSlot;
        this.removeCompanions = removeCompanions;
    }

    /**
     * Builds an SVSAdPlayerConfigurationFormatOptions object from this parcelable.
     *
     * @param in the parcel
     */
    private SVSAdPlayerConfigurationFormatOptions(Parcel in) {
        // Reads the three flags, then the slot id, in writeToParcel's order; a change on one side
        // must be made on the other.
        hideOverlaysDuringPause = in.readByte() != 0;
        resizeOverlays = in.readByte() != 0;
        removeCompanions = in.readByte() != 0;
        // A null id means no slot was written. Only the id crosses the parcel, and the slot is
        // rebuilt from it alone.
        String slotId = in.readString();
        companionsAdSlot = slotId != null ? new SVSCompanionAdSlot(slotId) : null;
    }

    // region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hideOverlaysDuringPause ? 1 : 0));
        dest.writeByte((byte) (resizeOverlays ? 1 : 0));
        dest.writeByte((byte) (removeCompanions ? 1 : 0));
        // Writes null when there is no slot, which the reading constructor turns back into a null
        // slot.
        dest.writeString(companionsAdSlot != null ? companionsAdSlot.getSlotId() : null);
    }

    public static final Creator<SVSAdPlayerConfigurationFormatOptions> CREATOR = new Creator<SVSAdPlayerConfigurationFormatOptions>() {

        public SVSAdPlayerConfigurationFormatOptions createFromParcel(Parcel in) {
            return new SVSAdPlayerConfigurationFormatOptions(in);
        }

        public SVSAdPlayerConfigurationFormatOptions[] newArray(int size) {
            return new SVSAdPlayerConfigurationFormatOptions[size];
        }
    };
    // endregion

    /**
     * Gets whether overlays are hidden while the content is paused.
     */
    public boolean isOverlaysHiddenDuringPause() {
        return hideOverlaysDuringPause;
    }

    /**
     * Gets whether overlays are resized to fit the player.
     */
    public boolean isOverlaysResized() {
        return resizeOverlays;
    }

    /**
     * Gets whether companions are removed once their ad ends.
     */
    public boolean isCompanionsRemovedAfterAdEnds() {
        return removeCompanions;
    }

    /**
     * Gets the slot where companions are displayed, null if none.
     */
    public SVSCompanionAdSlot getCompanionsAdSlot() {
        return companionsAdSlot;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SVSAdPlayerConfigurationFormatOptions)) {
            return false;
        }

        SVSAdPlayerConfigurationFormatOptions other = (SVSAdPlayerConfigurationFormatOptions) o;

        return (hideOverlaysDuringPause == other.hideOverlaysDuringPause) &&
                (resizeOverlays == other.resizeOverlays) &&
                (removeCompanions == other.removeCompanions) &&
                Objects.equals(companionsAdSlot, other.companionsAdSlot);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects hash alike.
        return Arrays.hashCode(new Object[]{hideOverlaysDuringPause, resizeOverlays, removeCompanions, companionsAdSlot});
    }
}
