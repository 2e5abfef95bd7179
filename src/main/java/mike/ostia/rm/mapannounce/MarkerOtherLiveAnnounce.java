/*
 * Live-announcement marker whose icon depends on a userType code, a matching flag and the
 * selection state. The icon table lives in getDrawableForUserType, which is used both when the
 * options are built and when the selection changes.
 */
package mike.ostia.rm.mapannounce;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import mike.ostia.rm.autostop.R;
import mike.ostia.rm.autostop.utils.Constants;

public class MarkerOtherLiveAnnounce extends MarkerLiveAnnounce {

	private boolean matching;
	private int userType;

	public MarkerOtherLiveAnnounce(MapAnnounce mapAnnounceData, int userType,
			boolean matchingOpt) {
		super(mapAnnounceData);
		this.userType = userType;
		this.matching = matchingOpt;
		// Built again here because the super constructor's call ran while userType was still 0 and
		// matching was false.
		createMarkerFromMapAnnounce();
	}

	private int getDrawableForUserType() {
		// The fallback car_m_u covers any userType other than 0 and 1, and also userType 1 with
		// matching true but not selected.
		int drawableResource = R.drawable.car_m_u;
		switch (userType) {
		case 0:
			// Example: userType 0 with matching true and selected gives pass_m_s.
			drawableResource = matching ? (!announceSelected ? R.drawable.pass_m_u
					: R.drawable.pass_m_s)
					: (!announceSelected ? R.drawable.pass_n_u
							: R.drawable.pass_n_s);
			break;
		case 1:
			if (matching) {
				if (announceSelected) {
					drawableResource = R.drawable.car_m_s;
				}
			} else {
				drawableResource = !announceSelected ? R.drawable.car_n_u
						: R.drawable.car_n_s;
			}
			break;
		}
		return drawableResource;
	}

	@Override
	protected void createMarkerFromMapAnnounce() {
		int drawableResource = getDrawableForUserType();
		LatLng startPoint = Constants.convertParseGeoPointToLatLng(mapAnnounceData.getStartLocationGeopoint());
		markerOptions = new MarkerOptions().position(startPoint)
				.title(mapAnnounceData.getAnnounceDestination())
				.icon(BitmapDescriptorFactory.fromResource(drawableResource));
	}

	@Override
	protected BitmapDescriptor getBitmapDescriptor() {
		int drawableResource = getDrawableForUserType();
		return super.getBitmapDescriptor(drawableResource);
	}

}
