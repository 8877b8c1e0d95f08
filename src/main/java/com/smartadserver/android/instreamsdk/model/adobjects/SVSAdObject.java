package com.smartadserver.android.instreamsdk.model.adobjects;

import com.smartadserver.android.coresdk.util.SCSTimeUtil;
import com.smartadserver.android.coresdk.vast.SCSVastAd;
import com.smartadserver.android.coresdk.vast.SCSVastAdExtension;
import com.smartadserver.android.coresdk.vast.SCSVastAdVerification;
import com.smartadserver.android.coresdk.vast.SCSVastConstants;
import com.smartadserver.android.coresdk.vast.SCSVastLinearCreative;
import com.smartadserver.android.coresdk.vast.SCSVastMediaFile;
import com.smartadserver.android.coresdk.vast.SCSVastUniversalAdId;
import com.smartadserver.android.coresdk.vast.SCSVastViewabilityEvent;
import com.smartadserver.android.instreamsdk.model.adbreak.SVSAdBreakType;
import com.smartadserver.android.instreamsdk.model.adobjects.media.SVSVideoMediaAdObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SVSAdObject represents an ad to be played during an ad break.
 * It basically contains ad media and only a selected set of information pertaining to the ad's description in the VAST ad response of the ad server.
 */
public class SVSAdObject {

    //region Subclass and custom exception classes
    // ---------------------------------------

    /**
     * Custom Exception class used for describing an invalid VAST ad.
     * Provides information on the reason why the passed VastAd is invalid, as well as the involved creative.
     */
    public static class InvalidVastAdException extends Exception {

        // region properties
        // ---------------------------------------

        /**
         * Invalid VAST ad
         */
        private final SCSVastAd vastAd;

        /**
         * Pixels to be fired in case of error
         */
        private final List<String> errorPixels;

        /**
         * VAST error code
         */
        SCSVastConstants.VastError vastError;

        // endregion properties

        // region constructor
        // ---------------------------------------

        /**
         * Constructor for InvalidVastAdException
         *
         * @param message    the exception message
         * @param vastError  the VAST error code
         * @param vastAd     The offending VastAd, that was not able to be converted.
         * @param errorPixels A list of urls that need to be fired, in case of error.
         */
        public InvalidVastAdException(String message, SCSVastConstants.VastError vastError, SCSVastAd vastAd, List<String> errorPixels) {
            // errorPixels is stored by reference rather than copied. The SVSAdObject constructor
            // passes its own list, so that list may contain only the URLs gathered up to the point
            // of failure.
            super(message);

            this.vastError = vastError;
            this.vastAd = vastAd;
            this.errorPixels = errorPixels;
        }

        // endregion constructor

        // region Getters
        // ---------------------------------------

        /**
         * Gets the {@link SCSVastConstants.VastError} that triggered this Exception.
         *
         * @return The corresponding {@link SCSVastConstants.VastError}
         */
        public SCSVastConstants.VastError getVastError() {
            return vastError;
        }

        /**
         * Gets the {@link SCSVastAd} that triggered this exception.
         *
         * @return the offending vast ad {@link SCSVastAd}
         */
        public SCSVastAd getVastAd() {
            return vastAd;
        }

        /**
         * Gets the list of VAST urls that should be compulsorily fired.
         * These urls represent urls that should be fired in case of a VAST error.
         *
         * @return The list of urls that should be fired for this error
         */
        public List<String> getErrorPixels() {
            return errorPixels;
        }

        // endregion Getters

        // region Description
        // ---------------------------------------

        @Override
        public String getMessage() {
            // getMessage() and toString() both call methods on vastError, so they throw
            // NullPointerException if this exception was created with a null vastError.
            return super.getMessage() + ", VAST error code: " + vastError.getVastErrorCode() + " (" + vastError.getTechnicalErrorCode() + ")";
        }

        @Override
        public String toString() {
            return super.toString() + ", VAST error code: " + vastError.getVastErrorCode() + " (" + vastError.getTechnicalErrorCode() + ")";
        }

        // endregion Description
    }

    // endregion Subclass and custom exception classes

    // region Class implementation
    // ---------------------------------------

    /**
     * Ad Identifier, as defined in the parsed VAST
     */
    private final String adId;

    /**
     * Holds the object universal ad ids.
     */
    private final ArrayList<SCSVastUniversalAdId> universalAdIdList;

    /**
     * Pixels to be fired after an ad impression
     */
    private final ArrayList<String> impressionsPixels;

    /**
     * Pixels to be fired in case of error
     */
    private final ArrayList<String> errorPixels;

    /**
     * ArrayList holding all the ViewabilityEvent of the current InstreamSdk Ad.
     */
    private final ArrayList<SCSVastViewabilityEvent> viewabilityEvents;

    /**
     * System that served the ad creative, as specified in the ad XML.
     */
    private final String adSystem;

    /**
     * Media to be played during the ad instream ad break
     */
    private final SVSVideoMediaAdObject videoMedia;

    /**
     * SVS extension parameters that were defined in the VAST ad root XML
     */
    private final SVSExtensionAdObject extension;

    /**
     * Computed skippable time in ms. If 1ms or less, the ad is not skippable.
     */
    private final int computedSkippableTime;

    /**
     * the playback time (in ms) after which the ad was skipped.
     * If not skipped, equals -1
     */
    private long skippedTime;

    /**
     * When present in the VAST ad, holds the Verification Pixel information for Open Measurement event tracking.
     */
    private final ArrayList<SCSVastAdVerification> adVerifications = new ArrayList<>();

    /**
     * Constructor. Obtains a SVSAdObject from a VastAd object
     *
     * @param vastAd                 The VastAd object to convert
     * @param allowVPAIDAd           flag indicating if VPAID ads playing should be authorized or not (true = VPAID allowed, false = VPAID disabled)
     * @throws InvalidVastAdException exception thrown if the passed VAST ad is invalid
     */
    public SVSAdObject(SCSVastAd vastAd, boolean allowVPAIDAd) throws InvalidVastAdException {
        // get adId (use empty string as adId if null)
        this.adId = vastAd.getAdId() != null ? vastAd.getAdId() : "";

        // The order of the steps below matters. errorPixels is filled first, so every later
        // exception carries the ad's error URLs. videoMedia and extension must be set before
        // computeTraffickedSkippableTime() runs, because it reads both.
        this.adSystem = vastAd.getAdSystem();

        this.errorPixels = new ArrayList<>();
        this.errorPixels.addAll(vastAd.getErrorUrls());

        // A vast ad without impression urls is not valid
        this.impressionsPixels = new ArrayList<>();
        this.impressionsPixels.addAll(vastAd.getImpressionUrls());
        // An ad with no impression URLs is rejected before its creatives are examined.
        if (this.impressionsPixels.size() == 0) {
            throw new InvalidVastAdException("No impression url found", SCSVastConstants.VastError.VAST_VALIDATION_ERROR_MISSING_IMPRESSION, vastAd, this.errorPixels);
        }

        // Only the first linear creative is used; any further ones are ignored.
        if (vastAd.getLinearCreatives().length == 0) {
            throw new InvalidVastAdException("No linear creative found", SCSVastConstants.VastError.VAST_VALIDATION_ERROR_MISSING_CREATIVES, vastAd, this.errorPixels);
        }

        // Select first creative and extract the url of the best media file
        SCSVastLinearCreative linearCreative = vastAd.getLinearCreatives()[0];

        // Populate the universalAdId array with the creative universal ad ids that were found in the vast response.
        this.universalAdIdList = new ArrayList<>();
        for (SCSVastUniversalAdId creativeUniversalAdId : linearCreative.getUniversalAdIdList()) {
            // Universal ad ids that fail isValid() are dropped silently, so this list can end up
            // empty.
            if (creativeUniversalAdId.isValid()) {
                this.universalAdIdList.add(creativeUniversalAdId);
            }
        }

        SCSVastMediaFile bestMediaFile = SVSAdObject.mostSuitableMediaFileForLinearCreative(linearCreative);
        if (bestMediaFile == null) {
            throw new InvalidVastAdException("No media file found", SCSVastConstants.VastError.VAST_LINEAR_ERROR_MEDIA_NO_VALID_FORMAT, vastAd, this.errorPixels);
        }

        String mediaUrl = bestMediaFile.getUrl();
        if (mediaUrl == null) {
            throw new InvalidVastAdException("No media file url found", SCSVastConstants.VastError.VAST_LINEAR_ERROR_GENERAL, vastAd, this.errorPixels);

        }

        // A media file that is not supported is classified as INVALID and rejected. A VPAID file
        // is accepted only when allowVPAIDAd is true.
        SVSVideoMediaAdObject.MediaType type = typeFromMediaFile(bestMediaFile);
        if (type == SVSVideoMediaAdObject.MediaType.INVALID) {
            throw new InvalidVastAdException("Invalid media type", SCSVastConstants.VastError.VAST_LINEAR_ERROR_MEDIA_NO_VALID_FORMAT, vastAd, this.errorPixels);
        }
        if (type == SVSVideoMediaAdObject.MediaType.VPAID && !allowVPAIDAd) {
            throw new InvalidVastAdException("VPAID media are disabled by the SDK configuration", SCSVastConstants.VastError.VAST_LINEAR_ERROR_MEDIA_NO_VALID_FORMAT, vastAd, this.errorPixels);
        }

        // set click tracking and tracking events
        ArrayList<String> clickTrackingUrls = new ArrayList<>();
        clickTrackingUrls.addAll(linearCreative.getClickTrackingUrlList());
        // A null tracking event list is replaced by an empty list, so the video media never
        // receives null here.
        ArrayList trackingEvents = (linearCreative.getTrackingEventList() != null) ? linearCreative.getTrackingEventList() : new ArrayList<>();

        // set the video media
        this.videoMedia = new SVSVideoMediaAdObject(
                mediaUrl,
                type,
                linearCreative.getSkipOffset(),
                linearCreative.getAdParameters(),
                bestMediaFile.getWidth(),
                bestMediaFile.getHeight(),
                bestMediaFile.getMinBitrate(),
                bestMediaFile.getMaxBitrate(),
                durationFromVastDuration(linearCreative.getDuration()),
                linearCreative.getClickThroughUrl(),
                clickTrackingUrls,
                trackingEvents);

        // Returns null when there is no extension or its network id is -1. Code that reads the
        // extension later must handle null.
        this.extension = extensionFromVastExtension(vastAd.getVastExtension());

        this.viewabilityEvents = new ArrayList<>();
        this.viewabilityEvents.addAll(vastAd.getViewabilityEvents());

        // compute skip time
        this.computedSkippableTime = computeTraffickedSkippableTime();

        // -1 means the ad has not been skipped.
        skippedTime = -1;
        adVerifications.addAll(vastAd.getAdVerification());
    }

    /**
     * @return the trafficked skippable time, in ms
     */
    private int computeTraffickedSkippableTime() {
        // Results: -1 when there is no usable skip offset, 0 when the offset type is INVALID,
        // otherwise the offset in ms. For a percentage offset the value is computed from the media
        // duration: for example, "25%" of a 20000 ms ad gives 5000 ms. When the duration is unknown
        // (negative), a percentage offset gives -1. isTraffickedSkippable() treats any value of 1
        // or less as not skippable.
        String skipOffset = traffickedSkipOffset();
        if (skipOffset == null) {
            return -1;
        }

        SCSTimeUtil.TimeOffsetType offsetType = SCSTimeUtil.timeOffsetType(skipOffset);
        switch (offsetType) {
            case PERCENTAGE: {
                if (videoMedia.getDuration() < 0) {
                    return -1;
                }

                return SCSTimeUtil.parsePercentageTimeOffset(skipOffset, videoMedia.getDuration());
            }
            case DURATION: {
                return SCSTimeUtil.parseDurationTimeOffset(skipOffset);
            }
            case INVALID:
            default:
                break;
        }

        // should not happen, equivalent as ad not skippable
        return 0;
    }

    /**
     * Helper method to fetch the trafficked skip offset.
     *
     * @return the Skip offset
     */
    private String traffickedSkipOffset() {
        // A non-null skip offset in the extension overrides the creative's offset. An empty
        // extension offset explicitly disables skipping, even when the creative defines one.
        String skipOffset = this.videoMedia.getSkipOffset();
        if (this.extension != null && this.extension.getSkipOffset() != null) {
            if (this.extension.getSkipOffset().isEmpty()) {
                return null;
            }
            skipOffset = this.extension.getSkipOffset();
        }

        // An offset that cannot be parsed is treated as absent.
        if (skipOffset != null &&
                SCSTimeUtil.timeOffsetType(skipOffset) != SCSTimeUtil.TimeOffsetType.INVALID) {
            return skipOffset;
        }

        return null;
    }

    /**
     * @param vastDuration the &lt;Duration&gt; field from the vast ad xml
     * @return the duration of the ad, in ms
     */
    private static int durationFromVastDuration(String vastDuration) {
        // A missing duration gives -1, which makes a percentage skip offset resolve to not
        // skippable.
        if (vastDuration == null) {
            return -1;
        }

        return SCSTimeUtil.parseDurationTimeOffset(vastDuration);
    }

    /**
     * @param vastExtension an object representing all the information in the vast extension field
     * @return an object reflecting all the information in the vast extension field relevant to the SDK
     */
    private static SVSExtensionAdObject extensionFromVastExtension(SCSVastAdExtension vastExtension) {
        if (vastExtension == null || vastExtension.getNetworkId() == -1) {
            return null;
        }

        return new SVSExtensionAdObject(
                vastExtension.getStatDomainId(),
                vastExtension.getNetworkId(),
                vastExtension.getTemplateId(),
                vastExtension.getAdvertiserId(),
                vastExtension.getCampaignId(),
                vastExtension.getInsertionId(),
                vastExtension.getSiteId(),
                vastExtension.getPageId(),
                vastExtension.getFormatId(),
                adBreakTypeFromVastValue(vastExtension.getAdBreakType()),
                vastExtension.getTarget(),
                vastExtension.getSessionId(),
                vastExtension.getBaseUrl(),
                vastExtension.getInstances(),
                vastExtension.getVideoPlayerWidth(),
                vastExtension.getVideoPlayerHeight(),
                vastExtension.getReferer(),
                vastExtension.getClientIP(),
                vastExtension.getContentId(),
                vastExtension.getContentProviderId(),
                vastExtension.isOffsetForced(),
                vastExtension.getSkipOffset(),
                vastExtension.getRtbAdvertiserId(),
                vastExtension.getRtbDspId(),
                vastExtension.getRtbBuyerId(),
                vastExtension.getRtbDealId(),
                vastExtension.getRtbAuctionId(),
                vastExtension.getRtbPublisherId(),
                vastExtension.getRtbBidLogTimeTicks(),
                vastExtension.getRtbEnvironmentType(),
                vastExtension.getRtbImpressionHash()
        );
    }

    /**
     * Maps VAST break type values: 1 is preroll, 2 is midroll, 3 is postroll, and anything else is
     * UNKNOWN.
     */
    private static SVSAdBreakType adBreakTypeFromVastValue(int adBreakTypeValue) {
        SVSAdBreakType adBreakType;

        switch (adBreakTypeValue) {
            case 1:
                adBreakType = SVSAdBreakType.PREROLL;
                break;
            case 2:
                adBreakType = SVSAdBreakType.MIDROLL;
                break;
            case 3:
                adBreakType = SVSAdBreakType.POSTROLL;
                break;
            case -1:
            default:
                adBreakType = SVSAdBreakType.UNKNOWN;
        }

        return adBreakType;
    }

    /**
     * Gets the ad Id. If null will automatically return an empty string.
     *
     * @return the ad Id of this instance
     */
    public String getAdId() {
        return adId;
    }

    /**
     * Gets the Vast universal ad ids defined in this instance of {@link SVSAdObject}.
     *
     * @return the Universal Ad Ids as defined in the ArrayList of {@link SCSVastUniversalAdId}
     */
    public ArrayList<SCSVastUniversalAdId> getUniversalAdIdList() {
        return universalAdIdList;
    }

    /**
     * Gets the adSystem, being the name of the system that provided the creative of this instance of {@link SVSAdObject}.
     *
     * @return this instance adSystem
     */
    public String getAdSystem() {
        return this.adSystem;
    }

    /**
     * Gets the Vast Error urls defined in this instance of {@link SVSAdObject}.
     *
     * @return the Error Urls as contained in the ArrayList of String
     */
    public ArrayList<String> getErrorPixels() {
        return errorPixels;
    }

    /**
     * Gets the Vast Impression urls defined in this instance of {@link SVSAdObject}.
     *
     * @return the Impression Urls as contained in the ArrayList of String
     */
    public ArrayList<String> getImpressionsPixels() {
        return impressionsPixels;
    }

    /**
     * Gets the Vast ViewabilityEvents defined in this instance of {@link SVSAdObject}.
     *
     * @return the viewability events it is possible to have
     */
    public ArrayList<SCSVastViewabilityEvent> getViewabilityEvents() {
        return viewabilityEvents;
    }

    /**
     * Gets the ad video media
     *
     * @return the {@link SVSVideoMediaAdObject} object describing the video media of this ad
     */
    public SVSVideoMediaAdObject getVideoMedia() {
        return videoMedia;
    }

    /**
     * Gets the Instream object extension field
     *
     * @return The Instream VAST extension object defined in this instance of {@link SVSAdObject}.
     */
    public SVSExtensionAdObject getExtension() {
        return extension;
    }

    /**
     * Indicates if the ad is skippable
     *
     * @return true if the ad is skippable, false otherwise
     */
    public boolean isTraffickedSkippable() {
        // The threshold is greater than 1 ms, not greater than 0, so a computed skip time of 1 ms
        // also counts as not skippable.
        return this.computedSkippableTime > 1;
    }

    /**
     * If the ad is skippable, retrieves the skip time, in ms.
     * The skip time corresponds to the elapsed ad time when the ad becomes skippable by the user, using the skip button.
     *
     * @return the skip time, in ms, or a value of 1 or less if the ad is not skippable.
     */
    public int getTraffickedSkippableTime() {
        return computedSkippableTime;
    }

    /**
     * Returns the playback time after which the ad has been skipped or -1 if not skipped yet
     *
     * @return the skipped time value
     */
    public long getSkippedTime() {
        return skippedTime;
    }

    /**
     * Sets the playback time at which the ad has been skipped
     *
     * @param skippedTime playback time, in ms
     */
    public void setSkippedTime(long skippedTime) {
        // No checks are made on the value; setting -1 marks the ad as not skipped again.
        this.skippedTime = skippedTime;
    }

    /**
     * Picks the best media file for the passed linear creative.
     *
     * @return the most suitable {@link SCSVastMediaFile} object, or null if none was found.
     */
    private static SCSVastMediaFile mostSuitableMediaFileForLinearCreative(SCSVastLinearCreative vastLinearCreative) {
        if (vastLinearCreative == null) {
            return null;
        }

        return vastLinearCreative.getMostSuitableMediaFile();
    }

    /**
     * Determines the ad media type (VPAID media, video...) from a VastMediaFile object
     *
     * @param vastMediaFile the VastMediaFile object to consider.
     * @return the corresponding {@link SVSVideoMediaAdObject.MediaType}
     */
    private static SVSVideoMediaAdObject.MediaType typeFromMediaFile(SCSVastMediaFile vastMediaFile) {
        if (vastMediaFile == null) {
            return SVSVideoMediaAdObject.MediaType.INVALID;
        }

        if (vastMediaFile.isSupported()) {
            String MIMEType = vastMediaFile.getType();
            String apiFramework = vastMediaFile.getApiFramework();

            // VPAID requires a JavaScript MIME type (compared case-insensitively) together with
            // the apiFramework "VPAID" (compared case-sensitively). Any other supported file is
            // treated as plain video.
            if (MIMEType != null && (MIMEType.equalsIgnoreCase("application/x-javascript") || MIMEType.equalsIgnoreCase("application/javascript")) && "VPAID".equals(apiFramework)) {
                return SVSVideoMediaAdObject.MediaType.VPAID;
            } else {
                // supported media file
                return SVSVideoMediaAdObject.MediaType.VIDEO;
            }
        } else {
            // not a media file
            return SVSVideoMediaAdObject.MediaType.INVALID;
        }
    }

    /**
     * indicates if the current ad should use the publisher-defined skip settings or the trafficked ones (if any)
     * It should return true in this situations:
     * - if a publisher defined skip options: priority must be set to executed skip settings to the publisher defined ones If any
     * - if a publisher defined skip settings are not defined but there is no trafficked value  provided by the adServer: the SDK should still execute its default value (which is no skip). Return should still be true in that case.
     * A return value of false indicates that the publisher did not define skip settings and that the trafficked ones (assuming that they are defined) should be used.
     *
     * @return true if the SDK should use publisher defined skip settings (or default skip settings if none are defined), false if the SDK should use trafficked skip settings (skip delay / skip option) if any
     */
    public boolean shouldUsePublisherSkipSettings() {
        // Without an extension there are no trafficked settings to force, so the publisher's
        // settings (or the defaults) apply.
        if (this.extension == null) {
            return true;
        }
        // SDK is not forced to use trafficked skipOffset (if any)
        return !this.extension.isForceSkipOffset();
    }

    /**
     * @return the ad verification object for open measurements.
     */
    public List<SCSVastAdVerification> getAdVerification() {
        return adVerifications;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof SVSAdObject)) {
            return false;
        }

        SVSAdObject other = (SVSAdObject) obj;
        // adId is never null because the constructor replaces null with an empty string, so it can
        // be compared directly. skippedTime is mutable and part of equality, so the result of
        // equals and hashCode changes once the ad is skipped; keep this in mind before using
        // instances as hash keys. universalAdIdList is not compared.
        return
                this.adId.equals(other.adId)
                        && (this.adSystem != null ? this.adSystem.equals(other.adSystem) : other.adSystem == null)
                        && this.errorPixels.equals(other.errorPixels)
                        && this.impressionsPixels.equals(other.impressionsPixels)
                        && this.videoMedia.equals(other.videoMedia)
                        && (this.extension != null ? this.extension.equals(other.extension) : other.extension == null)
                        && this.computedSkippableTime == other.computedSkippableTime
                        && this.skippedTime == other.skippedTime
                        && this.viewabilityEvents.equals(other.viewabilityEvents)
                        && this.adVerifications.equals(other.adVerifications);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals(), so the two stay consistent.
        return Arrays.hashCode(new Object[]{adId, adSystem, errorPixels, impressionsPixels, videoMedia, extension, computedSkippableTime, skippedTime, viewabilityEvents, adVerifications});
    }

    @Override
    public String toString() {
        return "VAST ad id:" + this.adId;
    }

    //endregion Class implementation
}
