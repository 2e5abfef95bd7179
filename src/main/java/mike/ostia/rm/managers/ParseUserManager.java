/*
 * Fetches the logged-in user's row from the Parse user class in the background and reports an int
 * array of remaining counts for messages, offline announces and live announces, each at the slot
 * MyProductIds gives it. A query error or an empty result goes to the error callback instead,
 * whose exception is null in the empty case.
 */
package mike.ostia.rm.managers;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

import mike.ostia.rm.bai.MyProductIds;
import mike.ostia.rm.bai.ParseUserDataListener;

public class ParseUserManager {

    public static void getParseUserData(final ParseUserDataListener listener){
        final ParseQuery query = ParseUser.getQuery();
        // The array length comes from MyProductIds, so each index it hands out must be below
        // idsNumber().
        final int[] data = new int[MyProductIds.getSharedInstance().idsNumber()];
        for (int index : data){
            data[index] = 0;
        }
        query.whereEqualTo("username", ParseUser.getCurrentUser().getUsername());
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> parseObjects, ParseException e) {
                if (e == null && parseObjects.size() > 0) {
                    ParseUser user = (ParseUser)parseObjects.get(0);
                    data[MyProductIds.messagesIndex()] = (Integer)user.get("usr_messages");
                    data[MyProductIds.offlineAnnouncesIndex()] = (Integer)user.get("usr_offline_announces");
                    data[MyProductIds.liveAnnouncesIndex()] = (Integer)user.get("usr_live_announces");

                    listener.onParseDataRetrieved(data);
                } else {
                    listener.onParseUserDataRetrievedWithError(e);
                }
            }
        });
    }
}
