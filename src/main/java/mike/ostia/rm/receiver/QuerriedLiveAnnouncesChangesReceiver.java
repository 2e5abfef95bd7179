/*
 * Receives status broadcasts about the queried live announces. It forwards each action code to a
 * listener when one is set. It also keeps one notification, id 101, in step with the status: a
 * matching-found action posts it, and any other action removes it. The listener is optional, but
 * the notification is always updated.
 */
package mike.ostia.rm.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import mike.ostia.rm.autostop.LiveAnnouncesActivity;
import mike.ostia.rm.autostop.R;
import mike.ostia.rm.interfaces.QuerriedAnnouncesChangesListener;

/**
 * QuerriedLiveAnnouncesChangesReceiver is a receiver that intercepts querried live announces changes.
 * It passes the change on to the registered listener and shows a notification when matching
 * announces are found, removing it otherwise.
 */
public class QuerriedLiveAnnouncesChangesReceiver extends BroadcastReceiver{

	/**
	 * Can stay null, for example before an activity registers; the notification handling still
	 * runs.
	 */
	private QuerriedAnnouncesChangesListener activityInterface;

	public void setQueryAnnouncesListener(
	        QuerriedAnnouncesChangesListener activityInterface)
	{
		this.activityInterface = activityInterface;
	}

	@Override
	public void onReceive(Context context, Intent updatingIntent)
	{

	    // The intent must carry extras, and a missing action reads as 0, which counts as a
	    // non-matching status.
	    int action = updatingIntent.getExtras().getInt("action");
	    if (activityInterface != null)
        {
            activityInterface.onAnnouncesListModified(action);
        }
	    
	    // Any status other than matching-found clears notification 101, so a notification never
	    // outlives the match that raised it.
	    if (action != context.getResources().getInteger(R.integer.LIVE_ANNOUNCES_MATCHING_FOUND))
	    {
	        NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(101);
	    }
	    
		if (action == context.getResources().getInteger(R.integer.LIVE_ANNOUNCES_MATCHING_FOUND))
		{
		    Intent notificationIntent = new Intent(context, LiveAnnouncesActivity.class);
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        // Request code 0 and no flags, so repeated matches reuse the same kind of pending
	        // intent. With FLAG_ACTIVITY_SINGLE_TOP, an already-open LiveAnnouncesActivity on top
	        // is reused instead of stacked.
	        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
	        
		    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // Auto-cancel removes the notification when it is tapped, and the default notification
            // sound plays each time it is posted.
            Notification foundAnnouncesNotification = builder.setContentTitle(context.
                    getString(R.string.dialog_title_found_live_an))
                    .setContentText(context.getString(R.string.dialog_mes_found_live_an))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setSmallIcon(R.drawable.app_icon).setAutoCancel(true).setContentIntent(contentIntent).build();
		    NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
		    // Posting under the same id 101 replaces any earlier matching notification instead of
		    // adding a second one.
		    nm.notify(101, foundAnnouncesNotification);

		}
		       
	}
	
}
