package com.smartadserver.android.instreamsdk.model.adplacement;

import android.os.Parcel;
import android.os.Parcelable;

import com.smartadserver.android.instreamsdk.model.adbreak.SVSAdBreakType;
import com.smartadserver.android.instreamsdk.util.SVSConfiguration;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

/**
 * <p>{@code SVSAdPlacement} defines an Ad placement in the Smart Video Insight platform.</p>
 * <p>The Smart Video Insight platform relies on the following properties to identify an Ad placement:</p>
 * <ul>
 * <li>The <code>Site Id</code>: unique identifier of a site in the platform ({@link SVSAdPlacement#getSiteID()}).</li>
 * <li>The <code>Page Id</code>: unique identifier of a page in the platform ({@link SVSAdPlacement#getPageId()}
 * or {@link SVSAdPlacement#getPageName()}).</li>
 * <li>The <code>Format Id</code>: unique identifier of a format in the platform ({@link SVSAdPlacement#getFormatId()}).<br/></li>
 * <li>The <code>Global Targeting String</code>: a string holding any key values to be used as defined by the platform ({@link SVSAdPlacement#getGlobalTargetingString()}.</li>
 * <li>The <code>Preroll Targeting String</code>: a string holding any key values to be used as defined by the platform
 * for the preroll ad break ({@link SVSAdPlacement#getPrerollTargetingString()}.</li>
 * <li>The <code>Midroll Targeting String</code>: a string holding any key values to be used as defined by the platform
 * for the midroll ad break ({@link SVSAdPlacement#getMidrollTargetingString()}.</li>
 * <li>The <code>Postroll Targeting String</code>: a string holding any key values to be used as defined by the platform
 * for the postroll ad break ({@link SVSAdPlacement#getPostrollTargetingString()}.</li>
 * <li>The <code>SCO (Supply Chain Object) String</code>: a string containing the SupplyChain Object to be used
 * for the ad call. ({@link SVSAdPlacement#getSupplyChainObjectString()}.</li>
 * </ul>
 * <p>You may specify a Global Targeting String only or preroll, midroll and postroll Targeting Strings.
 * The Smart Video Insight platform will use the Global Targeting String as key values for all ad breaks
 * unless you specify a specific Targeting String for a Targeting String having a higher level of priority:</p>
 * <ul>
 * <li><code>preroll</code>: if a preroll targeting string is specified, it will be used as key values for all preroll ad breaks.</li>
 * <li><code>midroll</code>: if a midroll targeting string is specified, it will be used as key values for all midroll ad breaks.</li>
 * <li><code>postroll</code>: if a postroll targeting string is specified, it will be used as key values for all postroll ad breaks.
 * <i>Important note</i>: this doesn't take into account the actual positions of the midrolls and postroll.
 * Make sure to specify the right targeting string depending on Ad Break Type and not on Ad Break Position.</li>
 * </ul>
 *
 * <p>Some code examples:</p>
 *
 * <pre>{@code
 * // Example 1: using a different targeting string for midroll ad breaks and the same global targeting string for the other ad breaks.
 *
 * SVSAdPlacement adPlacement = new SVSAdPlacement(<siteID>, <pageID>, <formatID>);
 * adPlacement.setGlobalTargetingString("tag=global");
 * adPlacement.setMidrollTargetingString("tag=midroll");
 *
 * // Example 2: using the same global targeting string for all kind of ad breaks.
 *
 * SVSAdPlacement adPlacement = new SVSAdPlacement(<siteID>, <pageID>, <formatID>);
 * adPlacement.setGlobalTargetingString("tag=global");
 * }
 * </pre>
 */
public class SVSAdPlacement implements Parcelable, Serializable {

	/**
	 * Query parameter names written by getParameters; changing one changes the key sent in the ad
	 * call.
	 */
	public static final String SITE_ID_PARAMETER = "siteid";
	public static final String PAGE_ID_PARAMETER = "pgid";
	public static final String FORMAT_ID_PARAMETER = "fmtid";
	public static final String SCO_PARAMETER = "schain";
	public static final String PAGE_NAME_PARAMETER = "pgname";
	public static final String TARGET_PARAMETER = "tgt";

	public static final SVSAdPlacement PREROLL_MIDROLL_POSTROLL;

	static {
		// Fixed site, page and format ids used as a ready-made placement with preroll, midroll and
		// postroll breaks; built once when the class loads.
		PREROLL_MIDROLL_POSTROLL = new SVSAdPlacement(213040, 901271, 29117);
	}

	private long siteID;
	private String pageName;
	private long pageId;
	private long formatId;

	private String globalTargetingString;
	private String prerollTargetingString;
	private String midrollTargetingString;
	private String postrollTargetingString;

	private String supplyChainObjectString;

	/**
	 * @param siteID   id of the site being used
	 * @param pageName name of the page
	 * @param formatId id of the format being used
	 */
	public SVSAdPlacement(long siteID, String pageName, long formatId) {
		// pageId is -1 here so that getParameters sends the page name instead of a page id. The
		// supply chain object string stays null until set.
		this.siteID = siteID;
		this.pageId = -1;
		this.pageName = pageName;
		this.formatId = formatId;
		this.globalTargetingString = "";
		this.prerollTargetingString = "";
		this.midrollTargetingString = "";
		this.postrollTargetingString = "";
	}

	/**
	 * @param siteID   id of the site being used
	 * @param pageId   id of the page being used
	 * @param formatId id of the format being used
	 */
	public SVSAdPlacement(long siteID, long pageId, long formatId) {
		// pageName stays null, so getParameters always sends the page id for placements built this
		// way.
		this.siteID = siteID;
		this.pageId = pageId;
		this.formatId = formatId;
		this.globalTargetingString = "";
		this.prerollTargetingString = "";
		this.midrollTargetingString = "";
		this.postrollTargetingString = "";
	}

	@Override
	public void writeToParcel(Parcel dest,int flags) {
			// Field order here must match the parcel constructor exactly, since Parcel values are
			// read back by position, not by name.
			dest.writeLong(siteID);
			dest.writeString(pageName);
		dest.writeLong(pageId);
		dest.writeLong(formatId);
		dest.writeString(globalTargetingString);
		dest.writeString(prerollTargetingString);
		dest.writeString(midrollTargetingString);
		dest.writeString(postrollTargetingString);
		dest.writeString(supplyChainObjectString);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private SVSAdPlacement(Parcel in){
		// These defaults are overwritten straight away by the reads below; every field comes from
		// the parcel.
		this.siteID = -1;
		this.pageId = -1;
		this.formatId = -1;
		this.globalTargetingString = "";
		this.prerollTargetingString = "";
		this.midrollTargetingString = "";
		this.postrollTargetingString = "";

		// Reads must follow the write order in writeToParcel; inserting or reordering a field on
		// one side only shifts every later value.
		siteID = in.readLong();
		pageName = in.readString();
		pageId = in.readLong();
		formatId = in.readLong();
		globalTargetingString = in.readString();
		prerollTargetingString = in.readString();
		midrollTargetingString = in.readString();
		postrollTargetingString = in.readString();
		supplyChainObjectString = in.readString();
	}

	public static final Creator<SVSAdPlacement> CREATOR = new Creator<SVSAdPlacement>() {

		public SVSAdPlacement createFromParcel(Parcel in) {
			return new SVSAdPlacement(in);
		}

		public SVSAdPlacement[] newArray(int size) {
			return new SVSAdPlacement[size];
		}
	};

	/**
	 * Gets the default targeting String property.
	 */
	public String getGlobalTargetingString() {
		return globalTargetingString;
	}

	/**
	 * Sets the default targeting String property.
	 * This targeting String property may be overridden in ad breaks.
	 *
	 * @param globalTargetingString the globalTargetingString to set
	 */
	public void setGlobalTargetingString(String globalTargetingString) {
		this.globalTargetingString = globalTargetingString;
	}

	/**
	 * Gets the prerollTargetingString property.
	 */
	public String getPrerollTargetingString() {
		return prerollTargetingString;
	}

	/**
	 * Sets the prerollTargetingString property.
	 * This property will override default targeting string for preroll ad breaks.
	 *
	 * @param prerollTargetingString the prerollTargetingString to set
	 */
	public void setPrerollTargetingString(String prerollTargetingString) {
		this.prerollTargetingString = prerollTargetingString;
	}

	/**
	 * Gets the midrollTargetingString property.
	 */
	public String getMidrollTargetingString() {
		return midrollTargetingString;
	}

	/**
	 * Sets the midrollTargetingString property.
	 * This property will override default targeting string for midroll ad breaks.
	 *
	 * @param midrollTargetingString the midrollTargetingString to set
	 */
	public void setMidrollTargetingString(String midrollTargetingString) {
		this.midrollTargetingString = midrollTargetingString;
	}

	/**
	 * Gets the postrollTargetingString property.
	 */
	public String getPostrollTargetingString() {
		return postrollTargetingString;
	}

	/**
	 * Sets the postrollTargetingString property.
	 * This property will override default targeting string for postroll ad breaks.
	 *
	 * @param postrollTargetingString the postrollTargetingString to set
	 */
	public void setPostrollTargetingString(String postrollTargetingString) {
		this.postrollTargetingString = postrollTargetingString;
	}

	/**
	 * Gets the SupplyChainObject String associated with the current Ad Placement.
	 */
	public String getSupplyChainObjectString(){return supplyChainObjectString;}

	/**
	 * Sets the SupplyChain Object String associated with the current Ad Placement.
	 * Usually, you don't need to define any supply chain object. However, you can set a supply chain object
	 * if you're managing your programmatic supply by yourself.
	 * @param supplyChainObjectString the supplyChainObjectString to set
	 */
	public void setSupplyChainObjectString(String supplyChainObjectString){this.supplyChainObjectString = supplyChainObjectString;}

	/**
	 * @return the siteID
	 */
	public long getSiteID() {
		return siteID;
	}

	/**
	 * @return the pageName
	 */
	public String getPageName() {
		return pageName;
	}

	/**
	 * @return true if pageName is used for the ad placement identification
	 */
	public boolean usesPageName() {
		return ((pageName != null) && !pageName.isEmpty());
	}

	/**
	 * @return the pageId
	 */
	public long getPageId() {
		return pageId;
	}

	/**
	 * @return the formatId
	 */
	public long getFormatId() {
		return formatId;
	}

	/**
	 * Gets the targeting string associated with the specified ad break type.
	 *
	 * @param adBreakType the AdBreakType to get the targeting string for.
	 * @return the targeting string associated with the specified AdBreakType.
	 * If no specific targeting string is available for the specified AdBreakType,
	 * the default targeting string will be returned.
	 */
	public String getTargetingForAdBreakType(SVSAdBreakType adBreakType) {
		// Resolves the targeting in priority order: the break-specific string if non-empty,
		// otherwise the global one, and "" if both are null. For example, with global "tag=global"
		// and midroll "" a MIDROLL break gets "tag=global".
		String targetingString = null;

		switch (adBreakType) {
			case PREROLL:
				targetingString = getPrerollTargetingString();
				break;
			case MIDROLL:
				targetingString = getMidrollTargetingString();
				break;
			case POSTROLL:
				targetingString = getPostrollTargetingString();
				break;
			// Any other break type has no specific string and falls through to the global one.
			default:
				break;
		}

		// An empty break-specific string counts as unset, so setting preroll to "" does not blank
		// out the global targeting.
		if (targetingString == null || targetingString.length() == 0) {
			targetingString = getGlobalTargetingString();
		}

		if (targetingString == null) {
			// so that we are safe
			targetingString = "";
		}

		return targetingString;
	}

	/**
	 * Fills the caller's map with the ad call parameters for the given break type; existing
	 * entries with the same keys are replaced.
	 */
	public void getParameters(HashMap<String, String> parameters, SVSAdBreakType adBreakType) {

		parameters.put(SVSAdPlacement.SITE_ID_PARAMETER, String.valueOf(siteID));
		// Page name is only sent when pageId is negative, so a placement with both a name and a
		// valid id sends the id.
		if ((pageName != null) && (pageId < 0)) {
			parameters.put(SVSAdPlacement.PAGE_NAME_PARAMETER, pageName);
		} else {
			parameters.put(SVSAdPlacement.PAGE_ID_PARAMETER, String.valueOf(pageId));
		}
		parameters.put(SVSAdPlacement.FORMAT_ID_PARAMETER, String.valueOf(formatId));

		// Add consent information to target string
		String target = getTargetingForAdBreakType(adBreakType);
		// When identifiers may not be sent, "consent=rejected" is appended with a ";" separator
		// only if the targeting is already non-empty, e.g. "tag=global" becomes
		// "tag=global;consent=rejected" and "" becomes "consent=rejected".
		if(!SVSConfiguration.getSharedInstance().getIdentity().canSendIDs()){
			target += (target.isEmpty() ? "" : ";") + "consent=rejected";
		}
		parameters.put(SVSAdPlacement.TARGET_PARAMETER, target);

		String scoString = getSupplyChainObjectString();
		// The schain key is left out entirely when the supply chain string is null or empty.
		if(scoString!=null && scoString.length()>0){
			parameters.put(SVSAdPlacement.SCO_PARAMETER, scoString);
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Uses getClass rather than instanceof, so a subclass instance never equals a plain
		// SVSAdPlacement.
		if (o == null || getClass() != o.getClass()) return false;

		SVSAdPlacement that = (SVSAdPlacement) o;

		if (getSiteID() != that.getSiteID()) return false;
		if (getPageId() != that.getPageId()) return false;
		if (getFormatId() != that.getFormatId()) return false;

		// Arrays.equals compares element by element with null-safe equals, so two null strings
		// count as equal.
		String[] thisStrings = new String[]{pageName, globalTargetingString, prerollTargetingString,
			midrollTargetingString, postrollTargetingString, supplyChainObjectString};

		String[] thatStrings = new String[]{that.pageName, that.globalTargetingString, that.prerollTargetingString,
			that.midrollTargetingString, that.postrollTargetingString, that.supplyChainObjectString};

		return Arrays.equals(thisStrings, thatStrings);

	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, keeping equal placements on equal hash codes.
		return Arrays.hashCode(new Object[]{siteID, pageId, pageName, formatId, globalTargetingString,
			prerollTargetingString, midrollTargetingString, postrollTargetingString, supplyChainObjectString});
	}

}
