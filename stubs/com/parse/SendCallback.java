// Stand-in for the Parse SDK and its hosted backend, in process: result of sending a push.
package com.parse;

/** Called on the main thread when a push has been sent; e is null on success. */
public abstract class SendCallback {
    public abstract void done(ParseException e);
}
