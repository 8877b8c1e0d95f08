/*
 * Acts as the instream SDK's content player when there is no native player, by asking Dart for
 * player state over the method channel. Each value query posts invokeMethod to the main looper and
 * returns at once with a cached value; the reply callback updates that cache later. As a result,
 * each answer reflects Dart's state as of the previous reply. Ad break start and end go to Dart as
 * notifications whose replies are discarded, and the container view is only held and handed back.
 */
package com.pelrimex.smart_adserver.instream;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.smartadserver.android.instreamsdk.SVSContentPlayerPlugin;

import io.flutter.plugin.common.MethodChannel;

public class SVSNoPlayerPlugin implements SVSContentPlayerPlugin {
    /**
     * Written on the main thread by the reply callbacks and read by the SDK, hence volatile and
     * read once per query.
     */
    private volatile Long lastContentDuration;
    /**
     * Starts at 0, so position queries made before Dart first replies report 0; it is set to null
     * after a failed reply.
     */
    private volatile Long lastCurrentPosition = 0L;
    /**
     * Falls back to 0 when Dart returns an error for getVolumeLevel or does not implement it.
     */
    private float lastVolumeLevel = 0;

    /**
     * Starts true, so the SDK treats the content as playing until Dart's first isPlaying reply
     * arrives.
     */
    private boolean lastIsPlaying = true;

    private ViewGroup contentPlayerContainer;

    private MethodChannel methodChannel;
    /**
     * Posting through this handler keeps every invokeMethod on the main thread, whichever thread
     * the SDK queries from.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Instantiate a new plugin
     *
     * @param contentPlayerContainer : container for the video player
     */
    public SVSNoPlayerPlugin(ViewGroup contentPlayerContainer, MethodChannel methodChannel, Integer contentDuration)
    {
        this.contentPlayerContainer = contentPlayerContainer;
        this.methodChannel = methodChannel;
        // Seeds the cache from the "start" argument, so 120 becomes 120L and null becomes -1L; the
        // first getContentDuration returns this before Dart has replied.
        this.lastContentDuration = contentDuration != null ? Long.valueOf(contentDuration.longValue()) : -1L;
    }

    public void adBreakEnded()
    {
        // An empty Result, so Dart's reply to the notification is ignored.
        final MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        };
        mainHandler.post(new Runnable() {
            public void run() {
                SVSNoPlayerPlugin.this.methodChannel.invokeMethod("adBreakEnded", null, result);
            }
        });
    }

    public void adBreakStarted()
    {
        final MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object result) {
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
            }

            @Override
            public void notImplemented() {
            }
        };
        mainHandler.post(new Runnable() {
            public void run() {
                SVSNoPlayerPlugin.this.methodChannel.invokeMethod("adBreakStarted", null, result);
            }
        });
    }

    public boolean isPlaying()
    {
        final MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // Only a reply whose text reads "true" in any letter case gives true; other text
                // gives false, and a null reply throws NullPointerException.
                SVSNoPlayerPlugin.this.lastIsPlaying = Boolean.parseBoolean(result.toString());
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                SVSNoPlayerPlugin.this.lastIsPlaying = false;
            }

            @Override
            public void notImplemented() {
                SVSNoPlayerPlugin.this.lastIsPlaying = false;
            }
        };
        mainHandler.post(new Runnable() {
            public void run() {
                SVSNoPlayerPlugin.this.methodChannel.invokeMethod("isPlaying", null, result);
            }
        });
        // Returns the value from an earlier reply: if Dart switches to paused, this call still
        // returns true, and a later call returns false once the reply has been handled.
        return lastIsPlaying;
    }

    public long getContentDuration()
    {
        final MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // A reply of 120 is cached as 120L; a decimal reply such as 120.5 throws
                // NumberFormatException.
                SVSNoPlayerPlugin.this.lastContentDuration = Long.parseLong(result.toString());
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                SVSNoPlayerPlugin.this.lastContentDuration = null;
            }

            @Override
            public void notImplemented() {
                SVSNoPlayerPlugin.this.lastContentDuration = null;
            }
        };
        mainHandler.post(new Runnable() {
            public void run() {
                SVSNoPlayerPlugin.this.methodChannel.invokeMethod("getContentDuration", null, result);
            }
        });
        // Unknown duration after a failed query
        Long contentDuration = lastContentDuration;
        return contentDuration != null ? contentDuration : -1L;
    }

    public long getCurrentPosition()
    {
        final MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                SVSNoPlayerPlugin.this.lastCurrentPosition = Long.parseLong(result.toString());
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                SVSNoPlayerPlugin.this.lastCurrentPosition = null;
            }

            @Override
            public void notImplemented() {
                SVSNoPlayerPlugin.this.lastCurrentPosition = null;
            }
        };
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SVSNoPlayerPlugin.this.methodChannel.invokeMethod("getCurrentPosition", null, result);
            }
        });
        // A single read of the volatile field ensures the null check and the returned value come
        // from the same read; null after a failed reply is reported as position 0.
        Long currentPosition = lastCurrentPosition;
        return currentPosition != null ? currentPosition : 0L;
    }

    public ViewGroup getContentPlayerContainer()
    {
        return contentPlayerContainer;
    }

    public float getContentPlayerVolumeLevel()
    {
        final MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // A reply of 0.5 is cached as 0.5f and returned by the next query.
                SVSNoPlayerPlugin.this.lastVolumeLevel = Float.parseFloat(result.toString());
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                SVSNoPlayerPlugin.this.lastVolumeLevel = 0;
            }

            @Override
            public void notImplemented() {
                SVSNoPlayerPlugin.this.lastVolumeLevel = 0;
            }
        };
        mainHandler.post(new Runnable() {
            public void run() {
                SVSNoPlayerPlugin.this.methodChannel.invokeMethod("getVolumeLevel", null, result);
            }
        });

        // The value comes from an earlier reply, or is 0 before any reply has arrived.
        return lastVolumeLevel;
    }
}
