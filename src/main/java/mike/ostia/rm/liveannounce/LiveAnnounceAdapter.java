/*
 * Binds each LiveAnnounce in a list to a row showing its destination, username, current location
 * and optional locations. Each row also gets two buttons: one dials the announce's phone number,
 * and the other opens the messaging activity addressed to its user. A recycled row view is reused,
 * and its text and click listeners are set again on every bind.
 */
package mike.ostia.rm.liveannounce;

import android.content.Context;
import android.content.Intent;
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

public class LiveAnnounceAdapter extends ArrayAdapter<LiveAnnounce> {
	private Context context;
	private ArrayList<LiveAnnounce> announces;

	/**
	 * Keeps its own reference to the same list passed to ArrayAdapter, and getView reads rows from
	 * that list.
	 */
	public LiveAnnounceAdapter(Context context, int textViewId, ArrayList<LiveAnnounce> transits) {
		super(context, textViewId, transits);
		this.announces = transits;
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		View view = v;
		// A new row is inflated only when there is no recycled view to reuse.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.item_live_announce, null);
		}
		final LiveAnnounce announce = announces.get(position);
		if(announce !=null){
			TextView tvDestination = (TextView) view.findViewById(R.id.tvDestination);
			tvDestination.setText(announce.getRoute().getDestinationLocation());
			TextView tvUsername = (TextView) view.findViewById(R.id.tvUsername);
			tvUsername.setText(announce.getUserInfo().getUsername());
			TextView tvCurrentLocation = (TextView) view.findViewById(R.id.tvCurrentLocation);
			tvCurrentLocation.setText(announce.getRoute().getStartLocation());
			TextView tvOptionalLocations = (TextView) view.findViewById(R.id.tvTransit);
			// The list is shown through its toString form, so two entries appear as "[A, B]".
			tvOptionalLocations.setText(announce.getOptionalLocations().toString());

			setupPhoneCaller(announce, view);
			setupMessageSender(view, announce);

		}
		return view;
	}

	private void setupPhoneCaller(LiveAnnounce announce, View view) {
		// The phone number is captured when the row is bound and used later when the button is
		// clicked.
		final String phoneNumber = announce.getUserInfo().getPhoneNumber();
		Button bCall = (Button) view.findViewById(R.id.bCall);
		bCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ActionsHelper reports an unusable number through this callback, and the adapter
				// turns that into a short toast.
				ActionsHelper.callWithNumber(context, phoneNumber, new AutostopPhoneManagerListener() {
					@Override
					public void onWrongPhoneNumber() {
						Toast.makeText(context, context.getString(R.string.toast_err_tel_wrong_number),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	private void setupMessageSender(View view, final LiveAnnounce announce) {
		Button bMessage = (Button) view.findViewById(R.id.bMessage);
		bMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String receiver = announce.getUserInfo().getUsername();
				Intent shareIntent = new Intent(context, MessageHolderActivity.class);
				shareIntent.putExtra("receiver", receiver);
				// The receiver extra and this custom action together tell MessageHolderActivity to
				// open a new message addressed to that user.
				shareIntent.setAction("mike.ostia.rm.ACTION_WRITE_MESSAGE");
				context.startActivity(shareIntent);
			}
		});
	}
}
