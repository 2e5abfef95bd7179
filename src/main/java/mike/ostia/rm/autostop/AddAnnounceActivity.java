/*
 * Collects an offline announce and posts it through OfflineAnnouncesManager. Each place check runs
 * CheckLocationAsync, which calls back beforeChecking and afterChecking; checkedFieldId records
 * which field asked, so the picked Toponym lands in startPoint or destinationPoint. Date and time
 * go into one CalendarChecker, which the pickers, the date check and the final time in millis all
 * read. addAnnounce checks the fields and the date again, builds the Route and OfflineAnnounce,
 * and finishes the activity only when the manager reports success.
 */
package mike.ostia.rm.autostop;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.parse.ParseUser;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import mike.ostia.rm.autostop.utils.CalendarChecker;
import mike.ostia.rm.interfaces.ParseAnnouncesAdder;
import mike.ostia.rm.location.CheckLocationAsync;
import mike.ostia.rm.location.CheckLocationInterface;
import mike.ostia.rm.managers.OfflineAnnouncesManager;
import mike.ostia.rm.objects.OfflineAnnounce;
import mike.ostia.rm.objects.Route;
import mike.ostia.rm.objects.UserInfo;

import org.geonames.Toponym;

/**
 * Form for an offline announce: start and destination, each checked against GeoNames and picked
 * from the places found, date and time, and an optional phone number.
 */
public class AddAnnounceActivity extends FragmentActivity implements View.OnClickListener,
		CheckLocationInterface {

	/**
	 * 1 means driver, which picks the driver title; any other value is treated as passenger. It is
	 * passed on to the manager and to the announce.
	 */
	private int userType;
	private OfflineAnnouncesManager announcesManager;
	private CalendarChecker calendarChecker;
	private ProgressDialog progressDialog;
	/**
	 * The field whose place is being checked: etStartLocation or etLocation.
	 */
	private int checkedFieldId;
	/**
	 * Null until a place is picked from the list. It is kept after the field is edited, and
	 * pickedPlace drops it at posting time.
	 */
	private Toponym startPoint;
	private Toponym destinationPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_announce_add);
		userType = getIntent().getExtras().getInt("userType");
		setTitle(getString(userType == 1 ? R.string.title_add_driver : R.string.title_add_passenger));
		announcesManager = new OfflineAnnouncesManager(this, userType);
		calendarChecker = new CalendarChecker();
		// All five buttons share onClick, which dispatches on the view id.
		for (int id : new int[] { R.id.bCheckStartLocation, R.id.bCheckDestinationLocation,
				R.id.bSetDate, R.id.bSetTime, R.id.bAddAnnounce }) {
			findViewById(id).setOnClickListener(this);
		}
		showCheckedDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bCheckStartLocation:
			checkLocation(R.id.etStartLocation);
			break;
		case R.id.bCheckDestinationLocation:
			checkLocation(R.id.etLocation);
			break;
		case R.id.bSetDate:
			showDatePicker();
			break;
		case R.id.bSetTime:
			showTimePicker();
			break;
		case R.id.bAddAnnounce:
			addAnnounce();
			break;
		}
	}

	/**
	 * The text is trimmed, so a field holding only spaces counts as empty in addAnnounce.
	 */
	private String getFieldText(int fieldId) {
		return ((EditText) findViewById(fieldId)).getText().toString().trim();
	}

	private void checkLocation(int fieldId) {
		// Stored before the task starts, because afterChecking only receives the places and needs
		// this to know which field to fill.
		checkedFieldId = fieldId;
		new CheckLocationAsync(this).execute(getFieldText(fieldId));
	}

	@Override
	public void beforeChecking() {
		progressDialog = ProgressDialog.show(this, getString(R.string.dialog_title_generic_working),
				getString(R.string.dialog_mes_checking_location));
	}

	@Override
	public void afterChecking(final HashMap<String, Toponym> locations) {
		progressDialog.dismiss();
		if (locations.isEmpty()) {
			Toast.makeText(this, getString(R.string.toast_location_no_destination_found),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The names are sorted so the list reads alphabetically. The click handler indexes this
		// same array with which, so it must not be rebuilt between showing and clicking.
		final String[] names = locations.keySet().toArray(new String[locations.size()]);
		Arrays.sort(names);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_title_location_picker))
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toponym place = locations.get(names[which]);
						((EditText) findViewById(checkedFieldId)).setText(place.getName());
						if (checkedFieldId == R.id.etStartLocation) {
							startPoint = place;
						} else {
							destinationPoint = place;
						}
					}
				}).show();
	}

	@Override
	public void onGetLocationDetails(Toponym location) {
	}

	private void showDatePicker() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				calendarChecker.updateCheckedCalendarValues(year, monthOfYear, dayOfMonth);
				showCheckedDate();
				// Here an invalid date only warns; the date is kept, and addAnnounce refuses it.
				if (!isValidDate()) {
					Toast.makeText(AddAnnounceActivity.this,
							getString(R.string.toast_add_ann_err_not_valid_date), Toast.LENGTH_SHORT).show();
				}
			}
		}, calendarChecker.getCheckedYear(), calendarChecker.getCheckedMonth(),
				calendarChecker.getCheckedDayOfMonth()).show();
	}

	/**
	 * The picker uses 24-hour time. The time is not checked here, only when posting through
	 * isValidDate.
	 */
	private void showTimePicker() {
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				calendarChecker.setCheckedHourAndMinute(hourOfDay, minute);
				showCheckedDate();
			}
		}, calendarChecker.getCheckedHour(), calendarChecker.getCheckedMinute(), true).show();
	}

	/**
	 * Shows a medium date and a short time in the device locale, refreshed after each picker and
	 * once at start.
	 */
	private void showCheckedDate() {
		((TextView) findViewById(R.id.tvSetTime)).setText(DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.SHORT).format(calendarChecker.getCheckedDate()));
	}

	/**
	 * The date must be this month or next, and not before today.
	 */
	private boolean isValidDate() {
		return calendarChecker.isValidDateInTheFuture(calendarChecker.getCheckedYear(),
				calendarChecker.getCheckedMonth(), calendarChecker.getCheckedDayOfMonth())
				&& !calendarChecker.isCheckedDateInThePast();
	}

	/**
	 * A picked place counts only while its field still holds its name.
	 */
	private Toponym pickedPlace(Toponym place, String name) {
		// Example: picking Rome and then retyping the field as Roma gives null, so the route is
		// built from the typed name alone.
		return place != null && place.getName().equals(name) ? place : null;
	}

	private void addAnnounce() {
		String start = getFieldText(R.id.etStartLocation);
		String destination = getFieldText(R.id.etLocation);
		// Both places are required before the date is looked at, so a missing place gets its own
		// message first.
		if (start.length() == 0 || destination.length() == 0) {
			Toast.makeText(this, getString(R.string.toast_add_ann_err_provide_location),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!isValidDate()) {
			Toast.makeText(this, getString(R.string.toast_add_ann_err_not_valid_date),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The manager takes the destination before the start, each both as the picked place (or
		// null) and as the typed name.
		Route route = announcesManager.createRouteFromInputData(pickedPlace(destinationPoint, destination),
				pickedPlace(startPoint, start), destination, start);
		// Needs a signed-in Parse user. The phone number is stored as typed and may be empty.
		UserInfo userInfo = new UserInfo(ParseUser.getCurrentUser().getUsername());
		userInfo.setPhoneNumber(getFieldText(R.id.etPhoneNumber));
		// A fresh random UUID names each announce, so posting twice makes two announces.
		OfflineAnnounce announce = new OfflineAnnounce(userInfo, calendarChecker.getCheckedTimeInMillis(),
				route, UUID.randomUUID().toString(), userType);
		announcesManager.addOfflineAnnounce(announce, new ParseAnnouncesAdder() {
			@Override
			public void onParseAnnounceAdded(Boolean success) {
				// On failure the form stays open with its data, so the user can try again.
				if (success) {
					Toast.makeText(AddAnnounceActivity.this, getString(R.string.toast_add_ann_success),
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(AddAnnounceActivity.this, getString(R.string.toast_add_ann_err),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
