/*
 * Binds announces to list rows in one of two layouts chosen once at construction: a wall row with
 * origin, destination, user and date, or a map row that also has message and call buttons. getView
 * reuses a recycled row when given one, otherwise inflates the layout for the adapter's appearance
 * type, then fills it from the announce at that position. The message button starts
 * MessageHolderActivity addressed to the announce's user. The call button passes the announce's
 * phone to ActionsHelper, and a toast appears if ActionsHelper reports the number as wrong.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import mike.ostia.rm.autostop.MessageHolderActivity;
import mike.ostia.rm.autostop.R;
import mike.ostia.rm.autostop.utils.ActionsHelper;
import mike.ostia.rm.interfaces.AutostopPhoneManagerListener;
import mike.ostia.rm.mapannounce.MapAnnounce;

public class AnnounceAdapter extends ArrayAdapter<MapAnnounce> {

	protected static final String TAG = "AnnounceAdapter";

	/**
	 * The same list handed to super, which getView reads by position.
	 */
	private ArrayList<MapAnnounce> announces;
	private Context context;
	/**
	 * WALL_APPEARANCE or MAP_APPEARANCE, fixed for the adapter's life, so a recycled row already
	 * has the layout this adapter inflates.
	 */
	private int appearanceType;

	/**
	 * Shared by both row types: month, day and two-digit year joined by slashes, in that order
	 * whatever the default locale.
	 */
	private SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yy",
			Locale.getDefault());

	public static final int WALL_APPEARANCE = 1;

	public static final int MAP_APPEARANCE = 2;

	public AnnounceAdapter(Context context, int textViewResourceId,
			ArrayList<MapAnnounce> objects) {
		super(context, textViewResourceId, objects);
		announces = objects;
		this.context = context;
		// WALL_APPEARANCE is the layout this constructor uses by default.
		this.appearanceType = WALL_APPEARANCE;
	}

	/**
	 * Lets callers pick the row layout, for example MAP_APPEARANCE for rows with message and call
	 * buttons.
	 */
	public AnnounceAdapter(Context context, int textViewResourceId,
			ArrayList<MapAnnounce> objects, int appearenceType) {
		super(context, textViewResourceId, objects);
		announces = objects;
		this.context = context;
		this.appearanceType = appearenceType;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;

		if (v == null) {

			LayoutInflater vi = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			switch (this.appearanceType) {

			case WALL_APPEARANCE:
				v = vi.inflate(R.layout.item_offline_an_list, null);
				break;

			case MAP_APPEARANCE:
				v = vi.inflate(R.layout.item_announce_on_map, null);
				break;

			default:
				break;
			}
		}

		final MapAnnounce announce = announces.get(position);

		if (announce != null) {

			// Any type other than WALL_APPEARANCE is bound through the map layout's views.
			if (appearanceType == WALL_APPEARANCE)
				setupForWallAppearance(v, announce);
			else
				setupForMapAppearance(v, announce);
		}

		return v;

	}

	/**
	 * Fills the wall row's four text views, with the date rendered through the shared formatter.
	 */
	private void setupForWallAppearance(View v, MapAnnounce announce) {

		((TextView) v.findViewById(R.id.tvFrom)).setText(announce
				.getAnnouncePosition());
		((TextView) v.findViewById(R.id.tvTo)).setText(announce
				.getAnnounceDestination());
		((TextView) v.findViewById(R.id.tvUser)).setText(announce
				.getAnnounceUser());
		((TextView) v.findViewById(R.id.tvDate))
				.setText(dateFormatter.format(announce.getAnnounceDate()));

	}

	/**
	 * Joins position and destination as "position - destination", so "A" and "B" give "A - B", and
	 * String.valueOf turns a null position into the text "null". The message listener is set on
	 * every call, capturing this announce, so a recycled row messages its current announce's user.
	 */
	private void setupForMapAppearance(View v, final MapAnnounce announce) {
		((TextView) v.findViewById(R.id.tvLocations))
				.setText(new StringBuilder(String.valueOf(announce.getAnnouncePosition()))
						.append(" - ")
						.append(announce.getAnnounceDestination()).toString());
		((TextView) v.findViewById(R.id.tvDate))
				.setText(dateFormatter.format(announce.getAnnounceDate()));
		((TextView) v.findViewById(R.id.tvUser)).setText(announce
				.getAnnounceUser());

		((Button) v.findViewById(R.id.bMessage))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sendMessage(announce);
					}
				});

		// With no phone, null or empty, the call button is hidden. Its old listener stays attached
		// but cannot be tapped.
		if (TextUtils.isEmpty(announce.getAnnouncePhone()))
			((Button) v.findViewById(R.id.bCall)).setVisibility(View.GONE);
		else {
			// recycled rows may have hidden the button before
			((Button) v.findViewById(R.id.bCall)).setVisibility(View.VISIBLE);
			((Button) v.findViewById(R.id.bCall))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							String phoneNumber = announce.getAnnouncePhone();
							tryToCallNumber(phoneNumber);
						}
					});
		}
	}

	/**
	 * Opens the messaging screen with the announce's user under the "receiver" extra, started from
	 * the adapter's context rather than from the row's view.
	 */
	private void sendMessage(MapAnnounce announce) {

		Intent i = new Intent(context, MessageHolderActivity.class);
		i.putExtra(
				"receiver",
				announce.getAnnounceUser());
		context.startActivity(i);
	}

	/**
	 * ActionsHelper places the call, and this method only supplies the toast shown when it reports
	 * the number as wrong.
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
