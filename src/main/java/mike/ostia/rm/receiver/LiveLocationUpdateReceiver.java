/*
 * Handles each location broadcast for the user's own live announce. If the timeout flag is set or
 * missing, the announce is cancelled. Modifier 1 builds a new announce from the intent extras and
 * sends it to Parse. Modifier 2 either cancels the announce on arrival or sends a position update.
 * The receiver is also the listener for the manager's and handler's callbacks, so the context,
 * intent, preferences and handlers saved in onReceive are read again when those asynchronous
 * callbacks fire.
 */
package mike.ostia.rm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import mike.ostia.rm.autostop.AutostopApplication;
import mike.ostia.rm.autostop.R;
import mike.ostia.rm.autostop.utils.StringUtilities;
import mike.ostia.rm.dbhandlers.MyAnnounceHandler;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceAdder;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceGetter;
import mike.ostia.rm.interfaces.ParseDeleteCallback;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.liveannounce.LiveAnnouncesParseOutListener;
import mike.ostia.rm.liveannounce.myannounce.MyAnnounceParseInListener;
import mike.ostia.rm.managers.LiveAnnounceManager;
import mike.ostia.rm.managers.MyLiveAnnounceLifecycleManager;
import mike.ostia.rm.objects.LiveCoordinateRoute;
import mike.ostia.rm.objects.LiveUpdateData;
import mike.ostia.rm.objects.UserInfo;
import mike.ostia.rm.ui.StaticUIUpdater;

public class LiveLocationUpdateReceiver extends BroadcastReceiver implements
        MyAnnounceParseInListener, LiveAnnouncesParseOutListener {

    /**
     * Assigned in onReceive and read later by asynchronous callbacks, so they must be set before
     * manipulateAnnounce runs.
     */
    private Intent locationIntent;
    private Context mContext;
    private SharedPreferences sharedPreferences;
    /**
     * Only 1 and 2 lead to any work; any other value, including 0 when the extra is absent, leaves
     * the announce untouched.
     */
    private int announceModifier;
    private MyAnnounceHandler myAnnounceHandler;
    private LiveAnnounceManager parseManager;

    @Override
    public void onReceive(Context context, Intent locationIntent) {

        // Set up here rather than in a constructor because a Context is first available in
        // onReceive.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        parseManager = LiveAnnounceManager.getSharedInstance(context);
        myAnnounceHandler = new MyAnnounceHandler(context);

        mContext = context;
        this.locationIntent = locationIntent;

        manipulateAnnounce();
    }

    /**
     * Expiry is checked first, so an expired intent is cancelled even if it also carries modifier
     * 1 or 2.
     */
    public void manipulateAnnounce() {
        if (announceExpired(locationIntent))
            cancelAnnounce(mContext, locationIntent);
        else {
            // 1 creates a new announce, 2 updates the existing one
            announceModifier = locationIntent.getIntExtra("announceModifier", 0);
            if (announceModifier == 1) {
                createAndAddAnnounce(locationIntent);
            } else if (announceModifier == 2) {
                modifyAnnounceBasedOnValidity(locationIntent);
            }

        }

    }

    /**
     * The manager cleans before adding; on success it calls
     * onRequestToAddMyAnnounceFinishedWithSuccess on this receiver.
     */
    private void createAndAddAnnounce(Intent locationIntent) {
        LiveAnnounce announce = createLiveAnnounceFromIntent(locationIntent);
        parseManager.addMyLiveAnnounceToParseAfterCleaning(announce, this);
    }

    /**
     * A missing announce_timeout extra counts as expired, so such an intent cancels the announce
     * instead of creating or updating it.
     */
    private boolean announceExpired(Intent intent) {
        return intent.getBooleanExtra("announce_timeout", true);
    }

    /**
     * Builds a lifecycle manager for the intent's user type (0 if the extra is absent) and asks it
     * to cancel with code 21.
     */
    private void cancelAnnounce(Context context, Intent locationIntent) {
        int userType = locationIntent.getExtras().getInt("user_type");
        MyLiveAnnounceLifecycleManager alarmManager = new MyLiveAnnounceLifecycleManager(
                context, userType);
        alarmManager.cancelLiveAnnounce(21);
    }

    /**
     * Reads the stored announce asynchronously and compares its destination with the intent's
     * current position; if nothing is stored, the callback does nothing and no update is sent.
     */
    private void modifyAnnounceBasedOnValidity(final Intent locationIntent) {

        myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {

            @Override
            public void onMyLiveAnnounceGet(LiveAnnounce myAnnounce) {
                if (myAnnounce != null) {
                    double destLat = myAnnounce.getRoute().getDestinationCoordinates()
                            .getLatitude();
                    double destLong = myAnnounce.getRoute().getDestinationCoordinates()
                            .getLongitude();

                    double curLat = locationIntent.getExtras().getDouble("cur_lat");
                    double curLong = locationIntent.getExtras().getDouble("cur_long");

                    if (hasArrived(destLat, destLong, curLat, curLong))
                        stopUpdatingAnnounce(locationIntent);
                    else
                        continueUpdatingAnnounce(locationIntent);
                }
            }
        });

    }

    private void stopUpdatingAnnounce(Intent locationIntent) {
        cancelAnnounce(mContext, locationIntent);
    }

    private void continueUpdatingAnnounce(Intent locationIntent) {
        LiveUpdateData updateData = createLiveUpdateDataFromIntent(locationIntent);
        parseManager.updateMyLiveAnnounce(updateData, this);
    }

    /**
     * The manager reports the announce's creation time in milliseconds. The announce is cancelled
     * once its age exceeds lifetimeAnnounce, which defaults to 14400000 ms (4 hours). For example,
     * an announce created 5 hours ago is 18000000 ms old, which is more than 14400000, so it is
     * cancelled.
     */
    private void deleteAnnounceIfExpired(final Intent locationIntent) {

        parseManager.getMyLiveAnnounceExpiration(new ParseDeleteCallback() {

            @Override
            public void onMyLiveAnnounceShouldBeDeleted(long dateCreated) {
                Date currentDate = new Date();
                long currentTime = currentDate.getTime();

                if ((currentTime - dateCreated) > Long.parseLong(sharedPreferences.getString(
                        "lifetimeAnnounce", "14400000")))
                    cancelAnnounce(mContext, locationIntent);

            }

        });

    }

    /**
     * Copies every field of a new announce from the extras. The start and destination names come
     * with their coordinates, and optional locations arrive as a single string.
     */
    private LiveAnnounce createLiveAnnounceFromIntent(Intent locationIntent) {
        UserInfo userInfo = new UserInfo(locationIntent.getExtras().getString("user_name"));
        String destLoc = locationIntent.getExtras().getString("dest_loc");
        String curLoc = locationIntent.getExtras().getString("cur_loc");
        double destLat = locationIntent.getExtras().getDouble("dest_lat");
        double destLong = locationIntent.getExtras().getDouble("dest_long");
        double curLat = locationIntent.getExtras().getDouble("cur_lat");
        double curLong = locationIntent.getExtras().getDouble("cur_long");
        int userType = locationIntent.getExtras().getInt("user_type");
        String optionalLocations = locationIntent.getExtras().getString("optionalLocations");
        String phoneNumber = locationIntent.getExtras().getString("phone_number");
        // A phone number of "0" means none was given, so the user info keeps no number.
        if (!"0".equals(phoneNumber))
            userInfo.setPhoneNumber(phoneNumber);

        LiveCoordinateRoute route = new LiveCoordinateRoute(curLoc, destLoc);
        route.shouldHaveStartLocationCoordinates(new ParseGeoPoint(curLat, curLong));
        route.shouldHaveDestinationCoordinates(new ParseGeoPoint(destLat, destLong));

        // Each new announce gets a fresh random UUID and the current time as its creation
        // timestamp.
        LiveAnnounce announce = new LiveAnnounce(userInfo, UUID.randomUUID().toString(), userType,
                new Date().getTime(), route);
        ArrayList<String> additionalLocations = StringUtilities
                .convertStringToArrayList(optionalLocations);

        // Extra locations are appended in the order the string conversion returns them.
        for (String optionalLocation : additionalLocations) {
            announce.addAdditionalLocation(optionalLocation);
        }

        return announce;
    }

    /**
     * Carries only what changes on an update: the current time, the current place name and its
     * coordinates.
     */
    private LiveUpdateData createLiveUpdateDataFromIntent(Intent locationIntent) {
        String curLoc = locationIntent.getExtras().getString("cur_loc");
        double curLat = locationIntent.getExtras().getDouble("cur_lat");
        double curLong = locationIntent.getExtras().getDouble("cur_long");

        LiveUpdateData updateData = new LiveUpdateData(new Date(), curLoc, new ParseGeoPoint(
                curLat, curLong));
        return updateData;
    }

    /**
     * Location.distanceBetween writes the distance in meters into the first array slot. The
     * announce counts as arrived when that distance is below arrivalRadius, which defaults to 5000
     * m. For example, 4200 m remaining means arrived, and 6000 m means the updates continue.
     */
    private boolean hasArrived(double destinationLatitude, double destinationLongitude,
            double currentLocationLatitude, double currentLocationLongitude) {
        float[] distanceBetween = new float[1];
        Location.distanceBetween(destinationLatitude, destinationLongitude,
                currentLocationLatitude, currentLocationLongitude, distanceBetween);
        float remainingDistanceInMeters = distanceBetween[0];
        return remainingDistanceInMeters < Integer.parseInt(sharedPreferences.getString(
                "arrivalRadius", "5000"));
    }

    @Override
    public void onRequestToModifyMyAnnounceFinishedWithException(ParseException exception) {

    }

    /**
     * After Parse accepts the announce, the updater service in this package is started with
     * update=1 and the Parse object is kept on the application, before the local copy is saved.
     */
    @Override
    public void onRequestToAddMyAnnounceFinishedWithSuccess(final ParseObject parseAnnounce,
            final LiveAnnounce localAnnounce) {
        Intent updateIntent = new Intent();
        updateIntent.setAction("mike.ostia.rm.ACTION_UPDATER");
        updateIntent.putExtra("update", 1);
        updateIntent.setPackage(mContext.getPackageName());
        mContext.startService(updateIntent);
        AutostopApplication.setLiveAnnounce(parseAnnounce);

        // Querying and re-arming the lifecycle alarm wait until the local copy is stored, and the
        // alarm uses the stored announce's user type.
        myAnnounceHandler.addMyAnnounce(localAnnounce, new MyLiveAnnounceAdder() {

            @Override
            public void onLiveAnnounceAdder(LiveAnnounce myLiveAnnounce) {
               
                LiveLocationUpdateReceiver.this.queryForRelatedAnnounces();
                MyLiveAnnounceLifecycleManager alarmSetter = new MyLiveAnnounceLifecycleManager(
                        LiveLocationUpdateReceiver.this.mContext, myLiveAnnounce.getUserType());
                alarmSetter.updateLiveAnnounce();
            }
        });

    }

    /**
     * An empty list sends no status, so a previous status stays as it is.
     */
    @Override
    public void onLiveNearbyAnnouncesRetrieved(List<LiveAnnounce> localAnnounces) {
        if (localAnnounces.size() > 0) {
            StaticUIUpdater.liveAnnouncesStatusChanged(
                    this.mContext,
                    this.mContext.getResources().getInteger(
                            R.integer.LIVE_ANNOUNCES_NEARBY_FOUND));
        }

    }

    @Override
    public void onParseLiveAnnouncesRetrieved(List<ParseObject> announces) {

    }

    /**
     * Tells the UI that no announces were found, which lets the matching-found notification be
     * cleared.
     */
    @Override
    public void onNoLiveAnnounceRetrieved() {
        StaticUIUpdater.liveAnnouncesStatusChanged(LiveLocationUpdateReceiver.this.mContext,
                LiveLocationUpdateReceiver.this.mContext.getResources().getInteger(
                        R.integer.LIVE_ANNOUNCES_NOT_FOUND));

    }

    @Override
    public void onLiveAnnouncesNotRetrievedWithParseException(ParseException ex) {

    }

    /**
     * Only a non-empty matching list raises the matching-found status, which shows the
     * notification.
     */
    @Override
    public void onLiveMatchingAnnouncesRetrieved(List<LiveAnnounce> localAnnounce) {
        if (localAnnounce.size() > 0) {
            StaticUIUpdater.liveAnnouncesStatusChanged(
                    this.mContext,
                    this.mContext.getResources().getInteger(
                            R.integer.LIVE_ANNOUNCES_MATCHING_FOUND));
        }
    }

    /**
     * The null query argument is passed straight to the manager; results come back through the
     * LiveAnnouncesParseOutListener callbacks.
     */
    private void queryForRelatedAnnounces() {
        parseManager.queryParseLiveAnnouncesWithQuery(this, null);
    }

    /**
     * After each successful position update, the receiver refreshes related announces and then
     * checks whether the announce has outlived its allowed lifetime.
     */
    @Override
    public void onRequestToUpdateMyAnnounceFinishedWithSuccess() {
        queryForRelatedAnnounces();
        deleteAnnounceIfExpired(locationIntent);
    }

    @Override
    public void onRequestFailedBecauseNoMyAnnounce() {

    }

    public void onRequstToUpdateMyAnnounceFailed(ParseException parseException) {

    }

}
