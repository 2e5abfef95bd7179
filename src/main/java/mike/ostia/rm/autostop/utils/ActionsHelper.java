/*
 * Wraps the app's outgoing actions as static calls that each build an Intent and start another
 * activity: an email draft, the buyer screen, the store page for this package, or a direct phone
 * call. The methods share no state and may be called in any order; each needs a Context, and the
 * call path also takes a listener it notifies instead of dialing when the number is unusable.
 */
package mike.ostia.rm.autostop.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import mike.ostia.rm.autostop.BuyerActivity;
import mike.ostia.rm.autostop.R;
import mike.ostia.rm.interfaces.AutostopPhoneManagerListener;

/**
 * Helper class for basic actions within the application
 * 
 */

public class ActionsHelper {

    /**
     * Opens Email client with prefilled info
     * 
     * @param context
     * @param sender
     * @param destinationEmail
     * @param title
     */

    public static void sendEmail(Context context, String sender,
            String destinationEmail, String title) {

        // Only an Activity context is handled; with any other Context the method returns without
        // doing anything.
        if (context instanceof Activity) {
            Intent para = new Intent(Intent.ACTION_SENDTO);
            para.setType("text/plain");

            para.putExtra(Intent.EXTRA_SUBJECT, title);
            // The body is the resource text followed directly by the sender, with no separator
            // added here.
            para.putExtra(Intent.EXTRA_TEXT,
                    context.getString(R.string.text_email_body_ending) + sender);
            // The mailto URI carries the destination address, so the recipient is set through the
            // data rather than through an extra.
            para.setData(Uri.parse("mailto:" + destinationEmail));
            para.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(para);
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Opens the buyers activity.
     * 
     * @param context
     */

    public static void openBuyerActivity(Context context) {
        Intent i = new Intent();
        i.setClass(context, BuyerActivity.class);
        context.startActivity(i);
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Rates this application
     * 
     * @param context
     */

    public static void rateApplication(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // A device with nothing that handles the market scheme lands in this catch, which
            // shows a short toast instead of letting the exception escape.
            Toast.makeText(context,
                    context.getString(R.string.toast_err_cannot_rate),
                    Toast.LENGTH_SHORT).show();
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Calls the given number, or notifies the callback if the number is
     * missing or too short
     * 
     * @param context
     * @param phoneNumber
     * @param phoneCallback
     *            : the phone call call back in case the phone number is wrong
     */

    public static void callWithNumber(Context context, String phoneNumber,
            AutostopPhoneManagerListener phoneCallback) {
        // A null number, or one with fewer than two characters such as "5", goes to the callback
        // instead of being dialed.
        if (phoneNumber != null && phoneNumber.length() > 1) {
            // ACTION_CALL places the call without stopping at the dialer, which Android allows
            // only with the CALL_PHONE permission.
            Intent in = new Intent(Intent.ACTION_CALL);
            in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(in);
        } else {
            phoneCallback.onWrongPhoneNumber();
        }
    }
    // /////////////////////////////////////////////////////////////////////////////////////////////////////////////////

}
