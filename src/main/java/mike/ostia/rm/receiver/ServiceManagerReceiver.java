package mike.ostia.rm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mike.ostia.rm.managers.LiveAnnounceManager;
import mike.ostia.rm.service.GPSTrackerService;

/**
 * Receiver that handles actions taken by the user in the notification drawer:
 * - cancel deletes the current live announce.
 * - pause does nothing.
 * Otherwise the GPS tracker service is started to update the live announce.
 */
public class ServiceManagerReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both extras default to false. Cancel takes precedence, so pause is only read when cancel
		// is false.
		boolean shouldCancel = intent.getBooleanExtra("shouldCancel", false);
		
		if (shouldCancel)
		{
			LiveAnnounceManager.getSharedInstance(context).deleteMyLiveAnnounce(null);
		}
		else 
		{
			boolean shouldPause = intent.getBooleanExtra("shouldPause", false);
			if (shouldPause == false)
			{
				Intent gspServiceIntent = new Intent(context, GPSTrackerService.class);
				// Modifier 2 is the value LiveLocationUpdateReceiver treats as updating the
				// existing announce, not creating one.
				gspServiceIntent.putExtra("announceModifier", 2);
				context.startService(gspServiceIntent);
			}
		}
		
	}
}
