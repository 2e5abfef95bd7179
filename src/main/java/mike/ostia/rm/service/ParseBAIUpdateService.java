/*
 * Decrements one of the current Parse user's counters on a worker thread. The start intent's
 * update code picks the field, and the user is then saved synchronously.
 */
package mike.ostia.rm.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.parse.ParseException;
import com.parse.ParseUser;

public class ParseBAIUpdateService extends IntentService {

    public ParseBAIUpdateService() {
        super("SimpleUpdater");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // A missing update extra reads as 0, which decrements usr_messages.
        int update = extras.getInt("update");
        updateParseData(update);
    }

    public void updateParseData(int update) {
        String updateKey = null;
        switch (update) {
            case 0 :
                updateKey = "usr_messages";
                break;
            case 1 :
                updateKey = "usr_live_announces";
                break;
            case 2 :
                updateKey = "usr_offline_announces";
                break;
        }
        // Codes other than 0, 1 and 2 leave updateKey null and change nothing.
        if(updateKey != null){
            ParseUser user = ParseUser.getCurrentUser();
            user.increment(updateKey, -1);
            try {
                // The blocking save runs off the main thread because IntentService calls
                // onHandleIntent on its worker; a failure is only printed.
                user.save();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }
}
