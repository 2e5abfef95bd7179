/*
 * Supports the account lifecycle against Parse: it turns Parse error codes into localized toast
 * text, seeds and refills a user's message and announce allowances, and logs out. Logout runs in a
 * fixed order: autologin off, live announce cancelled, push channels cleared. Only when the
 * installation save reports back does it sign the user out and return to the login screen.
 */
package mike.ostia.rm.autostop.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.List;

import mike.ostia.rm.autostop.LoginActivity;
import mike.ostia.rm.autostop.R;
import mike.ostia.rm.bai.MyProductIds;
import mike.ostia.rm.bai.OnUpdateUserDataListener;
import mike.ostia.rm.managers.MyLiveAnnounceLifecycleManager;

public class ParseRegistrationHelper
{
	public static String returnParseErrorMessage(Context context, ParseException e)
	{
		String errorMessage = null;
		
		// Known registration, network and account-linking codes get app strings, and any other
		// code falls back to the exception's own localized message.
		switch (e.getCode())
		{
		/* Registration */
		case ParseException.USERNAME_TAKEN:		errorMessage = context.getString(R.string.toast_auth_er_username_taken);
				break;
		case ParseException.EMAIL_TAKEN:		errorMessage = context.getString(R.string.toast_auth_er_email_taken);
				break;
		case ParseException.USERNAME_MISSING:	errorMessage = context.getString(R.string.toast_auth_er_no_username);
				break;
		case ParseException.PASSWORD_MISSING:	errorMessage = context.getString(R.string.toast_auth_er_no_pass);
				break;
		/* General */
		case ParseException.CONNECTION_FAILED: 	errorMessage = context.getString(R.string.toast_parse_er_connection_failed);
				break;
		case ParseException.TIMEOUT:			errorMessage = context.getString(R.string.toast_parse_er_timeout);
				break;
		/* Account linking */
		case ParseException.ACCOUNT_ALREADY_LINKED: errorMessage = context.getString(R.string.toast_auth_er_account_taken);
				break;
		default: errorMessage=e.getLocalizedMessage();
		}
		return errorMessage;
	}
	
	
	public static void logout(final Context context, ParseUser user, int userType)
	{
		AutologinHelper.changeAutologin(context, false);
		
		new MyLiveAnnounceLifecycleManager(context, 205).cancelLiveAnnounce(20);
		
		// The callback ignores e, so logout and navigation go ahead even when the installation
		// save fails; context must be an Activity for the cast that finishes it.
		resetParseInstallation(new SaveCallback() {
			@Override
			public void done(ParseException e) {
				ParseUser.logOut();
				Intent myIntent = new Intent(context, LoginActivity.class);
				// CLEAR_TOP with NEW_TASK brings LoginActivity forward and clears the activities
				// above it in its task.
				myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(myIntent);
				((Activity) context).finish();
			}
		});
	}

	public static void resetParseInstallation(SaveCallback saveCallback)
	{
		ParseInstallation install = ParseInstallation.getCurrentInstallation();
		// Replacing channels with an empty list unsubscribes the device from every push channel
		// before the save.
		install.put("channels", new ArrayList<String>());
		install.saveInBackground(saveCallback);
		
	}
	
	
	/**
	 * Upon a successful registration, set the following:
	 * 		a. Default number of messages. 100 for a start
	 * 		b. Default numberLiveAnnounces. 20 for a start
	 * 		c. Default numberOfflineAnnounces. 50 for a start
	 * @param user - the newly registered user
	 * @return the same user with the default data set
	 */
	public static ParseUser setDefaultUserData(ParseUser user)
	{
		user.put("usr_messages", 100);
		user.put("usr_live_announces", 20);
		user.put("usr_offline_announces", 50);
		
		return user;
	}
	
	public static void updateParseUserDataWithValue(String sku, final OnUpdateUserDataListener listener)
	{
		ParseUser user = ParseUser.getCurrentUser();

		List<String> skus = MyProductIds.getSharedInstance().getSkus();

		// Each purchase sets the matching allowance to its registration default (20, 50 or 100)
		// rather than adding to the current count; an sku matching none of the three still goes on
		// to the save.
		if (sku.equalsIgnoreCase(skus.get(MyProductIds.liveAnnouncesIndex())))
		{
			user.put("usr_live_announces", 20);
		}
		else if (sku.equalsIgnoreCase(skus.get(MyProductIds.offlineAnnouncesIndex())))
		{
			user.put("usr_offline_announces", 50);
		}
		else if (sku.equalsIgnoreCase(skus.get(MyProductIds.messagesIndex())))
		{
			user.put("usr_messages", 100);
		}

		// saveEventually keeps the change for a later retry when offline, and the listener
		// receives true only when the callback's exception is null.
		user.saveEventually(new SaveCallback(){
			@Override
			public void done(ParseException arg0) {
				if (arg0!= null)
					listener.onUpdateUserDataAfterPurchase(false);
				else
					listener.onUpdateUserDataAfterPurchase(true);
			}
		});
		

	}
}
