/*
 * Static helpers that cancel a notification by id and broadcast announce status changes. Both
 * broadcasts carry the caller's modifier in the action extra and set no package, so any receiver
 * registered for the action may get them.
 */
package mike.ostia.rm.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

public class StaticUIUpdater {

    public static void removeNotification(Context context, int id) {
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(id);
    }

    public static void liveAnnouncesStatusChanged(Context context, int modifier) {
        Intent intent = new Intent();
        intent.setAction("mike.ostia.rm.ACTION_LIVE_ANNOUNCES_STATUS_CHANGED");
        intent.putExtra("action", modifier);
        context.sendBroadcast(intent);
    }

    public static void myAnnounceStatusChanged(Context context, int modifier) {
        Intent intent = new Intent();
        intent.setAction("mike.ostia.rm.ACTION_MY_ANNOUNCE_STATUS_CHANGED");
        intent.putExtra("action", modifier);
        context.sendBroadcast(intent);
    }

}
