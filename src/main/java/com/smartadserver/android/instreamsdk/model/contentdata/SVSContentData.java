package com.smartadserver.android.instreamsdk.model.contentdata;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * Object used to pass video content parameters required for targeting purpose.
 */
public class SVSContentData implements Parcelable, Serializable {

    private static final String CONTENT_ID_KEY = "ctid";
    private static final String CONTENT_TITLE_KEY = "ctn";
    private static final String VIDEO_CONTENT_TYPE_KEY = "ctt";
    private static final String VIDEO_CONTENT_CATEGORY_KEY = "ctc";
    private static final String VIDEO_CONTENT_DURATION_KEY = "ctd";
    private static final String VIDEO_SEASON_NUMBER_KEY = "cts";
    private static final String VIDEO_EPISODE_NUMBER_KEY = "cte";
    private static final String VIDEO_CONTENT_RATING_KEY = "ctr";
    private static final String CONTENT_PROVIDER_ID_KEY = "ctpid";
    private static final String CONTENT_PROVIDER_NAME_KEY = "ctp";
    private static final String VIDEO_CONTENT_DISTRIBUTOR_ID_KEY = "ctdid";
    private static final String VIDEO_CONTENT_DISTRIBUTOR_NAME_KEY = "ctdn";
    private static final String VIDEO_CONTENT_TAGS_KEY = "ctk";
    private static final String EXTERNAL_CONTENT_ID_KEY = "ctxid";
    private static final String VIDEO_CMSID_KEY = "ctmsid";

    /**
     * Marks a number that was never set. getParameters skips any number equal to this value. -2 is
     * used, so 0 and -1 still count as real values.
     */
    private static final int UNSET_VALUE = -2;

    /**
     * Unique identifier of the video content.
     */
    private final String contentID;

    /**
     * String containing the title of the video.
     */
    private final String contentTitle;

    /**
     * String containing the type of the video.
     */
    private final String videoContentType;

    /**
     * String containing the category of the video.
     */
    private final String videoContentCategory;

    /**
     * Integer containing the duration of the video.
     */
    private int videoContentDuration = UNSET_VALUE;

    /**
     * Integer containing the season number (if applicable) of the video.
     */
    private int videoSeasonNumber = UNSET_VALUE;

    /**
     * Integer containing the episode number (if applicable) of the video.
     */
    private int videoEpisodeNumber = UNSET_VALUE;

    /**
     * String containing the rating of the video.
     */

    private final String videoContentRating;

    /**
     * String containing the id of the content provider of the video.
     */
    private final String contentProviderID;

    /**
     * String containing the name of the content provider of the video.
     */
    private final String contentProviderName;

    /**
     * String containing the id of the distributor of the video.
     */
    private final String videoContentDistributorID;

    /**
     * String containing the name of the distributor of the video.
     */
    private final String videoContentDistributorName;

    /**
     * Tags for the content, sent comma-separated.
     */
    private final String[] videoContentTags;

    /**
     * String containing the external content id of the video.
     */
    private final String externalContentID;

    /**
     * String containing a Content Management System Identifier.
     */
    private final String videoCMSID;


    /**
     * Puts instream parameters into the given map. Unset numbers and empty tags are skipped.
     */
    public void getParameters(HashMap<String, String> parameterMap) {
        // String.valueOf turns a null field into the text "null" rather than leaving the key out,
        // so every string key is always present in the map. Only the three numbers and the tags
        // can be left out.
        parameterMap.put(CONTENT_ID_KEY, String.valueOf(contentID));
        parameterMap.put(CONTENT_TITLE_KEY, String.valueOf(contentTitle));
        parameterMap.put(VIDEO_CONTENT_TYPE_KEY, String.valueOf(videoContentType));
        parameterMap.put(VIDEO_CONTENT_CATEGORY_KEY, String.valueOf(videoContentCategory));
        // Numbers equal to UNSET_VALUE (-2) are left out of the map. A caller who explicitly sets
        // -2 cannot send it, because it looks the same as never setting the value. Other negative
        // values and 0 are still sent.
        if (videoContentDuration != UNSET_VALUE) {
            parameterMap.put(VIDEO_CONTENT_DURATION_KEY, String.valueOf(videoContentDuration));
        }
        if (videoSeasonNumber != UNSET_VALUE) {
            parameterMap.put(VIDEO_SEASON_NUMBER_KEY, String.valueOf(videoSeasonNumber));
        }
        if (videoEpisodeNumber != UNSET_VALUE) {
            parameterMap.put(VIDEO_EPISODE_NUMBER_KEY, String.valueOf(videoEpisodeNumber));
        }
        parameterMap.put(VIDEO_CONTENT_RATING_KEY, String.valueOf(videoContentRating));
        parameterMap.put(CONTENT_PROVIDER_ID_KEY, String.valueOf(contentProviderID));
        parameterMap.put(CONTENT_PROVIDER_NAME_KEY, String.valueOf(contentProviderName));
        parameterMap.put(VIDEO_CONTENT_DISTRIBUTOR_ID_KEY, String.valueOf(videoContentDistributorID));
        parameterMap.put(VIDEO_CONTENT_DISTRIBUTOR_NAME_KEY, String.valueOf(videoContentDistributorName));

        // Tags are sent only when the array is non-null and non-empty. For example, {"news",
        // "sport"} becomes "news,sport". Commas inside a tag are not escaped, so such a tag looks
        // like two tags once joined.
        if (videoContentTags != null && videoContentTags.length > 0) {
            parameterMap.put(VIDEO_CONTENT_TAGS_KEY, TextUtils.join(",", videoContentTags));
        }

        parameterMap.put(EXTERNAL_CONTENT_ID_KEY, String.valueOf(externalContentID));
        parameterMap.put(VIDEO_CMSID_KEY, String.valueOf(videoCMSID));
    }


    // Parcelable constructor
    private SVSContentData(Parcel in) {
        // Fields are read back in exactly the order writeToParcel writes them: 4 strings, 3 ints,
        // 5 strings, a string array, then 2 strings. Any field added, removed or reordered here
        // must change in both places, or every later value is read from the wrong slot.
        contentID = in.readString();
        contentTitle = in.readString();
        videoContentType = in.readString();
        videoContentCategory = in.readString();
        videoContentDuration = in.readInt();
        videoSeasonNumber = in.readInt();
        videoEpisodeNumber = in.readInt();
        videoContentRating = in.readString();
        contentProviderID = in.readString();
        contentProviderName = in.readString();
        videoContentDistributorID = in.readString();
        videoContentDistributorName = in.readString();
        // createStringArray gives null when a null array was written, so a null tags array stays
        // null after a round trip.
        videoContentTags = in.createStringArray();
        externalContentID = in.readString();
        videoCMSID = in.readString();
    }

    /**
     * Used by Android to rebuild instances from a Parcel through the private constructor.
     */
    public final static Creator<SVSContentData> CREATOR = new Creator<SVSContentData>() {
        @Override
        public SVSContentData createFromParcel(Parcel in) {
            return new SVSContentData(in);
        }

        @Override
        public SVSContentData[] newArray(int size) {
            return new SVSContentData[size];
        }
    };


    // SVSContentData constructor

    /**
     * SVSContentData constructor is deprecated.
     * SVSContentData object must be created using SVSContentData.Builder.
     */
    @Deprecated
    public SVSContentData(String contentID, String contentTitle, String videoContentType, String videoContentCategory, int videoContentDuration, int videoSeasonNumber, int videoEpisodeNumber, String videoContentRating, String contentProviderID, String contentProviderName, String videoContentDistributorID, String videoContentDistributorName, String[] videoContentTags, String externalContentID, String videoCMSID) {
        // The tags array is stored as given, not copied. Later changes to the caller's array show
        // up in this instance, in its hashCode and in its parameters.
        this.contentID = contentID;
        this.contentTitle = contentTitle;
        this.videoContentType = videoContentType;
        this.videoContentCategory = videoContentCategory;
        this.videoContentDuration = videoContentDuration;
        this.videoSeasonNumber = videoSeasonNumber;
        this.videoEpisodeNumber = videoEpisodeNumber;
        this.videoContentRating = videoContentRating;
        this.contentProviderID = contentProviderID;
        this.contentProviderName = contentProviderName;
        this.videoContentDistributorID = videoContentDistributorID;
        this.videoContentDistributorName = videoContentDistributorName;
        this.videoContentTags = videoContentTags;
        this.externalContentID = externalContentID;
        this.videoCMSID = videoCMSID;
    }

    /**
     * Gets the content id
     * @return the content id
     */
    public String getContentID() {
        return contentID;
    }

    /**
     * Gets the content title
     * @return the content title
     */
    public String getContentTitle() {
        return contentTitle;
    }

    /**
     * Gets the video content type
     * @return the video content type
     */
    public String getVideoContentType() {
        return videoContentType;
    }

    /**
     * Gets the video content category
     * @return the video content category
     */
    public String getVideoContentCategory() {
        return videoContentCategory;
    }

    /**
     * Gets the video content duration
     * @return the video content duration
     */
    public int getVideoContentDuration() {
        return videoContentDuration;
    }

    /**
     * Gets the video season number
     * @return the video season number
     */
    public int getVideoSeasonNumber() {
        return videoSeasonNumber;
    }

    /**
     * Gets the video episode number
     * @return the video episode number
     */
    public int getVideoEpisodeNumber() {
        return videoEpisodeNumber;
    }

    /**
     * Gets the video content rating
     * @return the video content rating
     */
    public String getVideoContentRating() {
        return videoContentRating;
    }

    /**
     * Gets the content provider id
     * @return the content provider id
     */
    public String getContentProviderID() {
        return contentProviderID;
    }

    /**
     * Gets the content provider name
     * @return the content provider name
     */
    public String getContentProviderName() {
        return contentProviderName;
    }

    /**
     * Gets the video content distributor id
     * @return the video content distributor id
     */
    public String getVideoContentDistributorID() {
        return videoContentDistributorID;
    }

    /**
     * Gets the video content distributor name
     * @return the video content distributor name
     */
    public String getVideoContentDistributorName() {
        return videoContentDistributorName;
    }

    /**
     * Gets the video content tags
     * @return the video content tags
     */
    public String[] getVideoContentTags() {
        // Returns the stored array itself, so changing its elements changes this instance.
        return videoContentTags;
    }

    /**
     * Gets the external content id
     * @return the external content id
     */
    public String getExternalContentID() {
        return externalContentID;
    }

    /**
     * Gets the video CMSID
     * @return the video CMSID
     */
    public String getVideoCMSID() {
        return videoCMSID;
    }


    /**
     * No file descriptors are written to the parcel, so 0 is returned.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor field for field, since a Parcel
     * carries no field names.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentID);
        dest.writeString(contentTitle);
        dest.writeString(videoContentType);
        dest.writeString(videoContentCategory);
        dest.writeInt(videoContentDuration);
        dest.writeInt(videoSeasonNumber);
        dest.writeInt(videoEpisodeNumber);
        dest.writeString(videoContentRating);
        dest.writeString(contentProviderID);
        dest.writeString(contentProviderName);
        dest.writeString(videoContentDistributorID);
        dest.writeString(videoContentDistributorName);
        dest.writeStringArray(videoContentTags);
        dest.writeString(externalContentID);
        dest.writeString(videoCMSID);
    }

    @Override
    public boolean equals(Object object) {
        // Tags are compared with Arrays.equals, so two instances with different arrays holding the
        // same strings are equal. Null fields compare equal to null through Objects.equals.
        return object instanceof SVSContentData && Objects.equals(contentID, ((SVSContentData) object).contentID)
                && Objects.equals(contentTitle, ((SVSContentData) object).contentTitle)
                && Objects.equals(videoContentType, ((SVSContentData) object).videoContentType)
                && Objects.equals(videoContentCategory, ((SVSContentData) object).videoContentCategory)
                && videoContentDuration == ((SVSContentData) object).videoContentDuration
                && videoSeasonNumber == ((SVSContentData) object).videoSeasonNumber
                && videoEpisodeNumber == ((SVSContentData) object).videoEpisodeNumber
                && Objects.equals(videoContentRating, ((SVSContentData) object).videoContentRating)
                && Objects.equals(contentProviderID, ((SVSContentData) object).contentProviderID)
                && Objects.equals(contentProviderName, ((SVSContentData) object).contentProviderName)
                && Objects.equals(videoContentDistributorID, ((SVSContentData) object).videoContentDistributorID)
                && Objects.equals(videoContentDistributorName, ((SVSContentData) object).videoContentDistributorName)
                && Arrays.equals(videoContentTags, ((SVSContentData) object).videoContentTags)
                && Objects.equals(externalContentID, ((SVSContentData) object).externalContentID)
                && Objects.equals(videoCMSID, ((SVSContentData) object).videoCMSID);
    }

    @Override
    public int hashCode() {
        // Tags are hashed with Arrays.hashCode to match the content-based comparison in equals.
        // Any field added to equals must also be added here.
        return Objects.hash(contentID, contentTitle, videoContentType, videoContentCategory, videoContentDuration, videoSeasonNumber, videoEpisodeNumber, videoContentRating, contentProviderID, contentProviderName, videoContentDistributorID, videoContentDistributorName, Arrays.hashCode(videoContentTags), externalContentID, videoCMSID);
    }

    /**
     * Builder for SVSContentData
     */
    public static class Builder {
        private String contentID;
        private String contentTitle;
        private String videoContentType;
        private String videoContentCategory;
        /**
         * Numbers start as UNSET_VALUE, so any number not set on the builder is left out of the
         * parameters by getParameters.
         */
        private int videoContentDuration = UNSET_VALUE;
        private int videoSeasonNumber = UNSET_VALUE;
        private int videoEpisodeNumber = UNSET_VALUE;
        private String videoContentRating;
        private String contentProviderID;
        private String contentProviderName;
        private String videoContentDistributorID;
        private String videoContentDistributorName;
        private String[] videoContentTags;
        private String externalContentID;
        private String videoCMSID;

        /**
         * Every builder field is optional. Strings default to null and numbers to UNSET_VALUE.
         */
        public Builder() {
        }

        public Builder setContentID(String contentID) {
            this.contentID = contentID;
            return this;
        }

        public Builder setVideoContentCategory(String videoContentCategory) {
            this.videoContentCategory = videoContentCategory;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setVideoContentType(String videoContentType) {
            this.videoContentType = videoContentType;
            return this;
        }

        public Builder setVideoContentDuration(int videoContentDuration) {
            this.videoContentDuration = videoContentDuration;
            return this;
        }

        public Builder setVideoSeasonNumber(int videoSeasonNumber) {
            this.videoSeasonNumber = videoSeasonNumber;
            return this;
        }

        public Builder setVideoEpisodeNumber(int videoEpisodeNumber) {
            this.videoEpisodeNumber = videoEpisodeNumber;
            return this;
        }

        public Builder setVideoContentRating(String videoContentRating) {
            this.videoContentRating = videoContentRating;
            return this;
        }

        public Builder setContentProviderID(String contentProviderID) {
            this.contentProviderID = contentProviderID;
            return this;
        }

        public Builder setContentProviderName(String contentProviderName) {
            this.contentProviderName = contentProviderName;
            return this;
        }

        public Builder setVideoContentDistributorID(String videoContentDistributorID) {
            this.videoContentDistributorID = videoContentDistributorID;
            return this;
        }

        public Builder setVideoContentDistributorName(String videoContentDistributorName) {
            this.videoContentDistributorName = videoContentDistributorName;
            return this;
        }

        /**
         * The array is kept as given and passed to the built instance without a copy.
         */
        public Builder setVideoContentTags(String[] videoContentTags) {
            this.videoContentTags = videoContentTags;
            return this;
        }

        public Builder setExternalContentID(String externalContentID) {
            this.externalContentID = externalContentID;
            return this;
        }

        public Builder setVideoCMSID(String videoCMSID) {
            this.videoCMSID = videoCMSID;
            return this;
        }

        /**
         * Each call makes a new instance from the current builder state. Changes made to the
         * builder afterwards do not affect instances already built, except through a shared tags
         * array.
         */
        public SVSContentData build() {
            return new SVSContentData(contentID, contentTitle, videoContentType, videoContentCategory, videoContentDuration, videoSeasonNumber, videoEpisodeNumber, videoContentRating, contentProviderID, contentProviderName, videoContentDistributorID, videoContentDistributorName, videoContentTags, externalContentID, videoCMSID);
        }
    }
}
