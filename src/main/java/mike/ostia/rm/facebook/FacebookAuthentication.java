/*
 * Signs up or logs in through Facebook on Parse, and links Facebook to the current Parse user,
 * reporting each outcome through callback interfaces. Callers set the user details, a
 * ParseFacebook listener and an Activity first. The Activity must also implement
 * DialogManagerActivityInterface, because progress dialogs are shown through a cast.
 * authenticateWithFacebook validates the stored details and logs in, then either fills in a new
 * user's data or asks before overwriting an existing account, saving in the background and
 * finishing the activity. linkFacebookAccount reports to its own ParseLinkerListener argument, not
 * to the stored listener.
 */
package mike.ostia.rm.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import mike.ostia.rm.autostop.R;
import mike.ostia.rm.autostop.utils.InputDataValidator;
import mike.ostia.rm.autostop.utils.ParseRegistrationHelper;

public class FacebookAuthentication {

    /**
     * Receives the results of authenticateWithFacebook and of its save; linkFacebookAccount does
     * not use it.
     */
    private ParseFacebook listener = null;

    /**
     * These details are checked by validateInputData and later written onto the Parse user by
     * updateUserDetailsLocally.
     */
    private String username = null;
    private String password = null;
    private String email = null;

    /**
     * Used for strings, dialogs, the Facebook flow and finish(), and must implement
     * DialogManagerActivityInterface.
     */
    private Activity activity = null;


    public void setUserDetails(String username, String password, String email) {
        this.username = username;
        this.password = password;
        this.email = email;
    }

    public void setListener(ParseFacebook listener) {
        this.listener = listener;
    }

    public void setCallbackActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Links only when the current user is not yet linked. On a link error it reports the message
     * and then unlinks to undo any partial state. On success it saves the user only if the link is
     * now confirmed; otherwise nothing is reported.
     */
    public void linkFacebookAccount(final ParseLinkerListener listener) {
        if (!isUserLinked()) {
            final ParseUser user = ParseUser.getCurrentUser();
            ParseFacebookUtils.link(user, activity, new SaveCallback() {
                @Override
                public void done(ParseException ex) {
                    if (ex != null) {
                        listener.onLinkedFailed(ex.getLocalizedMessage());
                        unlinkAndCleanUser(user);
                    }
                    else {
                        if (ParseFacebookUtils.isLinked(user)) {
                            updateUserStatusOnTheServer(user, listener);
                        }
                    }
                }
            });
        }
        else {
            listener.onAlreadyLinked();
        }
    }

    /**
     * setUserDetails, setListener and setCallbackActivity must be called first. Invalid input is
     * reported through onFailedToUpdateUserDetails, and login does not start.
     */
    public void authenticateWithFacebook() {
        ParseException ex = validateInputData();
        if (ex != null) {
            listener.onFailedToUpdateUserDetails(ex);
        }
        else {
            showDialogWithMessage(activity.getString(R.string.dialog_title_generic_working));
            ParseFacebookUtils.logIn(activity, new LogInCallback() {
                @Override
                public void done(ParseUser user, ParseException err) {
                    // The progress dialog is dropped when login returns and shown again before any
                    // save. It therefore stays up until updateData's callback or the No button
                    // removes it.
                    removeDialog();
                    // A null user means login produced no account and is handled as a cancel; err
                    // is not inspected.
                    if (user == null) {
                        listener.onAuthenticationCancelled();
                        activity.finish();
                    }
                    else {
                        showDialogWithMessage(activity.getString(R.string.dialog_title_generic_working));
                        // New accounts get default data without asking, while existing accounts
                        // need confirmation before their details are overwritten.
                        if (user.isNew()) {
                            updateData(user, true);
                        }
                        else {
                            showOverrideDialog(user);
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns false when nobody is logged in, as well as when the current user has no Facebook
     * link.
     */
    private boolean isUserLinked() {
        return ParseUser.getCurrentUser() != null && ParseFacebookUtils.isLinked(ParseUser.getCurrentUser());
    }

    /**
     * Unlink failures are only printed, so the caller continues either way.
     */
    private void unlinkAndCleanUser(ParseUser user) {
        try {
            ParseFacebookUtils.unlink(user);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void updateUserStatusOnTheServer(ParseUser user, final ParseLinkerListener listener) {
        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException ex) {
                // onLinkedSuccessfully is still called after the save when it fails, so a failure
                // gives two callbacks in that order.
                if (ex != null) {
                    listener.onUpdateStatusFailed(ex.getLocalizedMessage());
                }
                listener.onLinkedSuccessfully();
            }
        });
    }

    /**
     * The checks run in the order email, username, password, and each failure overwrites the
     * message, so the last failing check is reported. For example, with a bad email and a bad
     * password only the password part appears, followed by the not-valid suffix. Returns null when
     * all three pass.
     */
    private ParseException validateInputData() {
        String notValid = null;
        if (!InputDataValidator.isValidEmail(email)) {
            notValid = activity.getString(R.string.toast_part_email);
        }
        if (!InputDataValidator.isValidUserOrPassword(username)) {
            notValid = activity.getString(R.string.toast_part_username);
        }
        if (!InputDataValidator.isValidUserOrPassword(password)) {
            notValid = activity.getString(R.string.toast_part_pass);
        }

        if (notValid != null) {
            return new ParseException(new Throwable(notValid + activity.getString(R.string.toast_part_not_valid)));
        }
        return null;
    }

    /**
     * Does nothing without an activity; otherwise the activity must implement the interface or the
     * cast throws ClassCastException.
     */
    private void showDialogWithMessage(String message) {
        if (activity != null) {
            ((DialogManagerActivityInterface) activity).showDialogWithMessage(message);
        }
    }

    private void removeDialog() {
        if (activity != null) {
            ((DialogManagerActivityInterface) activity).removeDialog();
        }
    }

    /**
     * isNew is true only for accounts created by this login. Defaults are applied before the
     * stored username, password and email, so the stored values win wherever the defaults touch
     * the same fields. The activity finishes after the save whatever its outcome.
     */
    private void updateData(final ParseUser user, boolean isNew) {
        if (isNew) {
            ParseRegistrationHelper.setDefaultUserData(user);
        }
        updateUserDetailsLocally(user);

        user.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                removeDialog();
                if (e != null) {
                    listener.onFailedToUpdateUserDetails(e);
                }
                else {
                    listener.onNewUserAuthenticathed(user);
                }
                activity.finish();
            }
        });
    }

    private void updateUserDetailsLocally(ParseUser user) {
        user.setUsername(username);
        user.setPassword(password);
        user.setEmail(email);
    }

    /**
     * Yes overwrites the existing account's username, password and email with the stored values
     * and saves. No closes both dialogs and finishes the activity without changes or any listener
     * call.
     */
    private void showOverrideDialog(final ParseUser user) {
        AlertDialog ad = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dialog_title_facebook_generic))
                .setMessage(activity.getString(R.string.dialog_mes_facebook_override_account))
                .setPositiveButton(activity.getString(R.string.button_yes),new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        updateData(user, false);
                    }
                })
                .setNegativeButton(activity.getString(R.string.button_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        removeDialog();
                        activity.finish();
                    }
                })
                .create();
        ad.show();
    }
}
