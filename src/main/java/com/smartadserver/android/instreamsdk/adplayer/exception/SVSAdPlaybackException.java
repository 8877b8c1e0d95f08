package com.smartadserver.android.instreamsdk.adplayer.exception;

/**
 * This exception is thrown when a playback issue happen with an ad (and especially with a VAST MediaFile).
 */
public class SVSAdPlaybackException extends Exception {

    /**
     * Constructs an <code>SVSAdPlaybackException</code> with the specified detail message.
     *
     * @param   msg   the detail message.
     */
    public SVSAdPlaybackException(String msg) {
        // Checked exception, so every caller that plays an ad must either handle this playback
        // failure or declare it.
        super(msg);
    }

    /**
     * Constructs an <code>SVSAdPlaybackException</code> with the specified detail message.
     *
     * @param   msg   the detail message.
     * @param   cause the cause (throwable that induced this one).
     */
    public SVSAdPlaybackException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
