// Stand-in for the core ad SDK's VAST constants: the errors the in-stream SDK reports, with their IAB VAST error codes.
package com.smartadserver.android.coresdk.vast;

public class SCSVastConstants {

    public enum VastError {
        VAST_VALIDATION_ERROR_MISSING_IMPRESSION(101),
        VAST_VALIDATION_ERROR_MISSING_CREATIVES(101),
        VAST_LINEAR_ERROR_MEDIA_NO_VALID_FORMAT(403),
        VAST_LINEAR_ERROR_GENERAL(400);

        private final int vastErrorCode;

        VastError(int vastErrorCode) {
            this.vastErrorCode = vastErrorCode;
        }

        public int getVastErrorCode() {
            return vastErrorCode;
        }

        /**
         * Tells apart errors sharing a VAST code: the constant's position.
         */
        public int getTechnicalErrorCode() {
            return ordinal();
        }
    }
}
