// Stand-in for the Parse SDK and its hosted backend, in process: Facebook sign-in, stood in.
package com.parse;

import android.app.Activity;
import android.content.Intent;

/**
 * A plain stand-in for the Facebook sign-in service. This phone has one stand-in Facebook
 * account, which is always signed in without a screen. It can be linked to at most one user.
 */
public class ParseFacebookUtils {

    private ParseFacebookUtils() {
    }

    /**
     * Signs the stand-in account in. The first time (or if its user is gone) a new user is
     * created with a generated username and password, stored and linked (isNew() true); later
     * the linked user is returned (isNew() false). The user becomes current; the callback runs
     * on the main looper.
     */
    public static void logIn(Activity activity, final LogInCallback callback) {
        ParseUser user = null;
        ParseException error = null;
        synchronized (ParseBackend.LOCK) {
            ParseBackend.Record record = ParseBackend.find("_User", ParseBackend.facebookUserId);
            try {
                if (record != null) {
                    user = (ParseUser) ParseObject.fromRecord("_User", record);
                } else {
                    user = new ParseUser();
                    user.setUsername("facebook_" + ParseBackend.randomString(12));
                    user.setPassword(ParseBackend.randomString(16));
                    user.save();
                    user.isNew = true;
                    ParseBackend.facebookUserId = user.getObjectId();
                }
                ParseBackend.currentUser = user;
            } catch (ParseException e) {
                user = null;
                error = e;
            }
        }
        final ParseUser resultUser = user;
        final ParseException resultError = error;
        ParseBackend.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.done(resultUser, resultError);
            }
        });
    }

    /**
     * Saves the user and links it to the stand-in account; ACCOUNT_ALREADY_LINKED if the account
     * belongs to another existing user. The callback runs on the main looper.
     */
    public static void link(ParseUser user, Activity activity, final SaveCallback callback) {
        ParseException error = null;
        synchronized (ParseBackend.LOCK) {
            String linkedId = ParseBackend.facebookUserId;
            if (linkedId != null && !linkedId.equals(user.getObjectId())
                    && ParseBackend.find("_User", linkedId) != null) {
                error = new ParseException(ParseException.ACCOUNT_ALREADY_LINKED,
                        "this auth is already used");
            } else {
                try {
                    user.save();
                    ParseBackend.facebookUserId = user.getObjectId();
                } catch (ParseException e) {
                    error = e;
                }
            }
        }
        ParseBackend.postSaveDone(callback, error);
    }

    /**
     * This is true only for the one user holding the single stored link, whereas the Parse SDK
     * looked for Facebook auth data on the user object itself.
     */
    public static boolean isLinked(ParseUser user) {
        synchronized (ParseBackend.LOCK) {
            return user != null && user.getObjectId() != null
                    && user.getObjectId().equals(ParseBackend.facebookUserId);
        }
    }

    /**
     * This only clears the local link: the user is not saved and nothing is thrown. The Parse SDK
     * removed the Facebook data from the user, saved it, and threw a ParseException if that
     * failed.
     */
    public static void unlink(ParseUser user) throws ParseException {
        synchronized (ParseBackend.LOCK) {
            if (isLinked(user)) {
                ParseBackend.facebookUserId = null;
            }
        }
    }

    /** The stand-in signs in without a Facebook screen, so nothing is left to do. */
    public static void finishAuthentication(int requestCode, int resultCode, Intent data) {
    }
}
