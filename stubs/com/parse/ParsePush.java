// Stand-in for the Parse SDK and its hosted backend, in process: sending a push to a channel.
package com.parse;

import org.json.JSONObject;

/**
 * A push to the installations subscribed to a channel. Only this phone's installation exists
 * here: if its saved "channels" holds the channel (and PushService knows a callback), the push
 * is shown at once; otherwise it waits until the installation is saved with that channel, or
 * until it expires.
 */
public class ParsePush {

    private String channel;
    private JSONObject data;
    /** Lifetime in seconds after sending, or null for no expiry. */
    private Long expirationSeconds;

    public ParsePush() {
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The push expires this many seconds after it is sent; a push not yet delivered by then is
     * dropped.
     */
    public void setExpirationTimeInterval(long seconds) {
        this.expirationSeconds = seconds;
    }

    /** The payload: "action" is broadcast to the app, "alert" is shown as a notification. */
    public void setData(JSONObject data) {
        this.data = data;
    }

    /** Sends now; the callback gets null on the main looper. */
    public void sendInBackground(final SendCallback callback) {
        // The push is sent synchronously on the calling thread, while the Parse SDK sent on a
        // background thread; only the callback is deferred, and it never receives an error.
        synchronized (ParseBackend.LOCK) {
            ParseBackend.PendingPush push = new ParseBackend.PendingPush();
            push.channel = channel;
            push.data = data;
            push.expiresAtMillis = expirationSeconds == null ? Long.MAX_VALUE
                    : System.currentTimeMillis() + expirationSeconds * 1000L;
            ParseBackend.sendPush(push);
        }
        if (callback != null) {
            ParseBackend.postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.done(null);
                }
            });
        }
    }
}
