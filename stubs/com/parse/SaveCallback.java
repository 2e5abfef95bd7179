// Stand-in for the Parse SDK and its hosted backend, in process: result of a save.
package com.parse;

/** Called on the main thread when a save ends; e is null on success. */
public abstract class SaveCallback {
    public abstract void done(ParseException e);
}
