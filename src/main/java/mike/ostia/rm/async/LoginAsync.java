/*
 * Runs a Parse account request off the UI thread, chosen by requestType: 1 logs in, 2 asks for a
 * password reset, 3 signs up, and 4 logs in as autologin and falls back to LoginActivity on
 * failure. onPreExecute shows a progress dialog for types 1, 3 and 4, and doInBackground returns
 * any failure as a ParseException instead of throwing. onPostExecute sends a success to the
 * dashboard or reports the error, then asks the context to remove the dialog. The context must
 * implement DialogManagerActivityInterface.
 */
package mike.ostia.rm.async;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseUser;

import mike.ostia.rm.autostop.LoginActivity;
import mike.ostia.rm.autostop.R;
import mike.ostia.rm.autostop.utils.AutologinHelper;
import mike.ostia.rm.autostop.utils.BundlesHelper;
import mike.ostia.rm.autostop.utils.NetworkHelperClass;
import mike.ostia.rm.autostop.utils.ParseRegistrationHelper;
import mike.ostia.rm.facebook.DialogManagerActivityInterface;

public class LoginAsync extends AsyncTask<String, Void, ParseException> {

	private String username;
	private String password;
	private Context context;
	
	private int requestType;

	private ParseUser user;

	/**
	 * Set once when the task is built, not when it runs.
	 */
	private boolean isNetwork = false;

	public LoginAsync(Context ctx, int requestType) {
		this.requestType = requestType;
		this.context = ctx;

		isNetwork = NetworkHelperClass.isNetworkAvailable(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// No dialog is shown when offline or for a password reset (type 2).
		if(isNetwork){
			switch (this.requestType) {
			case 1:
				showDialogWithMessage(context
						.getString(R.string.dialog_mes_login));
				break;
			case 3:
				showDialogWithMessage(context
						.getString(R.string.dialog_mes_signup));
				break;
			case 4:
				showDialogWithMessage(context
						.getString(R.string.dialog_mes_autologin));
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected ParseException doInBackground(String... sParams) {
		ParseException ex = null;

		// Username and password are sParams[0] and sParams[1]. With fewer than two parameters, the
		// task returns code 200 with the incomplete-data message and contacts no server.
		try {
			username = sParams[0];
			password = sParams[1];
		} catch (Exception e1) {
			ex = new ParseException(
					200,
					context.getString(R.string.toast_err_data_not_complete));
			return ex;
		}

		// Offline, every type returns CONNECTION_FAILED without contacting the server.
		if ( !isNetwork ) {

			ex = new ParseException(ParseException.CONNECTION_FAILED,
					context.getString(R.string.toast_err_network_error));
		} else {

			switch (requestType) {

			case 1:
				try {
					ParseUser.logIn(username, password);
				} catch (ParseException e) {
					ex = e;
				}
				break;
			case 2:
				try {
					ParseUser.requestPasswordReset(username);
				} catch (ParseException e) {
					ex = e;
				}
				break;
			case 3:

				// Sign-up reads the email from sParams[2]. A refusal from the server is reported as
				// it is; any other failure, such as a missing third parameter, as CONNECTION_FAILED
				// with the incomplete-data message.
				try {

					this.user = new ParseUser();
					this.user.setUsername(username);
					this.user.setPassword(password);
					this.user.setEmail(sParams[2]);

					// Default user data is applied before signUp, so it is part of the account
					// that gets created.
					this.user = ParseRegistrationHelper
							.setDefaultUserData(this.user);

					this.user.signUp();

				} catch (ParseException e) {
					ex = e;
				} catch (Exception e) {

					ex = new ParseException(ParseException.CONNECTION_FAILED,
							context.getString(R.string.toast_err_data_not_complete));
				}

				break;

			case 4:
				try {
					ParseUser.logIn(username, password);
				} catch (ParseException e) {
					ex = e;
				}
				break;
			default:
				break;
			}
		}

		return ex;
	}

	@Override
	protected void onPostExecute(ParseException e) {
		super.onPostExecute(e);

		// e is null on success, and types 1, 3 and 4 then open the dashboard with the same
		// username and password.
		switch (requestType) {
		case 1:
			if (e == null) {
				AutologinHelper.loginToDashboard(context, username, password);
			} else {
				Toast.makeText(context,
						ParseRegistrationHelper.returnParseErrorMessage(context, e),
						Toast.LENGTH_SHORT).show();
			}
			break;

		case 2:

			if (e == null) {
				Toast.makeText(context,
						context.getString(R.string.toast_reset_pass_response),
						Toast.LENGTH_SHORT).show();
			} else {

				// A failed reset shows the exception's own message, while login and sign-up errors
				// are mapped through ParseRegistrationHelper.
				Toast.makeText(context, e.getLocalizedMessage(),
						Toast.LENGTH_SHORT).show();
			}
			break;

		case 3:

			if (e == null) {

				AutologinHelper.loginToDashboard(context, username, password);

			} else {
				Toast.makeText(context,
						ParseRegistrationHelper.returnParseErrorMessage(context, e),
						Toast.LENGTH_SHORT).show();
			}

			break;

		case 4:

			if (e == null) {
				AutologinHelper.loginToDashboard(context, username, password);
			} else {

				// A failed autologin opens LoginActivity with the bundle that BundlesHelper builds
				// from stored preferences.
				Bundle bu = BundlesHelper
						.getStoredDataInSharedPreferences(context);
				
				Intent i = new Intent(context, LoginActivity.class);
				i.putExtras(bu);
				context.startActivity(i);
			}
			break;

		default:
			break;
		}

		// Runs for every request type, whether or not a dialog was shown.
		removeDialog();
	}

	/**
	 * A null context skips the call. Otherwise the cast fails unless the context implements
	 * DialogManagerActivityInterface.
	 */
	private void showDialogWithMessage(String message) {

		if (context == null) {
			return;
		}
		((DialogManagerActivityInterface) context)
				.showDialogWithMessage(message);

	}

	private void removeDialog() {

		if (context == null) {
			return;
		}
		((DialogManagerActivityInterface) context).removeDialog();
	}
}
