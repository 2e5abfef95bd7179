package mike.ostia.rm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import mike.ostia.rm.liveannounce.LiveAnnounceCleanerSingleton;

/**
 * Receiver for connection changes. Depending on the connectivity established or lost, it stops or
 * starts the live announce cleaner.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver
{
    /**
     * With an active network the cleaner is stopped, and with none it is started.
     * getActiveNetworkInfo returns null when there is no default network, so null is the offline
     * case.
     */
    @Override
    public void onReceive(Context context, Intent connectionChangeIntent)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        LiveAnnounceCleanerSingleton cleaner = LiveAnnounceCleanerSingleton.getSharedInstance(context);
        
        if (activeNetInfo != null) 
            cleaner.killCleaner();
        else
            cleaner.startCleaner();
    }
}
