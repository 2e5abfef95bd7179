/*
 * Gets a single network-based location fix, turns it into a place name and broadcasts it with the
 * announce data to this app's own receivers. onStartCommand first copies the start intent's extras
 * into fields, then updateLocation registers this service as a listener on the network provider.
 * The first onLocationChanged builds the broadcast intent, starts a ReverseGeocodingTask and
 * unregisters the listener. onAddressReceived then completes that same intent, sends it and stops
 * the service. locationUpdateIntent is the state shared by the two callbacks, so onAddressReceived
 * relies on onLocationChanged having run first.
 */
package mike.ostia.rm.service;

import android.app.Service;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import mike.ostia.rm.autostop.GPSSettingsActivity;
import mike.ostia.rm.location.GeocoderAsyncInterface;

public class GPSTrackerService extends Service implements LocationListener, GeocoderAsyncInterface{

    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    double latitude; // latitude
    double longitude; // longitude
    /**
     * Destination and user data are copied from a start intent only when it carries
     * shouldInitializeData true. They stay in these fields between starts while the service lives,
     * and reach the broadcast only when announceModifier is 1.
     */
    private double destLat, destLong;
    private String destName;
    private String phoneNumber;
    private String username;
    private String optionalLocations;
    Location location; // location
    protected LocationManager locationManager;
    private int userType;
    /**
     * Read from every start intent; getInt without a default gives 0 when the extra is missing.
     * The value 1 adds the destination and user extras, and every value is forwarded as the
     * announceModifier extra.
     */
    private int announceModifier;
    private String locationName;
    /**
     * Created in onLocationChanged, then completed and sent in onAddressReceived.
     */
    private Intent locationUpdateIntent;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so clients must start the service with an intent.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The fields must be filled before updateLocation, because the location callbacks build
        // the broadcast from them.
        updateDataFromIntent(intent);
        updateLocation();
        // If the process is killed, the system does not recreate the service, so a lost request
        // produces no broadcast.
        return START_NOT_STICKY;
    }

    private void updateDataFromIntent(Intent intent) {
        // getExtras returns null for an intent with no extras, so callers must always put at least
        // one extra.
        Bundle intentData = intent.getExtras();
        // When this is false, earlier values are kept; for example, a later start that only
        // changes announceModifier reuses the first start's destination.
        boolean shouldInitializeData = intentData.getBoolean("shouldInitializeData", false);
        if(shouldInitializeData){
            destName = intentData.getString("destinationName");
            destLat = intentData.getDouble("destinationLatitude", 0.0);
            destLong = intentData.getDouble("destinationLongitude", 0.0);
            userType = intentData.getInt("userType", 0);
            username = intentData.getString("username");
            phoneNumber = intentData.getString("phoneNumber");
            optionalLocations = intentData.getString("optionalLocations");
        }
        announceModifier = intentData.getInt("announceModifier");
    }

    public GPSTrackerService() {
    }

    public class MyBinder extends Binder {
        /**
         * Returns the running service instance itself to whoever holds this binder.
         */
        GPSTrackerService getService() {
            return GPSTrackerService.this;
        }
    }

    /**
     * Requests updates from the network provider only. On any failure, such as a SecurityException
     * without location permission, no broadcast is sent and the service stops.
     */
    public void updateLocation() {
        try {
            // Both providers are checked. With neither enabled, or with only GPS enabled, the
            // settings screen opens instead of a request, since updates come only from the network
            // provider.
            locationManager = (LocationManager) this
                    .getSystemService(LOCATION_SERVICE);

            // getting GPS status
            isGPSEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            isNetworkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled && !isNetworkEnabled) {
                // no provider is enabled
                showSettingsAlert();
            } else {
                canGetLocation = true;
                // The minimum interval is one minute and the minimum distance 10 metres, but only
                // the first delivered fix is used, because onLocationChanged unregisters the
                // listener.
                if (!isNetworkEnabled) {
                    showSettingsAlert();
                } else {
                    // get location from Network Provider
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            60 * 1000, // refresh every minute
                            10, // meters
                            this);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Stopping here means no broadcast follows this start.
            stopSelf();
        }
    }

    public void stopUsingGPS() {
        // locationManager is null until updateLocation has run, so this does nothing before then.
        if (locationManager != null) {
            locationManager.removeUpdates(GPSTrackerService.this);
        }
    }


    /**
     * Opens the GPS settings screen.
     * */
    public void showSettingsAlert() {
        Intent intent = new Intent(this, GPSSettingsActivity.class);
        // Needed because the activity is started from a service, which has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onLocationChanged(Location location) {
        // The intent must exist before the geocoding task calls back onAddressReceived, which adds
        // to it and sends it.
        createIntentWithLocationData(location);
        // The service is passed for both arguments; its onAddressReceived is the callback this
        // flow relies on to send the broadcast.
        ReverseGeocodingTask task = new ReverseGeocodingTask(this, this);
        task.execute(location);

        // Removing updates after the first fix gives at most one location per start.
        stopUsingGPS();
    }

    public void setPhoneNumber(String number) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onAddressReceived(Address address) {
        // Locality is preferred, then admin area; with a null address the name stays empty. For
        // example, a fix with no locality but an admin area set broadcasts that admin area as
        // cur_loc.
        locationName = "";
        if (address != null) {
            locationName = address.getLocality();
            if (locationName == null) {
                locationName = address.getAdminArea();
            }
        }
        // Only the value 1 adds the destination and user details; any other value sends the
        // current location alone.
        if (announceModifier == 1) {
            updateIntentWithNewAnnounceData();
        }

        updateIntentWithUpdateAnnounceData();

        sendBroadcast(locationUpdateIntent);
        // Stopping after the broadcast ends the cycle begun in onStartCommand.
        stopSelf();
    }

    private void createIntentWithLocationData(Location location) {
        locationUpdateIntent = new Intent("mike.ostia.rm.LIVE_LOCATION_UPDATE");
        // Setting the package delivers the broadcast only to receivers in this app.
        locationUpdateIntent.setPackage(getPackageName());
        locationUpdateIntent.putExtra("cur_lat", location.getLatitude());
        locationUpdateIntent.putExtra("cur_long", location.getLongitude());
        // Fix time in milliseconds since the epoch, as reported by the Location.
        locationUpdateIntent.putExtra("last_update", location.getTime());
    }

    private void updateIntentWithNewAnnounceData() {
        locationUpdateIntent.putExtra("dest_loc", destName);
        locationUpdateIntent.putExtra("dest_lat", destLat);
        locationUpdateIntent.putExtra("dest_long", destLong);
        locationUpdateIntent.putExtra("user_name", username);
        locationUpdateIntent.putExtra("user_type", userType);
        locationUpdateIntent.putExtra("optionalLocations", optionalLocations);
        locationUpdateIntent.putExtra("phone_number", phoneNumber);
    }

    private void updateIntentWithUpdateAnnounceData() {
        locationUpdateIntent.putExtra("announceModifier", announceModifier);
        locationUpdateIntent.putExtra("cur_loc", locationName);
        // announce_timeout is always false on broadcasts from this service.
        locationUpdateIntent.putExtra("announce_timeout", false);
    }
}
