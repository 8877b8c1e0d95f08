package com.smartadserver.android.instreamsdk.model.skipstatus;

import com.smartadserver.android.coresdk.util.SCSUtil;
import com.smartadserver.android.instreamsdk.model.adobjects.SVSAdObject;
import com.smartadserver.android.instreamsdk.model.adobjects.media.SVSVideoMediaAdObject;
import com.smartadserver.android.instreamsdk.model.adplayerconfig.SVSAdPlayerConfiguration;

/**
 * Skip rules for one ad. Priority is TV first, then publisher or trafficked settings, then the
 * VPAID override, and a negative delay always wins over everything else.
 */
public class SVSSkipStatus {

   private boolean skippable;

   // -----------------------> Internal usage

   private SVSSkipStatus(boolean skippable, long delay) {
       this.skippable = skippable;
       this.delay = delay;
   }

   public SVSSkipStatus(SVSAdObject adObject, SVSAdPlayerConfiguration adPlayerConfiguration){
       // compute skip status
       if (SCSUtil.isTelevision()) {
           // by default Android TV doesn't manage skippable ad
           this.skippable = false;
           // Negative delay marks the ad as never skippable, which the final check below enforces
           // as well.
           this.delay = -1;
       } else {
           // other devices : use standard skip settings

           if (adObject.shouldUsePublisherSkipSettings() && adPlayerConfiguration != null && adPlayerConfiguration.getPublisherOptions().isForceSkipDelay()) {
               // use publisher skip settings
               skippable = adPlayerConfiguration.getPublisherOptions().getSkipDelay() >= 0;
               // A forced publisher delay below zero disables skipping, for example -1 gives
               // skippable false.
               delay = adPlayerConfiguration.getPublisherOptions().getSkipDelay();
           } else {
               // use standard trafficked skip settings
               skippable = adObject.isTraffickedSkippable();
               delay = adObject.getTraffickedSkippableTime();
           }
       }

       // VPAID can re-enable skipping even on TV, but the delay check below still clears it when
       // the delay is negative.
       if(adObject.getVideoMedia().getType() == SVSVideoMediaAdObject.MediaType.VPAID && adPlayerConfiguration != null){
           // force VPAID Skip settings
           skippable = adPlayerConfiguration.getVPAIDOptions().isEnableSkip();
       }

       // Runs last so that no earlier branch can leave skippable true with a negative delay.
       if(delay < 0) {
           // force skippable to false if skip delay is < 0 (no skip not managed)
           skippable  = false;
       }
   }

   public boolean isSkippable(){
       return skippable;
   }

   // -----------------------> Public

    /**
     * Gets the delay before the ad is skippable.
     * @return The skip delay (negative means not skippable)
     */
   public long getDelay() {
        return delay;
    }

    private final long delay;
}
