/*
 * Splits the work between doInBackground, which queries the Geocoder off the UI thread, and
 * onPostExecute, which passes the result on. The context and listener are held from construction
 * until then.
 */
package mike.ostia.rm.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import java.io.IOException;
import java.util.List;

import mike.ostia.rm.location.GeocoderAsyncInterface;

/**
 * Geocodes a location with the platform Geocoder and hands the first address found, or null, to
 * the listener on the UI thread.
 */
public class ReverseGeocodingTask extends AsyncTask<Location, Void, Address> {

	private Context context;
	private GeocoderAsyncInterface listener;

	public ReverseGeocodingTask(Context context, GeocoderAsyncInterface listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Address doInBackground(Location... params) {
		Location location = params[0];
		Geocoder geocoder = new Geocoder(context);
		try {
			List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			if (addresses != null && addresses.size() > 0) {
				return addresses.get(0);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached when the geocoder found nothing or threw IOException, so the listener must
		// handle null.
		return null;
	}

	@Override
	protected void onPostExecute(Address address) {
		listener.onAddressReceived(address);
	}
}
