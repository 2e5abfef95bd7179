package mike.ostia.rm.dbhandlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.List;

import mike.ostia.rm.autostop.utils.Constants;
import mike.ostia.rm.autostop.utils.DistanceHelpers;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnounceAdder;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnounceCleaner;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnounceCountGetter;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnounceGetter;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnounceUpdater;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnouncesAdder;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnouncesGetter;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.objects.LiveUpdateData;
import mike.ostia.rm.provider.AutostopContentProvider;

/**
 * Every public call builds a new AsyncTask, because a task instance can only be executed once. The
 * database work runs off the main thread, and the listener is called from onPostExecute on the
 * main thread. Every listener passed in must be non-null, because onPostExecute calls it without a
 * check.
 */
public class LiveAnnounceHandler {

	private ContentResolver contentResolver;
	private Uri uri = AutostopContentProvider.CONTENT_URI_LIVE_ANNOUNCES;

	// ---------------------------------------------------------------------
	// Constructor
	// ---------------------------------------------------------------------

	/**
	 * The LiveAnnounceHandler constructor. 
	 * @param context the context that calls the constructor.
	 */
	public LiveAnnounceHandler(Context context) {
		// Only the ContentResolver is kept, not the Context itself.
		contentResolver = context.getContentResolver();
	}

	// ---------------------------------------------------------------------
	// Public methods
	// ---------------------------------------------------------------------

	/**
	 * An asynchronous task that adds a single LiveAnnounce object to the database.
	 * @param announceAdder the listener that handles communication with the activities.
	 */
	public void addLiveAnnounce(LiveAnnounce liveAnnounce, LiveAnnounceAdder announceAdder){
		AddLiveAnnounceAsync asyncAdder = new AddLiveAnnounceAsync();
		asyncAdder.setListener(announceAdder);
		asyncAdder.setLiveAnnounce(liveAnnounce);
		asyncAdder.execute();
	}

	/**
	 * An asynchronous task that adds a single live announce to the database.
	 * The live announce is a ParseObject. This is a variation of the
	 * addLiveAnnounce method above. 
	 * @param announceAdder the listener that handles communication with the activities.
	 */
	public void addLiveAnnounce(ParseObject liveAnnounce, LiveAnnounceAdder announceAdder){
		AddLiveAnnounceAsync asyncAdder = new AddLiveAnnounceAsync();
		asyncAdder.setListener(announceAdder);
		asyncAdder.setLiveParseAnnounce(liveAnnounce);
		asyncAdder.execute();
	}

	/**
	 * An asynchronous task that adds a list of LiveAnnounce objects to the database.
	 * @param announcesAdder the listener that handles communication with the activities.
	 */	 
	public void addLiveAnnounces(List<LiveAnnounce> liveAnnounces, LiveAnnouncesAdder announcesAdder){
		AddMultipleLiveAnnouncesAsync asyncAdder = new AddMultipleLiveAnnouncesAsync();
		asyncAdder.setListener(announcesAdder);
		asyncAdder.setLiveAnnounces(liveAnnounces);
		asyncAdder.execute();
	}

	/**
	 * An asynchronous task that adds a list of parse live announces to the database.
	 * The live announces are Parse objects. This is a variation of the
	 * addLiveAnnounces method above.
	 * @param announcesAdder the listener that handles communication with the activities.
	 */
	public void addLiveParseAnnounces(List<ParseObject> liveAnnounces, LiveAnnouncesAdder announcesAdder){
		AddMultipleLiveAnnouncesAsync asyncAdder = new AddMultipleLiveAnnouncesAsync();
		asyncAdder.setListener(announcesAdder);
		asyncAdder.setLiveParseAnnounces(liveAnnounces);
		asyncAdder.execute();
	}

	/**
	 * An asynchronous task that deletes either a single live announce
	 * from the database, or all live announces, depending on whether UUID is
	 * null. 
	 * @param announceCleaner the listener that handles communication with the activities.
	 * @param UUID the UUID of the live announce that we want to delete. Set it to null for 
	 * 		  all live announces to be deleted.
	 */
	public void deleteLiveAnnounce(String UUID, LiveAnnounceCleaner announceCleaner){
		DeleteLiveAnnounceAsync asyncCleaner = new DeleteLiveAnnounceAsync();
		asyncCleaner.setListener(announceCleaner);
		asyncCleaner.execute(UUID);
	}

	/**
	 * An asynchronous task that deletes all live announces from the database.
	 * This is a variation of the deleteLiveAnnounce method above.
	 * @param announceCleaner the listener that handles communication with the activities.
	 */
	public void deleteAllLiveAnnounces(LiveAnnounceCleaner announceCleaner){
		// execute(null) on a String vararg passes an array holding one null element.
		// doInBackground reads that null as "delete everything".
		deleteLiveAnnounce(null, announceCleaner);
	}

	/**
	 * An asynchronous task that gets a single live announce from the database.
	 * @param announceGetter the listener that handles communication with the activities.
	 * @param UUID the UUID of the live announce that we want to get.
	 */	
	public void getAnnounceWithUUID(String UUID, LiveAnnounceGetter announceGetter){
		GetLiveAnnounceAsync asncGetter = new GetLiveAnnounceAsync();
		asncGetter.setListener(announceGetter);
		asncGetter.setUUID(UUID);
		asncGetter.execute();
	}

	/**
	 * An asynchronous task that determines the number of live announces in the database.
	 * It blindly gets all the announces from the database, so it is perhaps more time
	 * efficient to just get a list of live announces and then determine its length, rather than
	 * performing this technique. 
	 * @param countGetter the listener that handles communication with the activities.
	 */
	public void getAnnouncesCount(LiveAnnounceCountGetter countGetter){
		GetLiveAnnouncesCountAsync asncGetter = new GetLiveAnnouncesCountAsync();
		asncGetter.setListener(countGetter);
		asncGetter.execute();
	}

	/**
	 * An asynchronous task that gets all the announces for the user type specified in 
	 * the parameters. In essence, it gets initialised by a setUserType call to retrieve 
	 * live announces only for the target user type. 
	 * @param announcesGetter the listener that handles communication with the activities.
	 * @param userType the type of user we want to retrieve the announces from.
	 */ 
	public void getAllAnnouncesForUser(int userType, LiveAnnouncesGetter announcesGetter){
		// All-zero arguments mean "no destination constraint". A real destination at latitude 0,
		// longitude 0 with radius 0 is therefore treated as unconstrained.
		getAllAnnouncesForUserWithDestinationConstraint(userType, 0, 0, 0, announcesGetter);
	}

	/**
	 * An asynchronous task that gets all the announces for the user type specified in 
	 * the parameters. In essence, it gets initialised by a setUserType call to retrieve 
	 * live announces only for the target user type.
	 * The announces are further filtered by a destination constraint, unless destLat,
	 * destLong and radius are all zero. The result is delivered to the listener as two
	 * lists: the nearby announces and the matching announces.
	 * @param announcesGetter the listener that handles communication with the activities.
	 * @param userType the type of user we want to retrieve the announces from.
	 * @param destLat the latitude of the destination, in degrees.
	 * @param destLong the longitude of the destination, is degrees.
	 * @param radius the radius of the destination, in kilometres.
	 */
	public void getAllAnnouncesForUserWithDestinationConstraint(int userType, double destLat, double destLong, int radius, LiveAnnouncesGetter announcesGetter){
		GetLiveAnnouncesAsync asyncGetter = new GetLiveAnnouncesAsync();
		asyncGetter.setListener(announcesGetter);
		asyncGetter.setUserType(userType);
		// setUserType must run before setDestinationConstraint. Each one calls
		// buildWhereCorrectly, which adds " AND " only when a clause is already present.
		if(destLat != 0 || destLong != 0 || radius != 0)
			asyncGetter.setDestinationConstraint(destLat, destLong, radius);
		asyncGetter.execute();
	}

	/**
	 * An asynchronous task that updates a single live announce from the database.
	 * The LiveAnnounce object replaces the value that is recorded in the database
	 * under the UUID of this live announce; the UUID is taken from the live announce
	 * itself.
	 * @param announce the live announce that we want to update.
	 * @param announceUpdater the listener that handles communication with the activities.
	 */
	public void updateAnnounceWithUUID(LiveAnnounce announce, LiveAnnounceUpdater announceUpdater){
		UpdateLiveAnnouncesAsync asyncUpdater = new UpdateLiveAnnouncesAsync();
		asyncUpdater.setListener(announceUpdater);
		// The UUID is read here, before the task runs, so announce must be non-null.
		asyncUpdater.setUUID(announce.getUUID());
		asyncUpdater.execute(announce);
	}

	/**
	 * An asynchronous task that updates a single live announce from the database
	 * with the values of the LiveUpdateData object.
	 * @param UUID the UUID of the live announce that we want to update.
	 * @param announceUpdater the listener that handles communication with the activities.
	 */
	public void updateAnnounceWithData(LiveUpdateData data, String UUID, LiveAnnounceUpdater announceUpdater){
		UpdateLiveAnnouncesAsync asyncUpdater = new UpdateLiveAnnouncesAsync();
		asyncUpdater.setListener(announceUpdater);
		asyncUpdater.setUUID(UUID);
		asyncUpdater.execute(data);
	}

	// ---------------------------------------------------------------------
	// Private methods
	// ---------------------------------------------------------------------

	// This method takes a live announce and inserts its values into the 
	// corresponding table
	private boolean insertValuesFromLiveAnnounce(Object liveAnnounce){
		// This returns true once the values are converted and the insert is issued. The Uri
		// returned by insert is not checked. Objects of any other type produce false and insert
		// nothing.
		ContentValues liveAnnounceValues = null;
		boolean success = false;

		if(liveAnnounce instanceof LiveAnnounce)
			liveAnnounceValues = LiveAnnounce.convertLiveAnnounceToContentValues((LiveAnnounce)liveAnnounce);

		if(liveAnnounce instanceof ParseObject)
			liveAnnounceValues = LiveAnnounce.convertParseAnnounceToContentValues((ParseObject)liveAnnounce);

		if(liveAnnounceValues != null){
			contentResolver.insert(uri, liveAnnounceValues);
			success = true;
		}
		return success;
	}

	// ---------------------------------------------------------------------
	// Asynchronous tasks
	// ---------------------------------------------------------------------

	/**
	 * An asynchronous task that adds a single live announce to the database.
	 * The live announce is either a LiveAnnounce object or a ParseObject, on
	 * which the corresponding instanceof condition is checked for. Please use
	 * the addLiveAnnounce methods of LiveAnnounceHandler rather than this class.
	 */
	private class AddLiveAnnounceAsync extends AsyncTask<Void, Void, Boolean> {

		private LiveAnnounceAdder listener;
		private LiveAnnounce liveAnnounce;
		private ParseObject liveParseAnnounce;

		public void setLiveAnnounce(LiveAnnounce liveAnnounce){
			this.liveAnnounce = liveAnnounce;
		}

		public void setLiveParseAnnounce(ParseObject liveParseAnnounce){
			this.liveParseAnnounce = liveParseAnnounce;
		}

		public void setListener(LiveAnnounceAdder listener){
			this.listener = listener;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean result = false;

			if(liveAnnounce != null)
				result = insertValuesFromLiveAnnounce(liveAnnounce);

			// If both fields are set, both are inserted, but only the ParseObject result is
			// reported.
			if(liveParseAnnounce != null)
				result = insertValuesFromLiveAnnounce(liveParseAnnounce);

			return result;
		}

		protected void onPostExecute(Boolean result){
			super.onPostExecute(result);
			listener.onLiveAnnounceAdded(result);
		}

	}

	/**
	 * An asynchronous task that adds a list of live announces to the database.
	 * The live announces are either LiveAnnounce objects or ParseObjects, on
	 * which the corresponding instanceof condition is checked for. Please use
	 * the LiveAnnounceHandler's addLiveAnnounces and addLiveParseAnnounces methods.
	 */
	private class AddMultipleLiveAnnouncesAsync extends AsyncTask<Void, Void, Void> {

		private LiveAnnouncesAdder listener;
		private List<LiveAnnounce> liveAnnounces;
		private List<ParseObject> liveParseAnnounces;

		public void setLiveAnnounces(List<LiveAnnounce> liveAnnounces){
			this.liveAnnounces = liveAnnounces;
		}

		public void setLiveParseAnnounces(List<ParseObject> liveParseAnnounces){
			this.liveParseAnnounces = liveParseAnnounces;
		}

		public void setListener(LiveAnnouncesAdder listener){
			this.listener = listener;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Items are inserted one at a time with no transaction. A false result for an item is
			// ignored, and the listener learns nothing about individual outcomes.
			if(liveAnnounces != null){
				for(LiveAnnounce liveAnnounce : liveAnnounces)
					insertValuesFromLiveAnnounce(liveAnnounce);
			}

			if(liveParseAnnounces != null){
				for(ParseObject liveAnnounce : liveParseAnnounces)
					insertValuesFromLiveAnnounce(liveAnnounce);
			}

			return null;
		}

		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			listener.onMultipleLiveAnnouncesAdded();
		}

	}

	/**
	 * An asynchronous task that deletes announces from the database. It deletes 
	 * either a single announce or all of them, depending on whether a UUID is
	 * passed to execute. 
	 */
	private class DeleteLiveAnnounceAsync extends AsyncTask<String, Void, Void> {

		private LiveAnnounceCleaner listener;

		public void setListener(LiveAnnounceCleaner listener){
			this.listener = listener;
		}

		@Override
		protected Void doInBackground(String... params) {

			// params[0] is null when deleteAllLiveAnnounces was used. In that case where and
			// selection stay null.
			String UUID = params[0];
			String where = null;
			String[] selection = null;

			if(UUID != null){
				// Delete a single announce
				where = "uuid=?";
				selection = new String[] {UUID};
			}

			// With where left null, no row filter is sent, so the request covers the whole
			// live-announce URI.
			contentResolver.delete(uri, where, selection);
			return null;
		}

		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			listener.onLiveAnnounceDeleted();
		}

	}

	/**
	 * An asynchronous task that gets a live announce from the database.
	 */
	private class GetLiveAnnounceAsync extends AsyncTask<Void, Void, LiveAnnounce> {

		private LiveAnnounceGetter listener;
		private String UUID;

		public void setListener(LiveAnnounceGetter listener){
			this.listener = listener;
		}

		public void setUUID(String UUID){
			this.UUID = UUID;
		}

		@Override
		protected LiveAnnounce doInBackground(Void... params) {
			
			LiveAnnounce announce = null;

			// Build the where clause and its selection arguments
			String where = "uuid=?";
			String[] selection = new String[] {UUID};
			
			// Query that contentprovider!
			Cursor cursor = contentResolver.query(uri, Constants.CP_LIVE_ANNOUNCE_FULL_PROJECTION, where, selection, null);
			
			// If several rows share the UUID, only the first becomes the result. With no rows, the
			// listener receives null.
			if(cursor.moveToFirst())
				announce = LiveAnnounce.convertToAnnounceFromCursor(cursor);
			
			// Close that cursor. It's competing for memory with you!
			if (cursor != null && !cursor.isClosed()) {
	            cursor.close();
	        }

			return announce;
		}

		protected void onPostExecute(LiveAnnounce result){
			super.onPostExecute(result);
			listener.onLiveAnnounceGet(result);
		}

	}

	/**
	 * An asynchronous task that counts the live announces in the database. If a UUID
	 * is set, only the announces with that UUID are counted; otherwise all of them.
	 */
	private class GetLiveAnnouncesCountAsync extends AsyncTask<Void, Void, Integer> {

		/**
		 * getAnnouncesCount never calls setUUID, so through this handler the task always counts
		 * every row.
		 */
		private LiveAnnounceCountGetter listener;
		private String UUID = null;

		public void setListener(LiveAnnounceCountGetter listener){
			this.listener = listener;
		}

		public void setUUID(String UUID){
			this.UUID = UUID;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			String where = null;
			String[] selection = null;

			if(UUID != null){
				where = "uuid=?";
				selection = new String[] {UUID};
			}

			Cursor cursor = contentResolver.query(uri, Constants.CP_LIVE_ANNOUNCE_FULL_PROJECTION, where, selection, null);
			// The count comes from a cursor with the full projection, so every matching row is
			// queried just to be counted.
			int countValue = cursor.getCount();
			
			if (cursor != null && !cursor.isClosed()) {
	            cursor.close();
	        }

			return countValue;
		}

		protected void onPostExecute(Integer result){
			super.onPostExecute(result);
			listener.onLiveAnnouncesCountGet(result);
		}

	}

	/**
	 * An asynchronous task that gets a list of multiple live announces from the database. The
	 * way this works is by initially specifying, using the setUserType, which user type was
	 * requested. After that, you may take it a little further, and specify, using the 
	 * setDestinationConstraint, a constraint on the destination
	 * longitude, destination latitude and the target radius around your destination.
	 * If this call is not made, then the getter will return all the live announces in relation 
	 * to the user type specified above.
	 */
	private class GetLiveAnnouncesAsync extends AsyncTask<Void, Void, ArrayList<ArrayList<LiveAnnounce>>> {

		private LiveAnnouncesGetter listener;
		/**
		 * Two where clauses are built side by side, with the same user-type filter and opposite
		 * destination filters. The HasArguments flags tell buildWhereCorrectly whether an " AND "
		 * joiner is needed.
		 */
		private StringBuilder nearbyWhere = new StringBuilder();
		private ArrayList<String> nearbySelection = new ArrayList<String>();
		private boolean nearbyHasArguments = false;
		private StringBuilder matchingWhere = new StringBuilder();
		private ArrayList<String> matchingSelection = new ArrayList<String>();
		private boolean matchingHasArguments = false;
		private ArrayList<LiveAnnounce> nearbyAnnounces;
		private ArrayList<LiveAnnounce> matchingAnnounces;

		public void setListener(LiveAnnouncesGetter listener){
			this.listener = listener;
		}

		public void setUserType(int userType){
			// Build the where clause and its arguments for the table name
			buildWhereCorrectly();

			nearbyWhere.append("user_type=?");
			matchingWhere.append("user_type=?");

			// The query uses the type returned by getRelatedUserType, not the caller's own type.
			// It is turned into a string because selection arguments are strings.
			int relevantUserType = Constants.getRelatedUserType(userType);
			String sRelevantUserType = "" + relevantUserType;

			nearbySelection.add(sRelevantUserType);
			matchingSelection.add(sRelevantUserType);
		}

		public void setDestinationConstraint(double destLat, double destLong, int radius){

			// Select all the ads that have a destination within radius km from where we want to go!
			buildWhereCorrectly();

			// Translate the distances from km to distances in degrees
			double latRadius = DistanceHelpers.convertKmToLatitudeDegrees(radius);
			// Longitude degrees per km depend on latitude, so this conversion takes destLat.
			double longRadius = DistanceHelpers.convertKmToLongitudeForLatitude(destLat, radius);

			// Example: with destLat 40 and latRadius 0.1, the latitude limits are 39.9 and 40.1. The
			// area is a rectangle in degrees, not a circle, so its corners lie farther than radius
			// km away. The limits are not wrapped at ±180° longitude or clamped at the poles.
			double latUppLim = destLat + latRadius;
			double longUppLim = destLong + longRadius;
			double latLowLim = destLat - latRadius;
			double longLowLim = destLong - longRadius;

			setConstraints(latUppLim,latLowLim,longUppLim,longLowLim);
			// The nearby clause is the exact complement of the matching box within the same user
			// type. A row with a destination lands in exactly one list. A row whose destination_x
			// or destination_y is NULL lands in neither, because SQL comparisons with NULL are
			// never true.
			setAntiConstraints(latUppLim,latLowLim,longUppLim,longLowLim);
		}


		/**
		 * x is compared with longitude limits and y with latitude limits. The bounds are inclusive
		 * here and strict in setAntiConstraints, so a row exactly on an edge counts as matching,
		 * not nearby.
		 */
		private void setConstraints(double latUppLim, double latLowLim, double longUppLim, double longLowLim){
			// Set the actual constraints

			// X UPP
			matchingWhere.append("destination_x<=? AND ");
			// The limits are bound as text. The DOUBLE columns have REAL affinity, so SQLite still
			// compares them as numbers.
			matchingSelection.add(longUppLim + "");

			// X Low
			matchingWhere.append("destination_x>=? AND ");
			matchingSelection.add(longLowLim + "");

			// Y upp
			matchingWhere.append("destination_y<=? AND ");
			matchingSelection.add(latUppLim + "");

			// Y Low
			matchingWhere.append("destination_y>=? ");
			matchingSelection.add(latLowLim + "");
		}

		private void setAntiConstraints(double latUppLim, double latLowLim, double longUppLim, double longLowLim){
			// The OR chain is grouped so that the preceding conditions still apply to all of it

			// X UPP
			nearbyWhere.append("(destination_x >? OR ");
			nearbySelection.add(longUppLim + "");

			// X Low
			nearbyWhere.append("destination_x <? OR ");
			nearbySelection.add(longLowLim + "");

			// Y upp
			nearbyWhere.append("destination_y  >? OR ");
			nearbySelection.add(latUppLim + "");

			// Y Low
			nearbyWhere.append("destination_y <?) ");
			nearbySelection.add(latLowLim + "");
		}

		/**
		 * The first call adds no joiner; each later call prefixes " AND " before the caller
		 * appends its clause. Any new clause must call this first.
		 */
		public void buildWhereCorrectly(){
			if(nearbyHasArguments)
				nearbyWhere.append(" AND ");
			nearbyHasArguments = true;

			if(matchingHasArguments)
				matchingWhere.append(" AND ");
			matchingHasArguments = true;
		}

		@Override
		protected ArrayList<ArrayList<LiveAnnounce>> doInBackground(Void... params) {
			ArrayList<ArrayList<LiveAnnounce>> results = new ArrayList<ArrayList<LiveAnnounce>>();

			// Query the nearby announces: those with a destination that is not anywhere near where
			// we want to go
			results.add(getNearbyAnnounces());

			// Query the matching announces: those with a destination in relation to where we want to go
			results.add(getMatchingAnnounces());

			return results;
		}

		private ArrayList<LiveAnnounce> getNearbyAnnounces(){
			// Prepare the query

			nearbyAnnounces = new ArrayList<LiveAnnounce>();

			String[] cursorSelection = nearbySelection.toArray(new String[nearbySelection.size()]);
			String cursorWhere =  nearbyWhere.toString();
			String sortOrder = null;

			// Get the cursor
			Cursor cursor = contentResolver.query(uri, new String[0], cursorWhere, cursorSelection, sortOrder);

			// Make instances of live announces from the cursor objects
			if(cursor.moveToFirst()){
				LiveAnnounce announce;
				do {
					announce = LiveAnnounce.convertToAnnounceFromCursor(cursor);
					nearbyAnnounces.add(announce);
				} while(cursor.moveToNext());
			}


			// Close cursor. It's on its deathbed!
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			return nearbyAnnounces;
		}

		private ArrayList<LiveAnnounce> getMatchingAnnounces(){
			// Prepare the query

			matchingAnnounces = new ArrayList<LiveAnnounce>();

			String[] cursorSelection = matchingSelection.toArray(new String[matchingSelection.size()]);
			String cursorWhere =  matchingWhere.toString();
			String sortOrder = null;

			// Get the cursor
			Cursor cursor = contentResolver.query(uri, new String[0], cursorWhere, cursorSelection, sortOrder);

			// Make instances of live announces from the cursor objects
			if(cursor.moveToFirst()){
				LiveAnnounce announce;
				do {
					announce = LiveAnnounce.convertToAnnounceFromCursor(cursor);
					matchingAnnounces.add(announce);
				} while(cursor.moveToNext());
			}


			// Close cursor. It's on its deathbed!
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			return matchingAnnounces;
		}

		protected void onPostExecute(ArrayList<ArrayList<LiveAnnounce>> result){
			super.onPostExecute(result);

			// The nearby list is delivered before the matching list. Either list may be empty but
			// is never null.
			ArrayList<LiveAnnounce> nearbyAnnounces = result.get(0);
			ArrayList<LiveAnnounce> matchingAnnounces = result.get(1);

			listener.onLiveAnnouncesNearbyGetter(nearbyAnnounces);
			listener.onLiveAnnouncesMatchingGetter(matchingAnnounces);
		}

	}

	/**
	 * An asynchronous task that updates the announce with the set UUID, using either a
	 * LiveAnnounce or a LiveUpdateData object passed to execute.
	 */
	private class UpdateLiveAnnouncesAsync extends AsyncTask<Object, Void, Integer> {

		private LiveAnnounceUpdater listener;
		private String UUID = null;

		public void setListener(LiveAnnounceUpdater listener){
			this.listener = listener;
		}

		public void setUUID(String UUID){
			this.UUID = UUID;
		}

		private ContentValues convertToContentValues(Object liveObject){
			ContentValues values = null;

			if(liveObject != null){
				if(liveObject instanceof LiveAnnounce)
					values = LiveAnnounce.convertLiveAnnounceToContentValues((LiveAnnounce)liveObject);

				if(liveObject instanceof LiveUpdateData)
					values = LiveAnnounce.convertLiveUpdateDataToContentValues((LiveUpdateData)liveObject);
			}

			return values;
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// Only the first argument is used. An argument that is neither a LiveAnnounce nor a
			// LiveUpdateData yields null values.
			ContentValues values = convertToContentValues(params[0]);

			String where = "uuid=?";
			String[] selectionArgs = new String[] {UUID};

			// The result is the number of rows updated; it is 0 when no row has this UUID.
			return contentResolver.update(uri, values, where, selectionArgs);
		}

		protected void onPostExecute(Integer result){
			super.onPostExecute(result);
			listener.onLiveAnnounceUpdated(result);
		}

	}


}
