/*
 * Lists the user's offline announces and opens a detail screen for the one tapped. On each
 * onResume with the network up, a new OfflineAnnouncesManager fetches announces for the userType
 * from the intent. announcesRetrieved copies them into the list behind the adapter, and onPause
 * empties that list, so the data reloads on every return to the screen. Without network only a
 * toast is shown and the list stays empty.
 */
package mike.ostia.rm.autostop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.ArrayList;

import mike.ostia.rm.adapters.AnnounceAdapter;
import mike.ostia.rm.autostop.utils.NetworkHelperClass;
import mike.ostia.rm.interfaces.OfflineAnnouncesRetriever;
import mike.ostia.rm.managers.OfflineAnnouncesManager;
import mike.ostia.rm.mapannounce.MapAnnounce;
import mike.ostia.rm.objects.OfflineAnnounce;

public class WallActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener, OfflineAnnouncesRetriever {

	private AnnounceAdapter adapter;
	int userType;

	private Context context;
	private ListView lvWall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_list_offline_announces);
		initializeViews();
		// The launching intent must carry "userType" in its extras; unlike the map screen, nothing
		// restores it from saved state.
		userType = getIntent().getExtras().getInt("userType");
		// Created before the adapter and afterwards only cleared and refilled, never replaced,
		// because the adapter holds this same list.
		mapAnnoounces = new ArrayList<MapAnnounce>();
		adapter = new AnnounceAdapter(this, R.layout.item_offline_an_list,
				mapAnnoounces);
		lvWall.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void initializeViews() {
		lvWall = (ListView) findViewById(R.id.lvWall);
		lvWall.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		if (NetworkHelperClass.isNetworkAvailable(this)) {
			OfflineAnnouncesManager dataManager = new OfflineAnnouncesManager(
					context, userType);
			dataManager.setDataManagerListener(this);
			dataManager.getAllAnnouncesForuser(null);
		} else {
			Toast.makeText(this, getString(R.string.toast_err_network_error),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapAnnoounces.clear();
		// Clearing here means a resume without network shows an empty list rather than stale rows.
		adapter.notifyDataSetChanged();
	}

	private void showAnnounceDetailsDialog(MapAnnounce announce) {
		// DateFormat.getInstance gives the default locale's short date-and-time style.
		DateFormat simpleDate = DateFormat.getInstance();
		Intent intent = new Intent(this, OfflineAnDialogActivity.class);
		intent.putExtra("username", announce.getAnnounceUser());
		intent.putExtra("destination",
				announce.getAnnounceDestination());
		intent.putExtra("startLocation",
				announce.getAnnouncePosition());
		intent.putExtra("phoneNumber", announce.getAnnouncePhone());
		intent.putExtra("date",
				simpleDate.format(announce.getAnnounceDate()));
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// position indexes the same list the adapter shows, so rows and announces stay aligned.
		showAnnounceDetailsDialog(mapAnnoounces.get(position));
	}

	private ArrayList<MapAnnounce> mapAnnoounces = null;

	@Override
	public void announcesRetrieved(ArrayList<OfflineAnnounce> announces) {
		mapAnnoounces.clear();
		// The OfflineAnnounce elements are used as MapAnnounce, so the list receives the same
		// objects, not copies.
		for (MapAnnounce announce : announces) {
			mapAnnoounces.add(announce);
		}
		adapter.notifyDataSetChanged();
	}
}
