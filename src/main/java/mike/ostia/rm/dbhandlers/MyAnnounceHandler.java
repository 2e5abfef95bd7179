/*
 * Keeps the user's own announce in the my-announce table through background tasks that add, read,
 * update and clear it, then report to a caller callback on the main thread. Adding is an upsert:
 * the add task first reads the table through the shared getMyAnnounce helper, then either updates
 * the stored row or inserts a new one. The add, clear and update tasks also broadcast a status
 * code through StaticUIUpdater, read from integer resources, so screens can react to the announce
 * being added, emptied or updated. Updates carry no selection, so they apply to whatever rows the
 * table holds.
 */
package mike.ostia.rm.dbhandlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import mike.ostia.rm.autostop.R;
import mike.ostia.rm.dbhandlers.callbacks.LiveAnnounceUpdater;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceAdder;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceCleaner;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceGetter;
import mike.ostia.rm.liveannounce.LiveAnnounce;
import mike.ostia.rm.objects.LiveUpdateData;
import mike.ostia.rm.provider.AutostopContentProvider;
import mike.ostia.rm.ui.StaticUIUpdater;

public class MyAnnounceHandler {
	private ContentResolver contentResolver;
	/**
	 * Kept alongside the resolver because the tasks need it to read the status integers from
	 * resources and to pass to StaticUIUpdater.
	 */
	private Context context;
	private Uri uri = AutostopContentProvider.CONTENT_URI_MY_ANNOUNCE;
	
	public MyAnnounceHandler(Context context){
		this.context = context;
		this.contentResolver = context.getContentResolver();
	}
	
	public void addMyAnnounce(LiveAnnounce announce, MyLiveAnnounceAdder liveAnnounceAdder){
		AddAnnounceAsync asyncAdder = new AddAnnounceAsync();
		asyncAdder.setListener(liveAnnounceAdder);
		asyncAdder.execute(announce);
	}
	
	public void clearMyAnnounce(MyLiveAnnounceCleaner liveAnnounceCleaner){
		DeleteAnnounceAsync asyncCleaner = new DeleteAnnounceAsync();
		asyncCleaner.setListener(liveAnnounceCleaner);
		asyncCleaner.execute();
	}
	
	public void getMyAnnounce(MyLiveAnnounceGetter myLiveAnnounceGetter){
		GetMyAnnounceAsync asyncGetter = new GetMyAnnounceAsync();
		asyncGetter.setListener(myLiveAnnounceGetter);
		asyncGetter.execute();
	}
	
	public void updateMyAnnounce(LiveUpdateData data, LiveAnnounceUpdater liveAnnounceUpdater){
		// The LiveUpdateData must be set before execute, since doInBackground reads it from the
		// task's field.
		UpdateAnnounceAsync asyncGetter = new UpdateAnnounceAsync();
		asyncGetter.setListener(liveAnnounceUpdater);
		asyncGetter.setLiveUpdateData(data);
		asyncGetter.execute();
	}
	
	private class AddAnnounceAsync extends AsyncTask<LiveAnnounce, Integer, LiveAnnounce>{
		private MyLiveAnnounceAdder announceAdder;
		
		public void setListener(MyLiveAnnounceAdder announceAdder){
			this.announceAdder = announceAdder;
		}
		
		@Override
		protected LiveAnnounce doInBackground(LiveAnnounce... params) {
			LiveAnnounce announce = params[0];
			
			if(announce != null){
				// The existing row only decides between update and insert; its contents are not
				// otherwise used.
				LiveAnnounce existingAnnounce = getMyAnnounce();
				if(existingAnnounce != null){
					updateAnnounce(announce, announce.getUUID());
				}else{
					insertValuesFromLiveAnnounce(announce);
				}
				// Runs on the worker thread after the write, and only for a non-null announce.
				sendUIUpdate();
			}
			
			// The same announce object that was passed in goes back to onLiveAnnounceAdder, or
			// null if null was given.
			return announce;
		}

		private void sendUIUpdate() {
			StaticUIUpdater.myAnnounceStatusChanged(context, context.getResources().getInteger(R.integer.MY_ANNOUNCE_ADDED));
		}
		
		@Override
		protected void onPostExecute(LiveAnnounce myReturnedAnnounce) {
			super.onPostExecute(myReturnedAnnounce);
			announceAdder.onLiveAnnounceAdder(myReturnedAnnounce);
		}
	}
	
	private class DeleteAnnounceAsync extends AsyncTask<Void, Void, Integer>{
		private MyLiveAnnounceCleaner announceCleaner;
		
		public void setListener(MyLiveAnnounceCleaner announceCleaner){
			this.announceCleaner = announceCleaner;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			int i = contentResolver.delete(uri, null, null);
			// The empty status is sent only when at least one row was removed, so clearing an
			// already empty table sends no broadcast.
			if(i != 0){
				sendUIUpdate();
			}
			return i;
		}
		
		
		private void sendUIUpdate() {
			int UIFlag = context.getResources().getInteger(R.integer.MY_ANNOUNCE_EMPTY);
			StaticUIUpdater.myAnnounceStatusChanged(context, UIFlag);		
		}

		@Override
		protected void onPostExecute(Integer i) {
			super.onPostExecute(i);
			announceCleaner.onLiveAnnounceCleaner(i);
		}
	}
	
	private class GetMyAnnounceAsync extends AsyncTask<Void, Integer, LiveAnnounce>{
		private MyLiveAnnounceGetter announceGetter;
		
		public void setListener(MyLiveAnnounceGetter announceGetter){
			this.announceGetter = announceGetter;
		}
		
		@Override
		protected LiveAnnounce doInBackground(Void... params) {
			LiveAnnounce announce = null;
			String[] projection = new String[]{};
			Cursor cursor = contentResolver.query(uri, projection, null, null, null);
			// Only the first row is converted and any further rows are ignored; an empty table
			// yields null.
			if(cursor.moveToFirst()){
				announce = LiveAnnounce.convertToAnnounceFromCursor(cursor);
			}
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
			return announce;
		}
		
		@Override
		protected void onPostExecute(LiveAnnounce myReturnedAnnounce) {
			super.onPostExecute(myReturnedAnnounce);
			announceGetter.onMyLiveAnnounceGet(myReturnedAnnounce);
		}
		
	}
	
	private class UpdateAnnounceAsync extends AsyncTask<Void, Integer, Integer>{
		private LiveAnnounceUpdater announceUpdater;
		private LiveUpdateData data = null;
		private LiveAnnounce announce = null;
		
		public void setListener(LiveAnnounceUpdater announceUpdater){
			this.announceUpdater = announceUpdater;
		}
		
		public void setLiveUpdateData(LiveUpdateData data){
			this.data = data;
		}
		
		@Override
		protected Integer doInBackground(Void... params) {
			// -1 marks that no update call ran. A call that matched 0 rows still returns 0 and
			// triggers the UI update.
			int i = -1;
			if(this.announce != null){
				i = updateAnnounce(announce, announce.getUUID());
			}
			if(this.data != null){
				// When data is present, its row count replaces any earlier result.
				i = updateAnnounce(data);
			}
			if(i != -1){
				sendUIUpdate();
			}
			return i;
		}

		private void sendUIUpdate() {
			StaticUIUpdater.myAnnounceStatusChanged(context, context.getResources().getInteger(R.integer.MY_ANNOUNCE_UPDATED));
		}
		
		@Override
		protected void onPostExecute(Integer i) {
			super.onPostExecute(i);
			announceUpdater.onLiveAnnounceUpdated(i);
		}
		
	}
	
	//Content values update helpers
	private LiveAnnounce getMyAnnounce(){
		LiveAnnounce announce = null;
		String[] projection = new String[]{};
		Cursor cursor = contentResolver.query(uri, projection, null, null, null);
		if(cursor.moveToFirst()){
			announce = LiveAnnounce.convertToAnnounceFromCursor(cursor);
		}
		if(cursor != null && !cursor.isClosed()){
			cursor.close();
		}
		return announce;
	}
	
	/**
	 * Builds values only from the live-update fields and applies them with no selection, so every
	 * row is updated. Returns -1 for null data so callers can tell a skipped update from one that
	 * changed 0 rows.
	 */
	private int updateAnnounce(LiveUpdateData data){
		int i = -1;
		if(data != null){
			ContentValues values = LiveAnnounce.convertLiveUpdateDataToContentValues(data);
			i = contentResolver.update(uri, values, null, null);
		}
		return i;
	}
	
	/**
	 * Converts the whole announce and updates with no selection; -1 means the conversion produced
	 * null values.
	 */
	private int updateAnnounce(LiveAnnounce announce, String UUID){
		int i = -1;
		ContentValues values = LiveAnnounce.convertLiveAnnounceToContentValues(announce);
		if(values != null){
			i = contentResolver.update(uri, values, null, null);
		}
		return i;
	}
	
	private void insertValuesFromLiveAnnounce(LiveAnnounce announce){
		ContentValues announceValues = LiveAnnounce.convertLiveAnnounceToContentValues(announce);
		contentResolver.insert(AutostopContentProvider.CONTENT_URI_MY_ANNOUNCE, announceValues);
	}
}
