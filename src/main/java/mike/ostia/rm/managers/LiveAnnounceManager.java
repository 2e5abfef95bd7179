/*
 * Keeps the user's own live announce in step across a local store (MyAnnounceHandler), the Parse
 * backend, and the announce object and creation time cached on AutostopApplication. It also
 * fetches other users' announces into a second local store (LiveAnnounceHandler). Most work is a
 * chain of callbacks: a local read, then a Parse query or save, then a local write, then a
 * listener call. The adding and updating flags let one add and one update run at a time. Each
 * branch that ends a chain must clear its flag, or later calls are silently ignored. One shared
 * instance carries this state.
 */
package mike.ostia.rm.managers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mike.ostia.rm.autostop.AutostopApplication;
import mike.ostia.rm.autostop.utils.ParseHelper;
import mike.ostia.rm.dbhandlers.LiveAnnounceHandler;
import mike.ostia.rm.dbhandlers.MyAnnounceHandler;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnounceCleaner;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnounceUpdater;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnouncesAdder;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnouncesGetter;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceCleaner;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceGetter;
import mike.ostia.rm.interfaces.ParseDeleteCallback;
import mike.ostia.rm.interfaces.ParseMyAnnounceGetter;
import mike.ostia.rm.liveannounce.EmptyLiveAnnounceListener;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.liveannounce.LiveAnnouncesParseOutListener;
import mike.ostia.rm.liveannounce.ParseLiveAnnounceQuery;
import mike.ostia.rm.liveannounce.myannounce.MyAnnounceParseInListener;
import mike.ostia.rm.objects.LiveUpdateData;

public class LiveAnnounceManager {

    private SharedPreferences sharedPreferences;
    private MyAnnounceHandler myAnnounceHandler;
    private LiveAnnounceHandler liveAnnounceHandler;
    private static LiveAnnounceManager sharedInstance;
    /**
     * Set by isTheUserNotNull when an update starts. It is cleared when there is no user, when no
     * announce is found on Parse, when the save fails, or when the local update is done.
     */
    private boolean updating = false;
    /**
     * Guards addMyLiveAnnounceToParseAfterCleaning. It is cleared when either cleanup query fails,
     * when no user is found at creation time, or when the save finishes either way.
     */
    private boolean adding = false;

    private LiveAnnounceManager(Context context){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        myAnnounceHandler = new MyAnnounceHandler(context);
        liveAnnounceHandler = new LiveAnnounceHandler(context);

    }

    /**
     * Creates the single instance on first use. The preferences and handlers are built from the
     * context of that first call, and contexts passed later are ignored.
     */
    public static LiveAnnounceManager getSharedInstance(Context context){
        if(sharedInstance == null){
            sharedInstance = new LiveAnnounceManager(context);
        }
        return sharedInstance;
    }

    /**
     * Hands deleter the creation time of the user's announce. A cached value of 0 means unknown,
     * so the time is read from the first matching Parse object instead. When Parse returns nothing
     * or the lookup fails, deleter is never called. The fetched time is passed on without being
     * written back to the cache.
     */
    public void getMyLiveAnnounceExpiration(final ParseDeleteCallback deleter){
        final long dateCreated = AutostopApplication.getLiveAnnounceDateCreated();
        if(dateCreated == 0){
            findMyAnnounceOnParse(new ParseMyAnnounceGetter() {
                @Override
                public void onMyAnnounceReceivedFromParse(List<ParseObject> announces) {
                    if(isListNotEmpty(announces)){
                        ParseObject myAnnounce = announces.get(0);
                        long dateCreated = myAnnounce.getCreatedAt().getTime();
                        deleter.onMyLiveAnnounceShouldBeDeleted(dateCreated);
                    }
                }
            });
        }else{
            deleter.onMyLiveAnnounceShouldBeDeleted(dateCreated);
        }

    }

    /**
     * Only one add runs at a time. A second call while adding is true, or a call with no user
     * logged in, returns without touching parseResponse. Every path that finishes must clear the
     * flag.
     */
    public void addMyLiveAnnounceToParseAfterCleaning(LiveAnnounce announce, MyAnnounceParseInListener parseResponse){
        if(!adding && ParseUser.getCurrentUser() != null){
            adding = true;
            clearMyAnnouncesOnParse(announce, parseResponse);
        }
    }

    /**
     * Before saving, removes the user's old announces, matched on username, from the lists for
     * user types 1 and then 0. This requires a logged-in user, which the caller checks. Deletions
     * are started with deleteInBackground and not awaited, so the new save may begin before they
     * complete. A failed query clears adding and ends the chain without telling parseResponse.
     */
    private void clearMyAnnouncesOnParse(final LiveAnnounce myAnnounce, final MyAnnounceParseInListener parseResponse){
        // Read once: the user may log out before the second query starts.
        final String username = ParseUser.getCurrentUser().getUsername();
        ParseQuery<ParseObject> getExistingMyAnnounce = ParseHelper.getParseQueryForMyAnnounceList(1);
        getExistingMyAnnounce.whereEqualTo("username",  username);
        getExistingMyAnnounce.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> myAnnounces, ParseException exception) {
                if(exception!=null){
                    adding = false;
                }else {
                    if (myAnnounces.size()>0){
                        cleanExistingAnnouncesOnParse(myAnnounces);
                    }
                    // Built only after the first query returns, so the two lookups run one after
                    // the other.
                    ParseQuery<ParseObject> getExistingMyAnnounce = ParseHelper.getParseQueryForMyAnnounceList(0);
                    getExistingMyAnnounce.whereEqualTo("username",  username);
                    getExistingMyAnnounce.findInBackground(new FindCallback<ParseObject>() {
                        @Override
                        public void done(List<ParseObject> myAnnounces, ParseException exception) {
                            if(exception!=null){
                                adding = false;
                            }else {
                                if (myAnnounces.size()>0){
                                    cleanExistingAnnouncesOnParse(myAnnounces);
                                }
                                // Reached only when both queries succeeded, including when both
                                // found nothing.
                                addMyLiveAnnounceToParse(myAnnounce, parseResponse);
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * Fetches other users' announces using announceQuery, or a default query built from the local
     * announce when announceQuery is null. Without a local announce nothing is queried and
     * parseResponse is never called. Every result, errors included, goes through
     * addAnnouncesAfterCleaning, which empties the local store first.
     */
    public void queryParseLiveAnnouncesWithQuery(final LiveAnnouncesParseOutListener parseResponse, final ParseLiveAnnounceQuery announceQuery){

        myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {
            @Override
            public void onMyLiveAnnounceGet(final LiveAnnounce myAnnounce) {
                if(myAnnounce!=null){
                    ParseQuery<ParseObject> query = createOrUpdateQueryForMyAnnounce(announceQuery, myAnnounce);
                    query.findInBackground(new FindCallback<ParseObject>() {
                        public void done(List<ParseObject> matchesFound, ParseException exception) {
                            addAnnouncesAfterCleaning(myAnnounce, matchesFound, parseResponse, exception);
                        }
                    });
                }
            }
        });

    }

    /**
     * Evaluation order matters here: isTheUserNotNull sets updating, and with no user it would
     * clear the flag of an update already running, so it must only run when no update is in
     * progress. With no cached Parse object, the announce is first looked up on Parse by uuid and
     * then cached. Otherwise the cached object is saved directly. A rejected call does not notify
     * parseResponse.
     */
    public void updateMyLiveAnnounce(final LiveUpdateData data, final MyAnnounceParseInListener parseResponse){

        if(!updating && isTheUserNotNull()){
            final ParseObject parseAnnounce = AutostopApplication.getLiveAnnounce();
            if(parseAnnounce == null){
                getMyAnnounceFromParseWithData(data, parseResponse);
            }else{
                myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {
                    @Override
                    public void onMyLiveAnnounceGet(LiveAnnounce announce) {
                        updateMyLiveAnnounceOnParse(data, parseAnnounce, parseResponse);
                    }
                });
            }
        }

    }

    /**
     * Deletes the user's announce on Parse, found by the local announce's uuid, and then clears
     * the local copy. A null listener is replaced by an empty one, so the callbacks below need no
     * null checks. Without a local announce nothing happens. A query error reports the exception
     * and leaves the local copy in place.
     */
    public void deleteMyLiveAnnounce(LiveAnnouncesParseOutListener parseResponse){
        final LiveAnnouncesParseOutListener finalPR = parseResponse==null ? new EmptyLiveAnnounceListener() : parseResponse;
        myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {
            @Override
            public void onMyLiveAnnounceGet(final LiveAnnounce myLiveAnnounce) {
                if(myLiveAnnounce!=null){
                    ParseQuery<ParseObject> query = createQueryFromMyAnnounceData(myLiveAnnounce);
                    query.findInBackground(new FindCallback<ParseObject>() {
                        public void done(List<ParseObject> parseAnnounces, ParseException exception) {
                            if (exception != null) {
                                finalPR.onLiveAnnouncesNotRetrievedWithParseException(exception);
                            } else {
                                deleteMyAnnounce(parseAnnounces, finalPR);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Uses the cached Parse object instead of a query and removes it with deleteEventually, which
     * Parse keeps and retries while the device is offline. The cache is cleared before the delete
     * is queued, then the local copy is cleared. Nothing happens when there is no local announce.
     */
    public void deleteMyLiveAnnounceWithNoInternetConnection(LiveAnnouncesParseOutListener parseResponse){
        final LiveAnnouncesParseOutListener finalPR = parseResponse==null ? new EmptyLiveAnnounceListener() : parseResponse;
        myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {
            @Override
            public void onMyLiveAnnounceGet(final LiveAnnounce myLiveAnnounce) {
                if(myLiveAnnounce!=null){
                    ParseObject myParseAnnounce = AutostopApplication.getLiveAnnounce();
                    AutostopApplication.deleteLiveAnnounce(null);
                    if(myParseAnnounce!=null) {
                        myParseAnnounce.deleteEventually();
                    }
                    myAnnounceHandler.clearMyAnnounce(new MyLiveAnnounceCleaner() {
                        @Override
                        public void onLiveAnnounceCleaner(int index) {

                        }
                    });
                }
            }
        });
    }

    /**
     * True only for a non-null list with at least one element. Null here stands for a failed or
     * skipped lookup.
     */
    private boolean isListNotEmpty(List<ParseObject> announces) {
        return announces != null && announces.size() > 0;
    }

    /**
     * Looks up the user's announce on Parse by exact uuid, in the list chosen by its user type.
     * find() blocks, so it runs in doInBackground, off the main thread. A ParseException yields
     * null, which callers treat like no result. setListener must be called before execute, because
     * onPostExecute calls the listener on the main thread without a null check.
     */
    private class GetMyLiveParseAnnounceAsync extends AsyncTask<LiveAnnounce, Void, List<ParseObject>>{

        private ParseMyAnnounceGetter listener;

        public void setListener(ParseMyAnnounceGetter listener){
            this.listener = listener;
        }

        @Override
        protected List<ParseObject> doInBackground(LiveAnnounce... params) {
            LiveAnnounce myAnnounce = params[0];
            int userType = myAnnounce.getUserType();
            String myLiveAnnounceUUID = myAnnounce.getUUID();
            ParseQuery<ParseObject> query = ParseHelper.getParseQueryForMyAnnounceList(userType);
            query.whereEqualTo("uuid", myLiveAnnounceUUID);
            List<ParseObject> list;
            try {
                list = query.find();
            } catch (ParseException e) {
                e.printStackTrace();
                list = null;
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<ParseObject> result) {
            super.onPostExecute(result);
            listener.onMyAnnounceReceivedFromParse(result);
        }
    }

    /**
     * Each delete is started in the background and not awaited, and failures are not reported.
     */
    private void cleanExistingAnnouncesOnParse(List<ParseObject> myAnnounces){
        for(ParseObject parseObject : myAnnounces){
           parseObject.deleteInBackground();
        }
    }

    /**
     * Uses announceQuery when given, otherwise the default built for myAnnounce.
     */
    private ParseQuery createOrUpdateQueryForMyAnnounce(ParseLiveAnnounceQuery announceQuery, LiveAnnounce myAnnounce){
        ParseQuery<ParseObject> query = setLiveAnnounceQuery(announceQuery, myAnnounce).createParseAnnounceQuery(false);
        return query;
    }

    /**
     * Empties the local store of other users' announces before acting on the query result, so old
     * entries are gone on every outcome, failure included. The exception is checked first because
     * matchesFound may be null when the query fails. An empty list gives
     * onNoLiveAnnounceRetrieved.
     */
    private void addAnnouncesAfterCleaning(final LiveAnnounce myAnnounce, final List<ParseObject> matchesFound,
                                           final LiveAnnouncesParseOutListener parseResponse, final ParseException exception){
        liveAnnounceHandler.deleteAllLiveAnnounces(new LiveAnnounceCleaner() {
            @Override
            public void onLiveAnnounceDeleted() {
                if (exception != null) {
                    parseResponse.onLiveAnnouncesNotRetrievedWithParseException(exception);
                } else {
                    if (matchesFound.size() == 0) {
                        parseResponse.onNoLiveAnnounceRetrieved();
                    } else {
                        populateWithNewAnnounces(myAnnounce, matchesFound, parseResponse);
                    }
                }
            }
        });
    }

    /**
     * Stores the matches locally, then reads back from the local store the announces for
     * myAnnounce's user type that lie within the destination radius of its destination. The local
     * getter reports nearby and matching lists through separate callbacks, and each list is
     * forwarded to parseResponse as is.
     */
    private void populateWithNewAnnounces(final LiveAnnounce myAnnounce, List<ParseObject> matchesFound,
                                          final LiveAnnouncesParseOutListener parseResponse){

        setDefaultLiveAnnounceQuery(myAnnounce);

        liveAnnounceHandler.addLiveParseAnnounces(matchesFound, new LiveAnnouncesAdder() {
            @Override
            public void onMultipleLiveAnnouncesAdded() {
                int userType = myAnnounce.getUserType();
                double destLat = myAnnounce.getRoute().getDestinationCoordinates().getLatitude();
                double destLong = myAnnounce.getRoute().getDestinationCoordinates().getLongitude();
                // The preference is kept as a string and must parse as an integer, or parseInt
                // throws NumberFormatException. The default "80" gives a radius of 80.
                int radius = Integer.parseInt(sharedPreferences.getString("destinationRadius", "80"));
                liveAnnounceHandler.getAllAnnouncesForUserWithDestinationConstraint(userType, destLat, destLong, radius,
                        new LiveAnnouncesGetter() {
                            @Override
                            public void onLiveAnnouncesNearbyGetter(ArrayList<LiveAnnounce> liveAnnounces) {
                                parseResponse.onLiveNearbyAnnouncesRetrieved(liveAnnounces);
                            }

                            @Override
                            public void onLiveAnnouncesMatchingGetter(ArrayList<LiveAnnounce> liveAnnounces) {
                                parseResponse.onLiveMatchingAnnouncesRetrieved(liveAnnounces);
                            }
                        });
            }
        });
    }

    /**
     * The caller's query is used unchanged when present. A fresh default is built only for null.
     */
    private ParseLiveAnnounceQuery setLiveAnnounceQuery(ParseLiveAnnounceQuery liveAnnounceQuery, LiveAnnounce myAnnounce){
        return liveAnnounceQuery == null ? setDefaultLiveAnnounceQuery(myAnnounce) : liveAnnounceQuery;
    }

    /**
     * Builds the query from the local announce's user type, current position and destination. It
     * adds searchRadius (default 30) as the distance radius and destinationRadius (default 80),
     * both read as integer strings from the default preferences.
     */
    private ParseLiveAnnounceQuery setDefaultLiveAnnounceQuery(LiveAnnounce myAnnounce){
        ParseGeoPoint myCurrentPosition = myAnnounce.getCurrentPositionAsParseGeoPoint();
        ParseLiveAnnounceQuery liveAnnounceQuery = new ParseLiveAnnounceQuery();
        liveAnnounceQuery.setMyUserType(myAnnounce.getUserType());
        liveAnnounceQuery.setMyCurrentPosition(myCurrentPosition);
        liveAnnounceQuery.setDestinationPosition(myAnnounce.getRoute().getDestinationCoordinates().getLatitude(),
                myAnnounce.getRoute().getDestinationCoordinates().getLongitude());
        liveAnnounceQuery.setDistanceRadius(Integer.parseInt(sharedPreferences.getString("searchRadius", "30")));
        liveAnnounceQuery.setDestinationRadius(Integer.parseInt(sharedPreferences.getString("destinationRadius", "80")));
        return liveAnnounceQuery;
    }

    /**
     * With no local announce the listener gets null, as for a failed lookup.
     */
    private void findMyAnnounceOnParse(final ParseMyAnnounceGetter listener){
        // A new AsyncTask is created for each lookup, since an AsyncTask instance can execute only
        // once.
        myAnnounceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {
            @Override
            public void onMyLiveAnnounceGet(LiveAnnounce myLiveAnnounce) {
                if(myLiveAnnounce!=null){
                    GetMyLiveParseAnnounceAsync myAnnounceGetter = new GetMyLiveParseAnnounceAsync();
                    myAnnounceGetter.setListener(listener);
                    myAnnounceGetter.execute(myLiveAnnounce);
                } else {
                    listener.onMyAnnounceReceivedFromParse(null);
                }
            }
        });
    }

    /**
     * Besides checking for a user, this claims the update: it sets updating to true and leaves it
     * set when a user is logged in. With no user it releases the flag and returns false.
     */
    private boolean isTheUserNotNull() {
        updating = true;
        boolean hasUser = false;
        ParseUser user = ParseUser.getCurrentUser();
        if (user == null) {
            updating = false;
        } else {
            hasUser = true;
        }
        return hasUser;
    }

    /**
     * Used when no Parse object is cached. If the lookup fails or finds nothing, the flag is
     * released and parseResponse is not told.
     */
    private void getMyAnnounceFromParseWithData(final LiveUpdateData data, final MyAnnounceParseInListener parseResponse) {
        findMyAnnounceOnParse(new ParseMyAnnounceGetter() {
            @Override
            public void onMyAnnounceReceivedFromParse(List<ParseObject> announces) {
                if (isListNotEmpty(announces)) {
                    ParseObject parseAnnounce = announces.get(0);
                    updateMyAnnounce(parseAnnounce, data, parseResponse);
                } else {
                    updating = false;
                }
            }
        });
    }

    /**
     * Caches the fetched object's creation time and the object itself on AutostopApplication, so
     * getMyLiveAnnounceExpiration and later updates skip the Parse lookup. The object is cached
     * right after the save starts, before its outcome is known.
     */
    private void updateMyAnnounce(final ParseObject parseAnnounce, LiveUpdateData data, MyAnnounceParseInListener parseResponse) {
        Date announceDateCreated = parseAnnounce.getCreatedAt();
        AutostopApplication.setLiveAnnounceDateCreated(announceDateCreated.getTime());
        updateMyLiveAnnounceOnParse(data, parseAnnounce, parseResponse);
        AutostopApplication.setLiveAnnounce(parseAnnounce);
    }

    /**
     * With no match the listener gets onNoLiveAnnounceRetrieved. Otherwise the first match is
     * deleted and all matches are passed on. The local copy is cleared in both cases.
     */
    private void deleteMyAnnounce(List<ParseObject> parseAnnounces, LiveAnnouncesParseOutListener finalPR) {
        if(parseAnnounces.size() == 0){
            finalPR.onNoLiveAnnounceRetrieved();
        }else {
            deleteMyAnnounceFromParse(parseAnnounces);
            finalPR.onParseLiveAnnouncesRetrieved(parseAnnounces);
        }
        deleteMyAnnounceFromDB();
    }

    /**
     * whereContains matches any stored uuid that contains this one as a substring, a looser match
     * than the whereEqualTo used in GetMyLiveParseAnnounceAsync. The list is chosen by the
     * announce's user type.
     */
    private ParseQuery createQueryFromMyAnnounceData(LiveAnnounce myLiveAnnounce){
        String myLiveAnnounceUUID = myLiveAnnounce.getUUID();
        int userType = myLiveAnnounce.getUserType();
        ParseQuery query  = ParseHelper.getParseQueryForMyAnnounceList(userType);
        query.whereContains("uuid", myLiveAnnounceUUID);
        return query;
    }

    /**
     * The index given to the cleaner is ignored, and nothing waits for the clear to finish.
     */
    private void deleteMyAnnounceFromDB() {
        myAnnounceHandler.clearMyAnnounce(new MyLiveAnnounceCleaner() {
            @Override
            public void onLiveAnnounceCleaner(int index) {

            }
        });
    }

    /**
     * Only the first match is removed, with deleteEventually so the delete still goes through when
     * offline. AutostopApplication is then told which object was deleted.
     */
    private void deleteMyAnnounceFromParse(List<ParseObject> parseAnnounces) {
        final ParseObject myAnnounce = parseAnnounces.get(0);
        myAnnounce.deleteEventually();
        AutostopApplication.deleteLiveAnnounce(myAnnounce);
    }

    /**
     * On a failed save the listener gets the exception and the flag is released. On success the
     * local copy is updated next, and that step releases the flag.
     */
    private void updateMyLiveAnnounceOnParse(final LiveUpdateData data, final ParseObject parseAnnounce, final MyAnnounceParseInListener parseResponse) {
        fillParseObjectWithData(parseAnnounce, data);
        parseAnnounce.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException parseException) {
                if (parseException != null) {
                    parseResponse.onRequestToModifyMyAnnounceFinishedWithException(parseException);
                    updating = false;
                } else {
                    onMyAnnounceUpdatedOnParse(data, parseResponse);
                }
            }
        });
    }

    /**
     * Success is reported only after the local store has applied the same data. updating is
     * cleared after the listener call, so an update started from inside that callback is still
     * rejected.
     */
    private void onMyAnnounceUpdatedOnParse(LiveUpdateData data, final MyAnnounceParseInListener parseResponse) {
        myAnnounceHandler.updateMyAnnounce(data, new LiveAnnounceUpdater() {
            @Override
            public void onLiveAnnounceUpdated(int liveAnnounceId) {
                parseResponse.onRequestToUpdateMyAnnounceFinishedWithSuccess();
                updating = false;
            }
        });
    }

    /**
     * Returns null when no user is logged in, which makes addMyLiveAnnounceToParse stop.
     */
    private ParseObject createNewParseAnnounceFromAnnounce(LiveAnnounce announce){
        ParseUser user = ParseUser.getCurrentUser();
        ParseObject parseAnnounce = null;
        if(user!=null){
            parseAnnounce = announce.convertLiveAnnounceToParseAnnounce();
        }
        return parseAnnounce;
    }

    /**
     * Copies only fields that carry a value; a date of 0 or a null name or position leaves the
     * existing field untouched. For example, data with date 0, a name set and a null position
     * writes only currentLocationName.
     */
    private ParseObject fillParseObjectWithData(ParseObject updatingObject, LiveUpdateData data) {
        long newDate = data.getDate();
        String currentLocation = data.getCurrentLocationName();
        ParseGeoPoint currentLocationPosition = data.getCurrentLocationGeoposition();
        if (newDate != 0) {
            updatingObject.put("lastUpdate", newDate);
        }if (currentLocation != null) {
            updatingObject.put("currentLocationName", currentLocation);
        }if (currentLocationPosition != null) {
            updatingObject.put("currentLocationGeopoint", currentLocationPosition);
        }

        return updatingObject;
    }

    /**
     * When there is no user, nothing is saved, parseResponse is not called and the flag is
     * released.
     */
    private void addMyLiveAnnounceToParse(final LiveAnnounce announce, final MyAnnounceParseInListener parseResponse) {
        // The user may have logged out during the cleanup queries, so the user check is repeated
        // here.
        final ParseObject parseAnnounceToBePassed = createNewParseAnnounceFromAnnounce(announce);
        if(parseAnnounceToBePassed != null){
            parseAnnounceToBePassed.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException parseException) {
                    if (parseException!=null){
                        parseResponse.onRequestToModifyMyAnnounceFinishedWithException(parseException);
                        adding = false;
                    } else{
                        onMyLiveAnnounceAdded(parseAnnounceToBePassed, announce, parseResponse);
                    }
                }
            });
        } else {
            adding = false;
        }
    }

    /**
     * adding is cleared after the listener returns, so an add requested from inside the success
     * callback is ignored. Nothing is written to the local store or AutostopApplication here.
     */
    private void onMyLiveAnnounceAdded(ParseObject savedAnnounce, LiveAnnounce announce, MyAnnounceParseInListener parseResponse) {
        parseResponse.onRequestToAddMyAnnounceFinishedWithSuccess(savedAnnounce, announce);
        adding = false;
    }

}
