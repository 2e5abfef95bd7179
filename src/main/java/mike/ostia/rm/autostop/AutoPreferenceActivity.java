package mike.ostia.rm.autostop;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. The live announce code reads these values from the default shared
 * preferences: searchRadius, destinationRadius, arrivalRadius and lifetimeAnnounce.
 */
public class AutoPreferenceActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
