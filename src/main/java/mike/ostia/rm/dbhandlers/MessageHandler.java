/*
 * Runs insert, query and delete calls against the messages content URI off the main thread, with
 * one AsyncTask per request. Each public method creates a fresh task, attaches the caller's
 * callback and starts it. The task's background method uses the shared ContentResolver, and
 * onPostExecute hands the result back on the main thread. Deleting with the id -1 removes every
 * message instead of one row.
 */
package mike.ostia.rm.dbhandlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import java.util.ArrayList;

import mike.ostia.rm.dbhandlers.callbacks.MessageAdder;
import mike.ostia.rm.dbhandlers.callbacks.MessageCleaner;
import mike.ostia.rm.dbhandlers.callbacks.MessagesGetter;
import mike.ostia.rm.message.Message;
import mike.ostia.rm.provider.AutostopContentProvider;

public class MessageHandler {
	/**
	 * Taken from the given Context once and used by the background work of every inner task.
	 */
	private ContentResolver contentResolver;
	private Uri uri = AutostopContentProvider.CONTENT_URI_MESSAGES;
	
	public MessageHandler(Context context){
		this.contentResolver = context.getContentResolver();
	}
	
	public void addMessage(Message message, MessageAdder listener){
		// A new task is needed for each call because an AsyncTask instance can be executed only
		// once.
		AddMessageAsync asyncMessage = new AddMessageAsync();
		asyncMessage.setListener(listener);
		asyncMessage.execute(message);
	}
	
	public void getAllMessages(MessagesGetter listener){
		GetMessagesAsync asyncMessage = new GetMessagesAsync();
		asyncMessage.setListener(listener);
		asyncMessage.execute();
	}
	
	public void deleteMessageWithId(long rowId, MessageCleaner listener){
		DeleteMessageAsync asyncMessage = new DeleteMessageAsync();
		asyncMessage.setListener(listener);
		asyncMessage.execute(rowId);
	}
	
	public void deleteAllMessages(MessageCleaner listener){
		// -1 is the sentinel that DeleteMessageAsync treats as no selection, meaning all rows.
		deleteMessageWithId(-1, listener);
	}
	
	private class AddMessageAsync extends AsyncTask<Message, Void, Boolean>{
		private MessageAdder listener;
		
		public void setListener(MessageAdder listener){
			this.listener = listener;
		}
		
		@Override
		protected Boolean doInBackground(Message... params) {
			Message message = params[0];
			// Stays false only when a null message is passed. The Uri that insert returns is not
			// inspected, so true means the insert was issued.
			boolean complete = false;
			
			if(message != null){
				ContentValues messageValues = Message.convertMessageToContentValues(message);
				contentResolver.insert(uri, messageValues);
				complete = true;
				
			}
			return complete;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			listener.onMessageAdded(result);
		}
	}
	
	private class GetMessagesAsync extends AsyncTask<Void, Void, ArrayList<Message>>{
		private MessagesGetter listener;
		
		public void setListener(MessagesGetter listener){
			this.listener = listener;
		}
		
		@Override
		protected ArrayList<Message> doInBackground(Void... params) {
			// An empty table gives an empty list, never null, to onMessagesReceived.
			ArrayList<Message> messages = new ArrayList<Message>();
			String projection[] = {};
			Cursor cursor = contentResolver.query(uri, projection, null, null, null);
			
			if(cursor.moveToFirst()){
				do{
					// Rows are converted in the order the provider returns them, each while the
					// cursor is positioned on it.
					Message message = Message.convertToMessageFromCursor(cursor);
					messages.add(message);
				}while(cursor.moveToNext());
			}
			
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
			
			return messages;
		}
		
		@Override
		protected void onPostExecute(ArrayList<Message> result) {
			super.onPostExecute(result);
			listener.onMessagesReceived(result);
		}
	}
	
	private class DeleteMessageAsync extends AsyncTask<Long, Void, Integer>{
		private MessageCleaner listener;
		
		public void setListener(MessageCleaner listener){
			this.listener = listener;
		}
		
		@Override
		protected Integer doInBackground(Long... params) {
			long rowId = params[0];
			String where = null;
			String args[] = null;
			
			// For example, rowId 42 gives the selection _id=? with args {"42"}. rowId -1 leaves
			// both null, which ContentResolver.delete takes as every row of the table.
			if(rowId != -1){
				where = "_id=?";
				String rowIdString = "" + rowId;
				args = new String[]{rowIdString};
			}
			
			// Returns the provider's count of deleted rows, which is passed unchanged to
			// onMessagesDeleted.
			return contentResolver.delete(uri, where, args);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			listener.onMessagesDeleted(result);
		}
	}
}
