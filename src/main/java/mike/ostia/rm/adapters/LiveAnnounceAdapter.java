/*
 * Binds live announces to rows of a single map-style layout, reading every shown field from the
 * MapAnnounce that each live announce wraps. A recycled row is reused as is, otherwise the layout
 * is inflated, and the row is then filled with user, destination, current location and optional
 * locations. The message button opens MessageHolderActivity for the announce's user. The call
 * button dials through ActionsHelper, and a toast appears when the number is rejected.
 */
package mike.ostia.rm.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import mike.ostia.rm.autostop.MessageHolderActivity;
import mike.ostia.rm.autostop.R;
import mike.ostia.rm.autostop.utils.ActionsHelper;
import mike.ostia.rm.interfaces.AutostopPhoneManagerListener;
import mike.ostia.rm.mapannounce.MapAnnounce;
import mike.ostia.rm.mapannounce.MarkerOtherLiveAnnounce;

public class LiveAnnounceAdapter extends ArrayAdapter<MarkerOtherLiveAnnounce> {

	protected static final String TAG = "AnnounceAdapter";

	/**
	 * The same list passed to super, which getView reads by position.
	 */
	private ArrayList<MarkerOtherLiveAnnounce> announces;
	private Context context;

	public static final int WALL_APPEARANCE = 1;

	public static final int MAP_APPEARANCE = 2;

	public LiveAnnounceAdapter(Context context, int textViewResourceId,
			ArrayList<MarkerOtherLiveAnnounce> objects) {
		super(context, textViewResourceId, objects);
		announces = objects;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// There is only one layout here, so any recycled row already has the views that
			// setupForMapAppearance looks up.
			v = vi.inflate(R.layout.item_live_announce_on_map, null);
		}

		final MarkerOtherLiveAnnounce announce = announces.get(position);

		if (announce != null) {
			setupForMapAppearance(v, announce);

		}

		return v;

	}

	/**
	 * Optional locations are shown as whatever their toString() returns. The message listener is
	 * rebound on each call, capturing this row's announce, so a recycled row does not message the
	 * user of an earlier announce.
	 */
	private void setupForMapAppearance(View v,
			final MarkerOtherLiveAnnounce announce) {
		
		MapAnnounce mapAn = announce.getMapAnnounceData();
		
		((TextView) v.findViewById(R.id.tvUser)).setText(mapAn
				.getAnnounceUser());

		((TextView) v.findViewById(R.id.tvDestination)).setText(mapAn
				.getAnnounceDestination());
		((TextView) v.findViewById(R.id.tvCurrentLocation))
				.setText(mapAn.getAnnouncePosition());
		((TextView) v.findViewById(R.id.tvOptionals)).setText(mapAn
				.getOptionalLocations().toString());

		((Button) v.findViewById(R.id.bMessage))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sendMessage(announce);
					}
				});

		// With no phone, null or empty, the call button is hidden. Otherwise it is made visible
		// again and rebound to this row's announce.
		if (TextUtils.isEmpty(announce.getMapAnnounceData().getAnnouncePhone()))
			((Button) v.findViewById(R.id.bCall)).setVisibility(View.GONE);
		else {
			// recycled rows may have hidden the button before
			((Button) v.findViewById(R.id.bCall)).setVisibility(View.VISIBLE);
			((Button) v.findViewById(R.id.bCall))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Reads the phone again at tap time from the wrapped data, instead of
							// using the value checked while binding.
							String phoneNumber = announce.getMapAnnounceData()
									.getAnnouncePhone();
							tryToCallNumber(phoneNumber);
						}
					});
		}
	}

	/**
	 * The receiver name comes from the wrapped MapAnnounce, the same value shown in tvUser.
	 */
	private void sendMessage(MarkerOtherLiveAnnounce announce) {

		Intent i = new Intent(context, MessageHolderActivity.class);
		i.putExtra("receiver", announce.getMapAnnounceData().getAnnounceUser());
		context.startActivity(i);
	}

	/**
	 * The toast appears only when ActionsHelper calls onWrongPhoneNumber.
	 */
	private void tryToCallNumber(String phoneNumber) {

		ActionsHelper.callWithNumber(context, phoneNumber,
				new AutostopPhoneManagerListener() {

					@Override
					public void onWrongPhoneNumber() {
						Toast.makeText(
								context,
								context.getString(R.string.toast_err_tel_wrong_number),
								Toast.LENGTH_SHORT).show();
					}
				});
	}

}
