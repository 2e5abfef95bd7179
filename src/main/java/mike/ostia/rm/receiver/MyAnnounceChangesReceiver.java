package mike.ostia.rm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A MyAnnounceChangesReceiver receives intents that fire every time the state of the user's
 * live announce changes, and passes the action on to the registered listener.
 */

public class MyAnnounceChangesReceiver extends BroadcastReceiver {

	private mike.ostia.rm.liveannounce.myannounce.MyAnnounceChangesListener activityInterface;
	
	public void setMyAnnounceChangesReceiver(
	        mike.ostia.rm.liveannounce.myannounce.MyAnnounceChangesListener activityInterface)
	{
		this.activityInterface = activityInterface;
	}
	
	@Override
	public void onReceive(Context context, Intent updatingIntent) 
	{	
		// With no listener registered, the broadcast is dropped and its extras are not read.
		if (activityInterface != null)
		{
		    // A missing "action" extra yields 0.
		    int action = updatingIntent.getExtras().getInt("action");
            activityInterface.onMyLiveAnnounceModified(action);
		}
			
	}

}
