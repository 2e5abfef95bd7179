/*
 * Finds a country code for the device's stored GPS position on a background thread and saves it to
 * the "POSITION" preferences. doInBackground reads the coordinates, or fixed fallback coordinates
 * when none are stored, and reverse-geocodes them with an English-locale Geocoder. It then passes
 * the result to saveToSharedPreferences, which writes it only if the last save is more than three
 * hours old.
 */
package mike.ostia.rm.async;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import mike.ostia.rm.autostop.utils.LocalizationConstants;

public class AsyncLocaleFinder extends AsyncTask<Void, Void, Void> {

	private Context context;

	public AsyncLocaleFinder(Context context) {
		this.context = context;
	}

	@Override
	protected Void doInBackground(Void... params) {

		double[] gpsArray = LocalizationConstants.getGPS(context);
		String finalAnswer;
		// A null or empty array takes the fallback coordinates.
		if (gpsArray != null && gpsArray.length > 0) {
			finalAnswer = geocode(gpsArray);
		} else {
			finalAnswer = geocode(new double[] { 46, 25 });
		}

		saveToSharedPreferences(finalAnswer);

		return null;
	}

	/**
	 * Returns "RO" whenever the lookup fails. That covers an IOException, a null or empty result
	 * list, a null country code, and a one-element array, whose missing second value
	 * throws ArrayIndexOutOfBoundsException, a subclass caught below.
	 */
	private String geocode(double[] gpsArray) {

		String answer = "RO";

		Geocoder geocoder = new Geocoder(context, Locale.ENGLISH);
		try {
			// At most one address is requested, so list.get(0) is the only candidate.
			List<Address> list = geocoder.getFromLocation(gpsArray[0],
					gpsArray[1], 1);
			if (list == null) {
				return answer;
			}

			Address address = list.get(0);
			String countryCode = address.getCountryCode();
			if (countryCode != null) {
				answer = countryCode;
			} 
		} catch (IOException e) {

		} catch (IndexOutOfBoundsException i) {

		}

		return answer;
	}

	private void saveToSharedPreferences(String country) {

		SharedPreferences p = context
				.getSharedPreferences(
						"POSITION",
						Context.MODE_PRIVATE);

		// check if new refresh needed

		long countryLastUpdate = p.getLong("lastCountryUpdate", 0);
		long timeNow = new Date().getTime();

		// 3 * 3600000 ms is three hours. With no stored time, the default of 0 makes the gap
		// larger than that, so the first run always saves. If the last save was two hours ago,
		// nothing is written and the old country stays.
		boolean needRefresh = (timeNow - countryLastUpdate) > 3 * 3600000;
		if (needRefresh) {
			SharedPreferences.Editor e = p.edit();
			e.putString("COUNTRY_B", country);
			e.putLong("lastCountryUpdate", timeNow);
			e.apply();
		}
	}

}
