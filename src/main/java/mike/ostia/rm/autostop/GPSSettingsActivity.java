/*
 * Has no layout of its own and shows only this dialog. Both answers finish the activity, so it
 * never lingers behind the settings screen or after cancel.
 */
package mike.ostia.rm.autostop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks the user to turn location on, and opens the location settings on yes.
 */
public class GPSSettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back cannot dismiss the dialog, so the empty activity is always closed through one of
		// the buttons.
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_title_gsp_not_set))
				.setMessage(getString(R.string.dialog_mes_ask_gps_enable))
				.setPositiveButton(getString(R.string.dialog_button_gsp_settings), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						finish();
					}
				})
				.setNegativeButton(getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setCancelable(false)
				.show();
	}
}
