package com.smartadserver.android.instreamsdk.util;

import com.smartadserver.android.coresdk.util.SCSProdUrl;

/**
 * Constants of the library.
 */
public class SVSConstants {

    /** Used discrimination between SVS and SVL. */
    public static final String VIDEO_SDK_MARKETING_NAME = "Smart-Instream-SDK";

    /** Used for Sdk name and LogSource. */
    public static final String VIDEO_SDK_NAME = "SVSLibrary";

    /** Used for Sdk VersionId. */
    public static final int SDK_VERSION_ID = 3071;

    /** Delay when there is a stall. */
    public static final int STALL_DELAY = 3000;

    /** Default delay before considering a Vast Ad is KO (30s). */
    public static final int KO_DELAY = 30000;

    /** Default request timeout (3s). */
    public static final int REQUEST_TIMEOUT_DEFAULT_VALUE = 3000;

    /** Default global ad loading and playback timeout. If this timer fires and the ad is not playing yet, the ad is skipped and considered as failed. */
    public static final int TOTAL_TIMEOUT_DEFAULT_VALUE = 8000;

    /** Class containing Constants useful for tracking VAST and VPAID urls and events. */
    public static class EventTracking {
        /** Key for abpos informations in given event tracking urls in ads. */
        public static final String AB_POS_MACRO = "ABPOS";
    }

    /** Class containing Constants useful for monitoring Viewability of the player. */
    public static class Viewability {
        /** Value to reach for an ad to be loaded and start playback. */
        public static final double MINIMUM_VIEWABILITY_TO_PLAY = 0.5;
    }

    /** Class containing Constants useful for Open Measurement. */
    public static class OpenMeasurement {
        /** OM partner name for Smart Video SDK. */
        public static final String PARTNER_NAME = "Smartadserver1";
    }

    /** Class containing Constants for remote logging. */
    public static class RemoteLogging {

        /**
         * The client token placeholder must be replaced before this URL is used.
         */
        public static final String REMOTE_LOGGER_DEFAULT_URL = "https://browser-http-intake.logs.datadoghq.eu/v1/input/CLIENT_TOKEN_PLACEHOLDER?&service=sdk&ddtags=instream&ddsource=instreamsdk";

        public static final String JSON_VALUE_SDK_NAME = "instreamsdk";

        /**
         * Top-level keys of the remote log JSON; the keys below belong under one of these roots.
         */
        public static final String JSON_KEY_ROOT_MEDIA = "media";
        public static final String JSON_KEY_ROOT_PLAYER = "player";
        public static final String JSON_KEY_ROOT_PUBLISHER = "publisherOptions";

        public static final String JSON_KEY_SMART_AD_BREAK_TYPE = "adBreakType";

        /**
         * Player and media keys share the names height and width; they are told apart only by the
         * root object holding them.
         */
        public static final String JSON_KEY_PLAYER_HEIGHT = "height";
        public static final String JSON_KEY_PLAYER_WIDTH = "width";
        public static final String JSON_KEY_PLAYER_NAME = "name";
        public static final String JSON_KEY_PLAYER_CONTENT_DURATION = "contentDuration";
        public static final String JSON_KEY_PLAYER_PLAYHEAD_POSITION = "playheadPosition";

        public static final String JSON_KEY_MEDIA_TYPE = "type";
        public static final String JSON_KEY_MEDIA_URL = "url";
        public static final String JSON_KEY_MEDIA_HEIGHT = "height";
        public static final String JSON_KEY_MEDIA_WIDTH = "width";
        public static final String JSON_KEY_MEDIA_MIN_BITRATE = "minBitrate";
        public static final String JSON_KEY_MEDIA_MAX_BITRATE = "maxBitrate";
        public static final String JSON_KEY_MEDIA_MEDIA_DURATION = "duration";

        public static final String JSON_KEY_PUBLISHER_ENABLE_CLICK_THROUGH_BUTTON_KEY = "enableMobileClickThroughButton";
        public static final String JSON_KEY_PUBLISHER_ENABLE_SSAR = "enableSSAR";
        public static final String JSON_KEY_PUBLISHER_TOTAL_TIMEOUT = "totalTimeout";
        public static final String JSON_KEY_PUBLISHER_REQUEST_TIMEOUT = "requestTimeout";
        public static final String JSON_KEY_PUBLISHER_SKIP_DELAY = "skipDelay";
        public static final String JSON_KEY_PUBLISHER_FORCE_SKIP_DELAY = "forceSkipDelay";
        public static final String JSON_KEY_PUBLISHER_ENABLE_UNIVERSAL_AD_ID_CONTROL_POLICY = "enableUniversalAdIdControlPolicy";
        public static final String JSON_KEY_PUBLISHER_ENABLE_AD_BREAK_AUTOPLAY = "enableAdBreakAutoplay";
    }

    /** Class containing Constants for VPAID. */
    public static class VPAID {
        /** VPAID Wrapper URL. */
        public static final SCSProdUrl WRAPPER_URL = new SCSProdUrl("https://apps.sascdn.com/sdk/vpaid/vpaid-wrapper.1.5.html", "https://apps-dev.sascdn.com/sdk/vpaid/vpaid-wrapper.1.5.html", false);
        /** VPAID URL scheme. */
        public static final String URL_SCHEME = "sasvpaid";

        /** VPAID Event : Loaded. **/
        public static final String AD_LOADED_EVENT = "AdLoaded";
        /** VPAID Event : Started. */
        public static final String AD_STARTED_EVENT = "AdStarted";
        /** VPAID Event : Closed by the user. */
        public static final String AD_USER_CLOSED_EVENT = "AdUserClose";
        /** VPAID Event : Playing. */
        public static final String AD_PLAYING_EVENT = "AdPlaying";
        /** VPAID Event : Paused. */
        public static final String AD_PAUSED_EVENT = "AdPaused";
        /** VPAID Event : Skipped. */
        public static final String AD_SKIPPED_EVENT = "AdSkipped";
        /** VPAID Event : Tracking: at first quartile. */
        public static final String AD_FIRST_QUARTILE_EVENT = "AdVideoFirstQuartile";
        /** VPAID Event : Tracking: at midpoint. */
        public static final String AD_MIDPOINT_EVENT = "AdVideoMidpoint";
        /** VPAID Event : Tracking: at third quartile. */
        public static final String AD_THIRD_QUARTILE_EVENT = "AdVideoThirdQuartile";
        /** VPAID Event : Tracking: at completion. */
        public static final String AD_VIDEO_COMPLETE_EVENT = "AdVideoComplete";
        /** VPAID Event : Video. */
        public static final String AD_VIDEO_START_EVENT = "AdVideoStart";
        /** VPAID Event : Volume changed. */
        public static final String AD_VOLUME_CHANGE_EVENT = "AdVolumeChange";
        /** VPAID Event : Clicked. **/
        public static final String AD_CLICK_THRU_EVENT = "AdClickThru";
        /** VPAID Event : Duration changed */
        public static final String AD_DURATION_CHANGE_EVENT = "AdDurationChange";

        /**
         * VPAID event sent when the creative reports an error.
         */
        public static final String AD_ERROR_EVENT = "AdError";
        /** A custom error message to indicate VPAID timeout happened. **/
        public static final String AD_TIMEOUT_ERROR_MESSAGE_EVENT = "Timeout when loading VPAID creative";
    }

    /** Class containing Constants for remote configuration. */
    public static class RemoteConfig {
        /** Url used by default. */
        public static final String URL = "https://mobileconfig.sascdn.com/api/config/VERSIONID_PLACEHOLDER/SITEID_PLACEHOLDER";
    }

    /** Class containing Constants for requests. */
    public static class Request {
        /**
         * Request path used for pixel tracking actions.
         */
        public static final String PIXA_REQUEST_PATH = "diffx/track/action";

        /** Request path for "one call" request. */
        public static final String NOAD_REQUEST_PATH = "noad";

        /** Output parameter name of VAST request. */
        public static final String OUTPUT_PARAMETER = "out";

        /** Output value of VAST request. */
        public static final String OUTPUT_VALUE = "vast4";

        /** visitId parameter name of VAST request. */
        public static final String VISIT_PARAMETER = "visit";

        /** noad client side parameter name of VAST request. */
        public static final String NOAD_CLIENT_SIDE_PARAMETER = "vcn";

        /** Client side noad value, in case of client rendering, "c". */
        public static final String NOAD_CLIENT_SIDE_VALUE = "c";

        /** Hybrid noad value, in case of client rendering with server fallback, "h". */
        public static final String NOAD_HYBRID_VALUE = "h";

        /** Instances parameter name of VAST request, "ps". */
        public static final String INSTANCES_PARAMETER = "ps";

        /**
         * VAF, Video Ad Format - Defines the type of VAST ad that will be accepted.
         */
        public static final String VAF_PARAMETER = "vaf";

        /**
         * Value sent with the vaf parameter.
         */
        public static final String VAF_VALUE = "0";

        /** Ad break parameter name of VAST request, "ab". */
        public static final String AD_BREAK_PARAMETER = "ab";

        /**
         * PassBack - Defines if the publisher supports passback technology
         */
        public static final String PASSBACK_PARAMETER = "pb";

        /** CPBVIDEO_VERSION, video sdk version */
        public static final String VIDEO_SDK_VERSION_PARAMETER = "version";

        /** CPBVIDEO_REVISION, video sdk revision */
        public static final String VIDEO_SDK_REVISION_PARAMETER = "rev";

        /** ssar for server side ad requests */
        public static final String ENABLE_SSAR = "ssar";

        /** Content player width */
        public static final String CONTENT_PLAYER_WIDTH = "vpw";

        /** Content player height */
        public static final String CONTENT_PLAYER_HEIGHT = "vph";

        /** Content duration */
        public static final String CONTENT_DURATION = "ctd";

        /** BundleId parameter. */
        public static final String BUNDLE_ID_PARAMETER = "buid";

        /** Param for specific ad rendering */
        public static final String ONE_CALL_PARAMETER = "oc";

        /** vpaidt param name for VPAID support*/
        public static final String VPAID_TYPE_PARAMETER = "vpaidt";

        /** vpaidv param name for VPAID support*/
        public static final String VPAID_VERSION_PARAMETER = "vpaidv";

        /** vpaid type param value for VPAID support*/
        public static final String VPAID_TYPE_VALUE = "js";

        /** vpaid version param value for VPAID support*/
        public static final String VPAID_VERSION_VALUE = "2";

        /** Error Reporting RTB Perf Video Integration Type parameter name */
        public static final String RTB_PERF_VIDEO_INTEGRATION_TYPE_PARAMETER = "vit";

        /** "Instream" integration value for perf video reporting */
        public static final String RTB_PERF_VIDEO_INTEGRATION_TYPE_INSTREAM = "1";

        /** Error Reporting RTB Perf Video Content Player parameter name */
        public static final String RTB_PERF_VIDEO_CONTENT_PLAYER_PARAMETER = "vcp";

        /** Error Reporting RTB Perf Video Client Technology parameter name */
        public static final String RTB_PERF_VIDEO_VIDEO_CLIENT_TECHNOLOGY_PARAMETER = "vct";

        /** Error Reporting RTB Perf Video Revision number parameter name */
        public static final String RTB_PERF_VIDEO_REVISION_NUMBER_PARAMETER = "vrn";

        /** Native player perf video reporting values - Brightcove */
        public static final String RTB_PERF_VIDEO_CONTENT_PLAYER_ID_BRIGHTCOVE = "11";
        /**
         * Each player plugin class name is paired with the player id defined just above it.
         */
        public static final String RTB_PERF_VIDEO_CONTENT_PLAYER_CLASS_NAME_BRIGHTCOVE = "SVSBrightcovePlayerPlugin";

        /** Native player perf video reporting values - ExoPlayer */
        public static final String RTB_PERF_VIDEO_CONTENT_PLAYER_ID_EXOPLAYER = "14";
        public static final String RTB_PERF_VIDEO_CONTENT_PLAYER_CLASS_NAME_EXOPLAYER = "SVSExoPlayerPlugin";

        /** Native player perf video reporting values - JWPlayer */
        public static final String RTB_PERF_VIDEO_CONTENT_PLAYER_ID_JWPLAYER = "9";
        public static final String RTB_PERF_VIDEO_CONTENT_PLAYER_CLASS_NAME_JWPLAYER = "SVSJWPlayerPlugin";

        /** Native player perf video reporting values - Ooyala */
        public static final String RTB_PERF_VIDEO_CONTENT_PLAYER_ID_OOYALA = "10";
        public static final String RTB_PERF_VIDEO_CONTENT_PLAYER_CLASS_NAME_OOYALA = "SVSOoyalaPlayerPlugin";

        /** Native player perf video reporting values - VideoView */
        public static final String RTB_PERF_VIDEO_CONTENT_PLAYER_ID_VIDEOVIEW = "13";
        public static final String RTB_PERF_VIDEO_CONTENT_PLAYER_CLASS_NAME_VIDEOVIEW = "SVSVideoViewPlugin";

        /** Error Reporting RTB Perf Video Client Technology values for android. */
        public static final String RTB_PERF_VIDEO_VIDEO_CLIENT_TECHNOLOGY_ANDROID = "4";
        /**
         * Client technology values used in place of the Android value on TV devices.
         */
        public static final String RTB_PERF_VIDEO_VIDEO_CLIENT_TECHNOLOGY_ANDROID_TV = "6";
        public static final String RTB_PERF_VIDEO_VIDEO_CLIENT_TECHNOLOGY_AMAZON_FIRE_TV = "7";
    }

}
