// Stand-in for the Parse SDK and its hosted backend, in process: result of a query.
package com.parse;

import java.util.List;

/** Called on the main thread when a query ends: the matches on success, else the error. */
public abstract class FindCallback<T extends ParseObject> {
    public abstract void done(List<T> objects, ParseException e);
}
