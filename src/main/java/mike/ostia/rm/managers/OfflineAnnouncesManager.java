/*
 * Decides where a user's offline announces come from and gates new ones on the remaining quota.
 * Reads are served from the local store while a timestamp kept in the "datadetails" preferences is
 * under five minutes old, otherwise from Parse, with the timestamp renewed. Adding an announce
 * first asks ParseUserManager for the user's counts; with quota left it backdates the timestamp so
 * the next read goes to Parse, then uploads. Results reach the caller through the listener given
 * to setDataManagerListener, which must be set before getAllAnnouncesForuser runs.
 */
package mike.ostia.rm.managers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;

import java.util.ArrayList;
import java.util.Date;

import mike.ostia.rm.autostop.BuyerOpenActivity;
import mike.ostia.rm.bai.MyProductIds;
import mike.ostia.rm.bai.ParseUserDataListener;
import mike.ostia.rm.dbhandlers.OfflineAnnounceHandler;
import mike.ostia.rm.dbhandlers.callbacks.OfflineAnnouncesGetter;
import mike.ostia.rm.interfaces.OfflineAnnouncesRetriever;
import mike.ostia.rm.interfaces.ParseAnnouncesAdder;
import mike.ostia.rm.interfaces.ParseAnnouncesGetter;
import mike.ostia.rm.objects.CoordinateRoute;
import mike.ostia.rm.objects.OfflineAnnounce;
import mike.ostia.rm.objects.Route;

import org.geonames.Toponym;

/**
 * Manager class that controls getting and adding data for a user
 * Different UI elements should get data from here, not from the inventory itself
 * Deals with the communication with UI, but also with requesting data from or adding to Parse database
 * Controls data operations and makes decisions based on conditions like user type, data freshness, fetching from Parse, etc
 */
public class OfflineAnnouncesManager {

    private int userType;
    private OfflineAnnounceHandler announceHandler;
    private SharedPreferences sharedPreferences;
    private Context context;
    private OfflineAnnouncesRetriever listener;
    /**
     * Passed to updateUserDataWithNewDate to choose which timestamp gets written.
     */
    private static final int ADD_ANNOUNCE_UPDATE = 1;
    private static final int GET_DATA_UPDATE = 2;
    private OfflineAnnounceParseManager parseManager;

    /**
     * Constructor for the Manager. User type (driver vs passenger) should always be set for each instance,
     * a listener should also be set in order to start receiving data
     */
    public OfflineAnnouncesManager(Context context, int userType){
        this.userType = userType;
        this.context = context;
        this.announceHandler = new OfflineAnnounceHandler(context);
        this.sharedPreferences = context.getSharedPreferences("datadetails", Context.MODE_PRIVATE);
        this.parseManager = new OfflineAnnounceParseManager(context);
    }

    public void setDataManagerListener(OfflineAnnouncesRetriever listener){
        this.listener = listener;
    }

    /**
     * Creates a Route from two Toponym objects
     */
    public Route createRouteFromInputData(Toponym destinationPoint, Toponym startingPoint, String destinationName, String startingName){
        // X holds longitude and Y latitude; a missing Toponym leaves both at 0.
        double destX = 0, destY = 0, startX = 0, startY = 0;
        if (destinationPoint != null) {
            destX = destinationPoint.getLongitude();
            destY = destinationPoint.getLatitude();
        }

        if (startingPoint != null) {
            startX = startingPoint.getLongitude();
            startY = startingPoint.getLatitude();
        }

        Route route = createRouteWithCoordinates(startX, startY, destX, destY, startingName, destinationName, startingPoint, destinationPoint);
        return route;
    }

    private Route createRouteWithCoordinates(double startX, double startY, double destX, double destY,
                                         String startingName, String destinationName, Toponym startingPoint, Toponym destinationPoint){
        // The has-flags follow whether each Toponym exists, so a missing point still gets
        // coordinates (0, 0) but is marked absent.
        CoordinateRoute route = new CoordinateRoute(startingName, destinationName, (startingPoint != null), (destinationPoint != null));
        // ParseGeoPoint takes latitude first, hence Y before X.
        route.shouldHaveDestinationCoordinates(new ParseGeoPoint(destY, destX));
        route.shouldHaveStartLocationCoordinates(new ParseGeoPoint(startY, startX));

        return route;
    }

    public void addOfflineAnnounce(final OfflineAnnounce announce, final ParseAnnouncesAdder listener){
        ParseUserDataListener parseDataListener = new ParseUserDataListener() {
            @Override
            public void onParseDataRetrieved(int[] data) {
                // With quota left the timestamp is backdated before the upload starts, whatever
                // the upload's later result.
                if (data[MyProductIds.offlineAnnouncesIndex()] > 0){
                    updateUserDataWithNewDate(ADD_ANNOUNCE_UPDATE);
                    parseManager.addOfflineAnnounceToParse(announce, new ParseAnnouncesAdder(){
                        @Override
                        public void onParseAnnounceAdded(Boolean result) {
                            listener.onParseAnnounceAdded(result);
                        }
                    });
                } else {
                    // Without quota the caller gets false at once and the purchase screen opens
                    // with buyer_opener 2.
                    listener.onParseAnnounceAdded(false);
                    final Intent syncIntent = new Intent(OfflineAnnouncesManager.this.context, BuyerOpenActivity.class);
                    syncIntent.putExtra("buyer_opener", 2);
                    OfflineAnnouncesManager.this.context.startActivity(syncIntent);
                }
            }

            @Override
            public void onParseUserDataRetrievedWithError(ParseException exception) {
                // A failed quota lookup is reported as a failed add, with no purchase screen.
                listener.onParseAnnounceAdded(false);
            }
        };
        ParseUserManager.getParseUserData(parseDataListener);
    }

    public void getAllAnnouncesForuser(ArrayList<OfflineAnnounce> announces){
        if (isDataFresh()) {
            // Fresh data is read locally, limited to the last 18,000,000 ms (five hours), the same
            // window the Parse read uses by default.
            announceHandler.getAllAnnouncesForUserNewerThan(announces, userType, 18000000L, new OfflineAnnouncesGetter() {
                @Override
                public void onOfflineAnnouncesGet(ArrayList<OfflineAnnounce> announces) {
                    listener.announcesRetrieved(announces);
                }
            });
        } else {
            // The timestamp is written before the fetch finishes, so even a failed fetch makes the
            // next five minutes of reads come from the local store.
            updateUserDataWithNewDate(GET_DATA_UPDATE);
            // An expiration of 0 keeps OfflineAnnounceParseManager's default five-hour window.
            parseManager.getAnnouncesFromParse(userType, announces, 0, new ParseAnnouncesGetter(){
                @Override
                public void onParseAnnouncesGet(ArrayList<OfflineAnnounce> announces) {
                    listener.announcesRetrieved(announces);
                }
            });
        }
    }

    private boolean isDataFresh(){
        long currentTime = new Date().getTime();
        // A missing timestamp reads as 0, so the first call with no stored value is always stale.
        long lastModifiedTime = sharedPreferences.getLong("lastmodified", 0);

        // Fresh means under 300,000 ms (five minutes): a timestamp 120,000 ms old is fresh, one
        // exactly 300,000 ms old is not.
        return ((currentTime - lastModifiedTime) < 300000L);
    }

    private void updateUserDataWithNewDate(int typeOfUpdate){
        long newUpdateTime = new Date().getTime();
        // Backdating by exactly 300,000 ms makes isDataFresh false at once, forcing the next read
        // to Parse; any other update type writes nothing.
        long shouldUpdateTime = newUpdateTime - 300000L;

        if (typeOfUpdate == GET_DATA_UPDATE)
            sharedPreferences.edit().putLong("lastmodified", newUpdateTime).commit();
        else if (typeOfUpdate == ADD_ANNOUNCE_UPDATE)
            sharedPreferences.edit().putLong("lastmodified", shouldUpdateTime).commit();
    }
}
