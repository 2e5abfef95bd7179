/*
 * Shows the settings from R.xml.settings and handles three entries by key in
 * onPreferenceTreeClick; all other keys get only the default handling.
 */
package mike.ostia.rm.autostop;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.parse.ParseUser;

import mike.ostia.rm.autostop.utils.ActionsHelper;

/**
 * Settings screen. The live announce code reads these values from the default shared
 * preferences: searchRadius, destinationRadius, arrivalRadius and lifetimeAnnounce. The
 * feedback and about entries send an email, rate the app and show the whole tutorial.
 */
public class AutoPreferenceActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
		if ("email".equals(preference.getKey())) {
			ParseUser user = ParseUser.getCurrentUser();
			// Without a signed-in user the email still opens, with an empty username.
			ActionsHelper.sendEmail(this, user != null ? user.getUsername() : "",
					getString(R.string.feedback_email), getString(R.string.text_email_title));
		} else if ("rate".equals(preference.getKey())) {
			ActionsHelper.rateApplication(this);
		} else if ("tutorial".equals(preference.getKey())) {
			startActivity(new Intent(this, TutorialActivity.class));
		}
		// Every click still goes to the superclass, so nested screens and stored values keep
		// working; its result is returned unchanged.
		return super.onPreferenceTreeClick(screen, preference);
	}
}
