// Stand-in for the Parse SDK and its hosted backend, in process: result of a log-in.
package com.parse;

/** Called on the main thread when a log-in ends: the user on success, else the error. */
public abstract class LogInCallback {
    public abstract void done(ParseUser user, ParseException e);
}
