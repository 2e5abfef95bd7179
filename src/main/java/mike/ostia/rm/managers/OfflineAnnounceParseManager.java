/*
 * Reads and writes offline announces in Parse tables whose names end in a country code, each on
 * its own AsyncTask so the blocking find and save calls stay off the main thread. A read queries
 * the table picked by user type, keeps rows newer than an expiry window that were not posted by
 * the current user, copies each into the local offline store and hands the list to a listener on
 * the main thread. A write turns an announce into a row, saves it, and only on success starts an
 * update service before notifying its listener.
 */
package mike.ostia.rm.managers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mike.ostia.rm.dbhandlers.OfflineAnnounceHandler;
import mike.ostia.rm.dbhandlers.callbacks.OfflineAnnounceAdder;
import mike.ostia.rm.interfaces.ParseAnnouncesAdder;
import mike.ostia.rm.interfaces.ParseAnnouncesGetter;
import mike.ostia.rm.objects.CoordinateRoute;
import mike.ostia.rm.objects.OfflineAnnounce;
import mike.ostia.rm.objects.UserInfo;

public class OfflineAnnounceParseManager {

    private OfflineAnnounceHandler offlineHandler;
    private Context context;
    /**
     * Suffix appended to every table name; it is read once, in the constructor, so a later change
     * to the stored country needs a new instance.
     */
    String countryCode;


    public OfflineAnnounceParseManager(Context context){
        this.offlineHandler = new OfflineAnnounceHandler(context);
        this.context = context;
        SharedPreferences oldSharedPreferences = context.getSharedPreferences("POSITION", Context.MODE_PRIVATE);
        // With no stored value the suffix is "RO", giving table names such as
        // "PassengerAnnouncesRO".
        countryCode = oldSharedPreferences.getString("COUNTRY_B", "RO");
    }

    /**
     * Each call builds a new task because an AsyncTask can execute only once. An expirationTime of
     * 0 keeps the task's default window, and the passed list is emptied, refilled and handed to
     * the listener as the same object.
     */
    public void getAnnouncesFromParse(int userType, ArrayList<OfflineAnnounce> announces, long expirationTime, ParseAnnouncesGetter listener){
        GetParseAnnouncesAsync announcesGetter = new GetParseAnnouncesAsync();
        announcesGetter.setUserType(userType);
        announcesGetter.setListener(listener);
        announcesGetter.setUsername(ParseUser.getCurrentUser().getUsername());
        if (expirationTime != 0){
            announcesGetter.setExpirationTime(expirationTime);
        }
        announcesGetter.execute(announces);
    }

    /**
     * Uploads one announce on a fresh task; the context is passed along so the task can start the
     * update service after a successful save.
     */
    public void addOfflineAnnounceToParse(OfflineAnnounce announce, ParseAnnouncesAdder listener){
        AddParseAnnounceAsync announceAdder = new AddParseAnnounceAsync();
        announceAdder.setContext(context);
        announceAdder.setListener(listener);
        announceAdder.execute(announce);
    }

    private class GetParseAnnouncesAsync extends AsyncTask<ArrayList<OfflineAnnounce>, Void, ArrayList<OfflineAnnounce>> {

        private int userType;
        /**
         * Default look-back of 18,000,000 ms, which is five hours.
         */
        private long expirationInterval = 18000000;
        private ParseAnnouncesGetter listener;
        private String username;

        public void setListener(ParseAnnouncesGetter listener){
            this.listener = listener;
        }

        public void setUserType(int userType){
            this.userType = userType;
        }

        public void setExpirationTime(long expiration){
            this.expirationInterval = expiration;
        }

        public void setUsername(String username){
            this.username = username;
        }


        @Override
        protected ArrayList<OfflineAnnounce> doInBackground(ArrayList<OfflineAnnounce>... params) {
            ArrayList<OfflineAnnounce> announces;
            // A null argument still gets a real list, so the listener never receives null.
            if (params == null || params[0] == null){
                announces = new ArrayList<OfflineAnnounce>();
            } else {
                announces = params[0];
            }

            // Clearing first means the caller's earlier contents are replaced by, not merged with,
            // the rows fetched now.
            announces.clear();
            ParseQuery query = getOfflineQueryForUserType(userType);
            // Only rows whose date falls inside the window are kept: with the default window, a
            // row stamped six hours ago is dropped and one from four hours ago is returned.
            query.whereGreaterThan("date", getExpirationTime(expirationInterval));
            query.addAscendingOrder("date");
            // Leaves out the current user's own announces.
            query.whereNotEqualTo("user", username);
            try {
                // find() blocks until the server answers, which is why it runs here in
                // doInBackground.
                List<ParseObject> retrievedQuery = query.find();
                for (ParseObject parseObject : retrievedQuery){
                    OfflineAnnounce announce = convertParseObjectToOfflineAnnounce(parseObject, userType);
                    announces.add(announce);
                    // Each fetched announce is also written to the local offline store; the
                    // outcome of that write is ignored.
                    offlineHandler.addOfflineAnnounce(announce, new OfflineAnnounceAdder(){
                        @Override
                        public void onOfflineAnnounceAdded(boolean added) {}
                    });
                }
            } catch (ParseException e) {
                // A failed query leaves the list empty, and that empty list is still delivered to
                // the listener.
                e.printStackTrace();
            }

            return announces;
        }

        @Override
        protected void onPostExecute(ArrayList<OfflineAnnounce> result) {
            super.onPostExecute(result);
            // Runs on the main thread; getAnnouncesFromParse sets the listener before execute,
            // which this call relies on.
            listener.onParseAnnouncesGet(result);
        }

    }

    private class AddParseAnnounceAsync extends AsyncTask<OfflineAnnounce, Void, Boolean>{

        private ParseAnnouncesAdder listener;
        private Context context;

        public void setListener(ParseAnnouncesAdder listener){
            this.listener = listener;
        }

        public void setContext(Context context){
            this.context = context;
        }


        @Override
        protected Boolean doInBackground(OfflineAnnounce... params) {
            // Only the first announce passed to execute is uploaded.
            OfflineAnnounce announce = params[0];
            ParseObject parseAnnounce = convertOfflineAnnounceToParseObject(announce);
            // Null when no user is logged in: nothing to save.
            if (parseAnnounce == null) {
                return false;
            }
            try {
                // save() blocks until the row is stored on the server.
                parseAnnounce.save();
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result){
                // The update service is started only after a confirmed save; a failed save or a
                // missing user starts nothing.
                removeOfflineAnnounceFromInventory();
            }
            listener.onParseAnnounceAdded(result);
        }

        private void removeOfflineAnnounceFromInventory(){
            Intent updateIntent = new Intent();
            // The service receives update value 2, and setPackage limits the intent to this app's
            // own package.
            updateIntent.setAction("mike.ostia.rm.ACTION_UPDATER");
            updateIntent.putExtra("update", 2);
            updateIntent.setPackage(context.getPackageName());
            context.startService(updateIntent);
        }

    }

    private ParseQuery getOfflineQueryForUserType(int userType){
        ParseQuery query;
        // When reading, user type 1 queries "PassengerAnnounces" and any other type
        // "DriverAnnounces"; the write path maps type 1 the other way round.
        if (userType == 1){
            query = new ParseQuery("PassengerAnnounces"+countryCode);
        } else {
            query = new ParseQuery("DriverAnnounces"+countryCode);
        }
        return query;
    }

    private long getExpirationTime(long expiration){
        Date date = new Date();
        long nowDate = date.getTime();
        // The cutoff is now minus the window; with 18,000,000 ms it is the instant five hours ago.
        return nowDate - expiration;
    }

    /**
     * Mirrors convertOfflineAnnounceToParseObject field by field: coordinates stored as separate
     * latitude and longitude numbers are rebuilt into ParseGeoPoints, and the user type comes from
     * the query, not from the row.
     */
    private OfflineAnnounce convertParseObjectToOfflineAnnounce(ParseObject parseObject, int userType){
        UserInfo userInfo = new UserInfo(parseObject.getString("user"));
        userInfo.setPhoneNumber(parseObject.getString("phoneNumber"));

        CoordinateRoute route = new CoordinateRoute(parseObject.getString("startLocationName"),
                parseObject.getString("destinationName"),
                parseObject.getBoolean("hasStartLocation"),
                parseObject.getBoolean("hasDestination"));

        route.shouldHaveStartLocationCoordinates(new ParseGeoPoint(parseObject.getDouble("startLocationLat"),
                parseObject.getDouble("startLocationLong")));
        route.shouldHaveDestinationCoordinates(new ParseGeoPoint(parseObject.getDouble("destinationLat"),
                parseObject.getDouble("destinationLong")));

        OfflineAnnounce announce = new OfflineAnnounce(userInfo, parseObject.getLong("date"), route, parseObject.getString("uuid"), userType);
        return announce;
    }

    private ParseObject convertOfflineAnnounceToParseObject(OfflineAnnounce announce) {
        ParseObject parseAnnounce;
        ParseUser user = ParseUser.getCurrentUser();
        if (user == null) {
            parseAnnounce = null;
        } else {
            // When writing, type 1 announces go to "DriverAnnounces" for the stored country and
            // any other type to "PassengerAnnounces".
            if (announce.getUserType() == 1) {
                parseAnnounce = new ParseObject("DriverAnnounces" + countryCode);
            } else {
                parseAnnounce = new ParseObject("PassengerAnnounces" + countryCode);
            }
            // The author recorded is the logged-in user rather than the user inside the announce;
            // reads filter on this field to skip a user's own rows.
            parseAnnounce.put("user", user.getUsername());
            parseAnnounce.put("date", announce.getDate());
            parseAnnounce.put("destinationName", announce.getRoute().getDestinationLocation());
            parseAnnounce.put("startLocationName", announce.getRoute().getStartLocation());
            parseAnnounce.put("phoneNumber", announce.getUserInfo().getPhoneNumber());
            parseAnnounce.put("hasPhone", announce.getUserInfo().hasPhoneNumber());
            parseAnnounce.put("hasDestination", announce.getRoute().hasDestinationCoordinates());
            parseAnnounce.put("hasStartLocation", announce.getRoute().hasStartLocationCoordinates());
            parseAnnounce.put("destinationLat", announce.getRoute().getDestinationCoordinates().getLatitude());
            parseAnnounce.put("destinationLong", announce.getRoute().getDestinationCoordinates().getLongitude());
            parseAnnounce.put("startLocationLat", announce.getRoute().getStartLocationCoordinates().getLatitude());
            parseAnnounce.put("startLocationLong", announce.getRoute().getStartLocationCoordinates().getLongitude());
            parseAnnounce.put("uuid", announce.getUUID());
        }

        return parseAnnounce;
    }
}
