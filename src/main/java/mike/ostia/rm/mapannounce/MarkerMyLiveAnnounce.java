/*
 * Live-announcement marker placed at the announcement's start point and titled with its
 * destination, showing drawable me when unselected and me2 when selected.
 */
package mike.ostia.rm.mapannounce;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import mike.ostia.rm.autostop.R;
import mike.ostia.rm.autostop.utils.Constants;

public class MarkerMyLiveAnnounce extends MarkerLiveAnnounce {

	public MarkerMyLiveAnnounce(MapAnnounce mapAnnounceData) {
		super(mapAnnounceData);
		// Builds the options a second time after the super constructor has already built them
		// once; nothing here depends on subclass fields, so the result is the same.
		createMarkerFromMapAnnounce();
	}

	@Override
	protected void createMarkerFromMapAnnounce() {
		LatLng startPoint = Constants.convertParseGeoPointToLatLng(mapAnnounceData.getStartLocationGeopoint());
		markerOptions = new MarkerOptions().position(startPoint)
				.title(mapAnnounceData.getAnnounceDestination())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.me));
	}
	
	@Override
	protected BitmapDescriptor getBitmapDescriptor() {
		return super.getBitmapDescriptor(!announceSelected ? R.drawable.me : R.drawable.me2);
	}

}
