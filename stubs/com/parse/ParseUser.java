// Stand-in for the Parse SDK and its hosted backend, in process: user accounts and the session.
package com.parse;

/**
 * A user, stored in class "_User". The username and email are ordinary fields ("username",
 * "email"), so queries can use them; the password is kept hidden on the backend.
 */
public class ParseUser extends ParseObject {

    /** A password set since the last save, or null. Never a field. */
    private String newPassword;
    boolean isNew;

    public ParseUser() {
        super("_User");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getUsername() {
        return getString("username");
    }

    public void setPassword(String password) {
        synchronized (ParseBackend.LOCK) {
            newPassword = password;
        }
    }

    public void setEmail(String email) {
        put("email", email);
    }

    /** True for a user just created by signUp or a first Facebook log-in. */
    public boolean isNew() {
        synchronized (ParseBackend.LOCK) {
            return isNew;
        }
    }

    /** Stores this new user and makes it the current user. */
    public void signUp() throws ParseException {
        synchronized (ParseBackend.LOCK) {
            // Nothing here stops signing up a user that is already saved, whereas Parse's signUp
            // throws IllegalArgumentException for a user that has already signed up.
            save();
            isNew = true;
            ParseBackend.currentUser = this;
        }
    }

    public static ParseUser logIn(String username, String password) throws ParseException {
        if (username == null || username.length() == 0) {
            throw new ParseException(ParseException.USERNAME_MISSING, "username/email is required.");
        }
        if (password == null || password.length() == 0) {
            throw new ParseException(ParseException.PASSWORD_MISSING, "password is required.");
        }
        synchronized (ParseBackend.LOCK) {
            for (ParseBackend.Record record : ParseBackend.records("_User")) {
                if (username.equals(record.fields.get("username")) && password.equals(record.password)) {
                    ParseUser user = (ParseUser) fromRecord("_User", record);
                    ParseBackend.currentUser = user;
                    return user;
                }
            }
            throw new ParseException(ParseException.OBJECT_NOT_FOUND, "invalid login parameters");
        }
    }

    /** Succeeds for a known email; nothing is mailed here. */
    public static void requestPasswordReset(String email) throws ParseException {
        synchronized (ParseBackend.LOCK) {
            for (ParseBackend.Record record : ParseBackend.records("_User")) {
                if (email != null && email.equals(record.fields.get("email"))) {
                    return;
                }
            }
            throw new ParseException(ParseException.EMAIL_NOT_FOUND,
                    "no user found with email " + email);
        }
    }

    public static void logOut() {
        synchronized (ParseBackend.LOCK) {
            ParseBackend.currentUser = null;
        }
    }

    /** The logged-in user (the same instance until the next log-in or log-out), or null. */
    public static ParseUser getCurrentUser() {
        // The current user is held only in a static field for the life of the process, whereas
        // Parse keeps it on disk so that it survives an app restart.
        synchronized (ParseBackend.LOCK) {
            return ParseBackend.currentUser;
        }
    }

    public static ParseQuery<ParseUser> getQuery() {
        return new ParseQuery<ParseUser>("_User");
    }

    @Override
    void checkSave(ParseBackend.Record existing) throws ParseException {
        if (existing == null) {
            String username = getUsername();
            if (username == null || username.length() == 0) {
                // Parse's signUp rejects a blank username or password with an
                // IllegalArgumentException carrying these messages, not with a ParseException.
                throw new ParseException(ParseException.USERNAME_MISSING,
                        "Username cannot be missing or blank");
            }
            if (newPassword == null || newPassword.length() == 0) {
                throw new ParseException(ParseException.PASSWORD_MISSING,
                        "Password cannot be missing or blank");
            }
        }
        Object username = changed.get("username");
        Object email = changed.get("email");
        if (email != null && !"".equals(email) && !email.toString().matches("^.+@.+$")) {
            throw new ParseException(ParseException.INVALID_EMAIL_ADDRESS,
                    "Email address format is invalid.");
        }
        for (ParseBackend.Record other : ParseBackend.records("_User")) {
            if (other == existing) {
                continue;
            }
            if (username != null && username.equals(other.fields.get("username"))) {
                throw new ParseException(ParseException.USERNAME_TAKEN,
                        "Account already exists for this username.");
            }
            if (email != null && email.equals(other.fields.get("email"))) {
                throw new ParseException(ParseException.EMAIL_TAKEN,
                        "Account already exists for this email address.");
            }
        }
    }

    @Override
    void storeExtra(ParseBackend.Record record) {
        if (newPassword != null) {
            record.password = newPassword;
            newPassword = null;
        }
    }
}
