/*
 * Caches announces in the offline-announces table and serves them to callers through one-shot
 * AsyncTasks, whose results reach a callback on the main thread. Writes are keyed by the uuid
 * column. Adding first tries an update of the row with the same uuid and inserts only when no row
 * matched; updating goes through the same uuid helper. Reads either fetch one announce by uuid,
 * count all rows, or list announces of a given user type that belong to other users, pruning rows
 * older than a time window before listing. Deletion works by age window, by row id, or on every
 * row when the id is -1.
 */
package mike.ostia.rm.dbhandlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Date;

import mike.ostia.rm.dbhandlers.callbacks.OfflineAnnounceAdder;
import mike.ostia.rm.dbhandlers.callbacks.OfflineAnnounceGetter;
import mike.ostia.rm.dbhandlers.callbacks.OfflineAnnouncesCleaner;
import mike.ostia.rm.dbhandlers.callbacks.OfflineAnnouncesCounter;
import mike.ostia.rm.dbhandlers.callbacks.OfflineAnnouncesGetter;
import mike.ostia.rm.dbhandlers.callbacks.OfflineAnnouncesUpdater;
import mike.ostia.rm.objects.OfflineAnnounce;
import mike.ostia.rm.provider.AutostopContentProvider;

public class OfflineAnnounceHandler {
	private ContentResolver contentResolver;
	/**
	 * Every query and write in this class targets this URI, including the shared helpers at the
	 * end.
	 */
	private Uri uri = AutostopContentProvider.CONTENT_URI_OFFLINE_ANNOUNCES;
	
	public OfflineAnnounceHandler(Context context){
		this.contentResolver = context.getContentResolver();
	}
	
	public void addOfflineAnnounce(OfflineAnnounce announce, OfflineAnnounceAdder listener){
		AddOfflineAnnounceAsync asyncAdder = new AddOfflineAnnounceAsync();
		asyncAdder.setListener(listener);
		asyncAdder.execute(announce);
	}
	
	public void getOfflineAnnouncesCount(OfflineAnnouncesCounter listener){
		GetAnnouncesCountAsync asyncAdder = new GetAnnouncesCountAsync();
		asyncAdder.setListener(listener);
		asyncAdder.execute();
	}
	
	/**
	 * The caller's list, if given, is filled in place and also returned. The username is read on
	 * the calling thread from the logged-in Parse user before the task starts.
	 */
	public void getAllAnnouncesForUserNewerThan(ArrayList<OfflineAnnounce> announces, int userType, long newerThan,OfflineAnnouncesGetter listener){
		GetAnnouncesAsync asyncGetter = new GetAnnouncesAsync();
		asyncGetter.setListener(listener);
		asyncGetter.setInterval(newerThan);
		asyncGetter.setUsername(ParseUser.getCurrentUser().getUsername());
		asyncGetter.setOfflineAnnounces(announces);
		asyncGetter.execute(userType);
	}
	
	public void getAnnounceWithUUID(String UUID, OfflineAnnounceGetter listener){
		GetAnnounceAsync asyncGetter = new GetAnnounceAsync();
		asyncGetter.setListener(listener);
		asyncGetter.execute(UUID);
	}
	
	public void deleteOfflineAnnouncesOlderThanInterval(long interval, OfflineAnnouncesCleaner listener){
		AnnouncesCleanerAsync asyncCleaner = new AnnouncesCleanerAsync();
		asyncCleaner.setListener(listener);
		asyncCleaner.execute(interval);
	}
	
	public void deleteOfflineAnnounceWithId(long rowId, OfflineAnnouncesCleaner listener){
		AnnouncesCleanerWithIdAsync asyncCleaner = new AnnouncesCleanerWithIdAsync();
		asyncCleaner.setListener(listener);
		asyncCleaner.execute(rowId);
	}
	
	public void deleteAllOfflineAnnounces(OfflineAnnouncesCleaner listener){
		// -1 is the sentinel that AnnouncesCleanerWithIdAsync reads as no selection, so every row
		// is deleted.
		deleteOfflineAnnounceWithId(-1, listener);
	}
	
	public void updateAnnounceWithUUID(OfflineAnnounce announce, OfflineAnnouncesUpdater listener){
		AnnouncesUpdaterWithIdAsync asyncUpdater = new AnnouncesUpdaterWithIdAsync();
		asyncUpdater.setListener(listener);
		asyncUpdater.execute(announce);
	}
	
	private class AddOfflineAnnounceAsync extends AsyncTask<OfflineAnnounce, Void, Boolean>{
		private OfflineAnnounceAdder listener;
		
		public void setListener(OfflineAnnounceAdder listener){
			this.listener = listener;
		}
		@Override
		protected Boolean doInBackground(OfflineAnnounce... params) {
			OfflineAnnounce announce = params[0];
			boolean i = false;
			if(announce != null){
				ContentValues values = OfflineAnnounce.convertToContentValuesOfflineAnnounce(announce); //Get all columns
				// Upsert: an existing row with the same uuid is overwritten. If 0 rows were
				// updated, none exists yet, so the values are inserted. For example, re-adding an
				// announce that is already cached updates it and returns true without creating a
				// second row.
				int updateCount = updateAnnounceWithUUID(values);
				if(updateCount == 0){
					i = insertValuesFromOfflineAnnounce(values);
				}else{
					i = true;
				}
			}
			return i;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			listener.onOfflineAnnounceAdded(result);
		}
	}
	
	private class GetAnnouncesCountAsync extends AsyncTask<Void, Void, Integer>{
		private OfflineAnnouncesCounter listener;
		
		public void setListener(OfflineAnnouncesCounter listener){
			this.listener = listener;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			Cursor cursor = contentResolver.query(uri, new String[]{}, null, null, null);
			// Counts every row, since the query has no selection.
			int cursorCount = cursor.getCount();
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
			return cursorCount;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			listener.onOfflineAnnouncesCount(result);
		}
	}
	
	private class AnnouncesUpdaterWithIdAsync extends AsyncTask<OfflineAnnounce, Void, Integer>{
		private OfflineAnnouncesUpdater listener;
		
		public void setListener(OfflineAnnouncesUpdater listener){
			this.listener = listener;
		}
		
		@Override
		protected Integer doInBackground(OfflineAnnounce... params) {
			OfflineAnnounce announce = params[0];
			ContentValues values = OfflineAnnounce.convertToContentValuesOfflineAnnounce(announce); //Get all columns
			// Passes on the number of rows whose uuid matched, which is 0 when the announce is not
			// cached.
			int i = updateAnnounceWithUUID(values);
			
			return i;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			listener.onOfflineAnnounceUpdated(result);
		}
	}
	
	private class GetAnnounceAsync extends AsyncTask<String, Void, OfflineAnnounce>{
		private OfflineAnnounceGetter listener;
		
		public void setListener(OfflineAnnounceGetter listener){
			this.listener = listener;
		}
		
		@Override
		protected OfflineAnnounce doInBackground(String... params) {
			String UUID = params[0];
			String[] projection = new String[]{};
			String where = "uuid=?";
			String[] args = new String[]{UUID};
			Cursor cursor = contentResolver.query(uri, projection, where, args, null);
			OfflineAnnounce announce = null;
			// At most the first matching row is converted; no match gives null to
			// onOfflineAnnounceGet.
			if(cursor.moveToFirst()){
				announce = OfflineAnnounce.convertToOfflineAnnounceCursor(cursor);
			}
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
			return announce;
		}
		
		@Override
		protected void onPostExecute(OfflineAnnounce result) {
			super.onPostExecute(result);
			listener.onOfflineAnnounceGet(result);
		}
	}
	
	private class GetAnnouncesAsync extends AsyncTask<Integer, Void, ArrayList<OfflineAnnounce>>{
		private OfflineAnnouncesGetter listener;
		private String username;
		private ArrayList<OfflineAnnounce> announces;
		/**
		 * The default window is 1200 * 15000 = 18,000,000, in the same milliseconds as
		 * Date.getTime(). getAllAnnouncesForUserNewerThan always overwrites it through setInterval
		 * before execute.
		 */
		private long interval = (1200 * 15000);
		
		public void setListener(OfflineAnnouncesGetter listener){
			this.listener = listener;
		}
		
		public void setInterval(long newerThan){
			this.interval = newerThan;
		}
		
		public void setUsername(String username){
			this.username = username;
		}
		
		public void setOfflineAnnounces(ArrayList<OfflineAnnounce> announces){
			this.announces = announces;
		}
		
		@Override
		protected ArrayList<OfflineAnnounce> doInBackground(Integer... params) {
			Integer userType = params[0];
			// Without a caller-supplied list, a new one is created so the result is never null.
			if(announces == null){
				announces = new ArrayList<OfflineAnnounce>();
			}
			Date currentTime = new Date();
			long time = currentTime.getTime();
			String where2 = "date<?";
			// Rows dated before now minus interval are removed before reading. For example, with
			// now 10,000,000 and interval 3,000,000, every row dated below 7,000,000 is deleted,
			// so the listing sees only the newer ones.
			long deleteStartDate = time - interval;
			String[] args2 = new String[]{(deleteStartDate) + ""};
			contentResolver.delete(uri, where2, args2); //remove announces older than the interval
			
			String[] projection = new String[]{};
			// Keeps only the requested user type and drops the current user's own announces. For
			// example, userType 2 and username "u1" bind to user_type='2' AND username!='u1'.
			String where = "user_type=? AND username!=?";
			String usertypeString = userType + "";
			String[] args = new String[]{usertypeString, username};
			
			Cursor cursor = contentResolver.query(uri, projection, where, args, null);
			if(cursor.moveToFirst()){
				do{
					OfflineAnnounce announce = OfflineAnnounce.convertToOfflineAnnounceCursor(cursor);
					// Null conversions are skipped, so the list holds only non-null announces.
					if(announce != null){
						announces.add(announce);
					}
				}while(cursor.moveToNext());
			}
			
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
			
			return announces;
		}
		
		@Override
		protected void onPostExecute(ArrayList<OfflineAnnounce> result) {
			super.onPostExecute(result);
			listener.onOfflineAnnouncesGet(result);
		}
	}
	
	private class AnnouncesCleanerAsync extends AsyncTask<Long, Void, Integer>{
		private OfflineAnnouncesCleaner listener;
		
		public void setListener(OfflineAnnouncesCleaner listener){
			this.listener = listener;
		}
		
		@Override
		protected Integer doInBackground(Long... params) {
			// The window length is subtracted from the current time to get the cutoff. For
			// example, interval 600,000 at time 5,000,000 deletes rows dated below 4,400,000.
			// Returns the number of rows removed.
			long interval = params[0];
			
			Date currentTime = new Date();
			String where = "date<?";
			long currentDate = currentTime.getTime();
			long deleteStartDate = currentDate - interval;
			String deleteStartDateString = (deleteStartDate) + ""; //any thing older than the interval will be deleted
			String[] args = new String[]{deleteStartDateString};
			
			return contentResolver.delete(uri, where, args);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			listener.onOfflineAnnouncesDeleted(result);
		}
	}
	
	private class AnnouncesCleanerWithIdAsync extends AsyncTask<Long, Void, Integer>{
		private OfflineAnnouncesCleaner listener;
		
		public void setListener(OfflineAnnouncesCleaner listener){
			this.listener = listener;
		}
		
		@Override
		protected Integer doInBackground(Long... params) {
			long rowId = params[0];
			String where = null;
			String args[] = null;
			
			// rowId 7 deletes only the row with _id 7. -1 leaves the selection and args null,
			// which ContentResolver.delete applies to the whole table.
			if(rowId != -1){
				where = "_id=?";
				String rowIdString = "" + rowId;
				args = new String[]{rowIdString};
			}
			
			return contentResolver.delete(uri, where, args);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			listener.onOfflineAnnouncesDeleted(result);
		}
	}
	
	//content values helper methods
	private int updateAnnounceWithUUID(ContentValues values){
		// Matches on the uuid stored in the values themselves, so the values must carry a uuid
		// column. Returns -1 for null values and otherwise the number of updated rows.
		int i = -1;
		if(values != null){
			String where = "uuid=?";
			String[] whereArgs = {values.getAsString("uuid")};
			i = contentResolver.update(uri, values, where, whereArgs);
		}
		return i;
	}
	
	/**
	 * Reports true once insert has been issued for non-null values; the Uri that insert returns is
	 * not checked.
	 */
	private boolean insertValuesFromOfflineAnnounce(ContentValues values){
		boolean i = false;
		if(values != null){
			contentResolver.insert(this.uri, values);
			i = true;
		}
		return i;
	}
}
