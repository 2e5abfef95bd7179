package mike.ostia.rm.managers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.Calendar;
import java.util.HashMap;

import mike.ostia.rm.autostop.BuyerOpenActivity;
import mike.ostia.rm.autostop.R;
import mike.ostia.rm.bai.MyProductIds;
import mike.ostia.rm.bai.ParseUserDataListener;
import mike.ostia.rm.dbhandlers.MyAnnounceHandler;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceGetter;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.location.CheckLocationInterface;
import mike.ostia.rm.location.CheckSingleLocationAsync;
import mike.ostia.rm.service.GPSTrackerService;
import mike.ostia.rm.ui.StaticUIUpdater;

import org.geonames.Toponym;

/**
 * Manages the lifecycle of entries in the Live Announces table for the currently authenticated user
 * Methods are called on the current user's announce in the Live Announces table
 */
public class MyLiveAnnounceLifecycleManager implements CheckLocationInterface{

    /**
     * Set only through setUserType; the value is forwarded to GPSTrackerService as the "userType"
     * extra when the announce starts.
     */
    private int userType;
    private AlarmManager alarmManager;
    private String optionalLocations;
    private Intent serviceIntent;
    private PendingIntent pendingIntent;
    private MyAnnounceHandler myAnnounceHandler;
    private Context context;
    private boolean addingAnnounce = false;
    private String phoneNumber;


    public MyLiveAnnounceLifecycleManager(Context context, int userType){
       this.context = context;
       // One Intent is reused for update, pause and cancel. Its extras are overwritten before each
       // PendingIntent is built, so whichever method ran last decides them.
       this.serviceIntent = new Intent("mike.ostia.rm.SEND_UPDATE_MESSAGE");
       this.alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
       this.myAnnounceHandler = new MyAnnounceHandler(context);
    }

    public void setUserType(int userType){
        this.userType = userType;
    }

    /*
        Entry point in the lifecycle of an announce. Starts all the operations done on this announce.
        This is called from the outside (connected to UI elements)
        Method checks in Parse if the user has live announces left. If not, BuyerOpenActivity is started.
        If everything is OK then we continue with adding the announce.
     */

    public void addLiveAnnounceWithDestinationAndPhoneAndOptionalLocationsAsString(final String destination,
                                                                                   final String phoneNum,
                                                                                   final String locations){

        // Adding consumes the user's live-announce credit. When the counter is zero or negative,
        // the purchase screen opens with buyer_opener 1 and nothing is added.
        ParseUserManager.getParseUserData(new ParseUserDataListener() {
            @Override
            public void onParseDataRetrieved(int[] data){
                if (data[MyProductIds.liveAnnouncesIndex()] <= 0){
                    Intent syncIntent = new Intent(context, BuyerOpenActivity.class);
                    syncIntent.putExtra("buyer_opener", 1);
                    context.startActivity(syncIntent);
                } else {
                    addAnnounceAfterCheckingIAB(destination, phoneNum, locations);
                }
            }

            @Override public void onParseUserDataRetrievedWithError(ParseException exception){
                // When the user data can't be read, no announce is added; the UI only gets status
                // 111.
                StaticUIUpdater.myAnnounceStatusChanged(context, 111);
            }
        });
    }

    /*
       Sets the UI to refreshing for this user's announce and raises the addingAnnounce flag.
       If the user already has a live announce, it gets cancelled before the creation of a new one.
       Then the destination is checked and, when found, the GPS tracker service is started.
    */
    public void addAnnounceAfterCheckingIAB(final String destination, final String phoneNum, final String locations){
        // The flag blocks a second add while one is in flight. It is cleared only in
        // onGetLocationDetails, so repeat taps during the lookup are ignored.
        if (!addingAnnounce) {
            addingAnnounce = true;
            StaticUIUpdater.myAnnounceStatusChanged(context, context.getResources().getInteger(R.integer.MY_ANNOUNCE_REFRESHING));
            myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {
                @Override
                public void onMyLiveAnnounceGet(LiveAnnounce myLiveAnnounce) {
                    if (myLiveAnnounce != null) {
                        // An existing live announce is cancelled with reason 21, which stops its
                        // alarm and deletes it before the new one is created.
                        cancelLiveAnnounce(21);
                    }
                    // These are kept in fields because the location result arrives later through
                    // the CheckLocationInterface callback, not in this call.
                    phoneNumber = phoneNum;
                    optionalLocations = locations;
                    checkLocationForDestination(destination);
                }
            });
        }
    }

    /*
        Method to check the location given by the user for the announce
     */

    private void checkLocationForDestination(String destination){
        CheckSingleLocationAsync checkDestination = new CheckSingleLocationAsync(this);
        // The result comes back through onGetLocationDetails, which finishes the add.
        checkDestination.execute(destination);
    }


    /*
        This method starts operations related to sending live updates to server for current user's
        LIVE ANNOUNCE in live announces table, if the user has an active live announce.
        Looks for MyAnnounce in inventory and if found then schedules repeating updates for it
   */
    public void updateLiveAnnounce(){
        myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {
            @Override
            public void onMyLiveAnnounceGet(LiveAnnounce myLiveAnnounce) {
                if (myLiveAnnounce != null){
                    pendingIntent = getPendingIntentForAnnounceGet();
                    Calendar cal = Calendar.getInstance();
                    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                    // The first broadcast fires now, then repeats every 300000 ms (5 minutes).
                    // RTC_WAKEUP wakes the device for each one.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
                            300000L, pendingIntent);
                }
            }
        });
    }


    /*
        Method stops this live announce update
        by cancelling the scheduled alarm
     */
    public void pauseLiveAnnounceUpdate(){
        // Pausing only stops the alarm, and the announce stays. FLAG_UPDATE_CURRENT writes these
        // extras into the existing PendingIntent before it is cancelled.
        serviceIntent.putExtra("shouldCancel", false);
        serviceIntent.putExtra("shouldPause", true);
        // Request code 0 and the same action give the same PendingIntent the update alarm used.
        // Extras don't count in that match, so cancel() finds the alarm.
        pendingIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public void continueLiveAnnounceUpdate(){

    }

    /*
        Builds the pending intent for the repeating update broadcast
     */

    private PendingIntent getPendingIntentForAnnounceGet(){
        // Both flags are reset here because serviceIntent may still carry values left by pause or
        // cancel.
        serviceIntent.putExtra("shouldCancel", false);
        serviceIntent.putExtra("shouldPause", false);
        return PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /*
        Method cancels an update and destroys the active live announce
     */
    public void cancelLiveAnnounce(int cancelReason){
        // The same request code 0 and action are used here so the cancelled PendingIntent matches
        // the scheduled update alarm.
        serviceIntent.putExtra("shouldCancel", true);
        pendingIntent = PendingIntent.getBroadcast(context, 0, serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingIntent);
        LiveAnnounceManager liveAnnounceManager = LiveAnnounceManager.getSharedInstance(context);

        // Reason 21 deletes normally and 20 deletes without an internet connection. Any other
        // value only stops the update alarm.
        if (cancelReason == 21) {
            liveAnnounceManager.deleteMyLiveAnnounce(null);
        }

        if (cancelReason == 20) {
            liveAnnounceManager.deleteMyLiveAnnounceWithNoInternetConnection(null);
        }
    }

    @Override
    public void beforeChecking() {}

    @Override
    public void afterChecking(HashMap<String, Toponym> stringToponymHashMap) {}

    @Override
    public void onGetLocationDetails(Toponym location) {
        if (location != null) {
            double destinationLat = location.getLatitude();
            double destinationLong = location.getLongitude();
            String destinationName = location.getName();
            // A number that fails the check is sent as "0" rather than dropped.
            if (!checkPhoneNumber(phoneNumber)){
                phoneNumber = "0";
            }

            Intent intent = createIntentWithValues(destinationName, destinationLat, destinationLong);
            context.startService(intent);
        } else {
            Toast.makeText(context, context.getString(R.string.toast_location_no_destination_found), Toast.LENGTH_SHORT).show();
            StaticUIUpdater.myAnnounceStatusChanged(context, context.getResources().getInteger(R.integer.MY_ANNOUNCE_EMPTY));
        }
        // Reset on both the found and the not-found paths, so a new add can start afterwards.
        addingAnnounce = false;
    }

    private Intent createIntentWithValues(String destinationName, double destinationLat, double destinationLong) {
        // A logged-in Parse user is required here; getCurrentUser() is dereferenced directly.
        String username = ParseUser.getCurrentUser().getUsername();

        Intent intent = new Intent(context, GPSTrackerService.class);
        intent.putExtra("shouldInitializeData", true);
        intent.putExtra("destinationName", destinationName);
        intent.putExtra("destinationLatitude", destinationLat);
        intent.putExtra("destinationLongitude", destinationLong);
        intent.putExtra("optionalLocations", optionalLocations);
        intent.putExtra("userType", userType);
        intent.putExtra("username", username);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("announceModifier", 1);
        return intent;
    }

    private boolean checkPhoneNumber(String phoneNumber){
        // The number must be all digits and at least 6 long. "123456" passes, while "12345" and
        // "+40123456" fail.
        return (phoneNumber != null && phoneNumber.matches("[0-9]+") && phoneNumber.length() > 5);
    }
}
