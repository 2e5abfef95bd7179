package mike.ostia.rm.autostop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import mike.ostia.rm.dbhandlers.MessageHandler;
import mike.ostia.rm.dbhandlers.callbacks.MessageCleaner;
import mike.ostia.rm.dbhandlers.callbacks.MessagesGetter;
import mike.ostia.rm.message.Message;
import mike.ostia.rm.provider.AutostopContentProvider;

/**
 * Activity that controls the messages stored locally for Autostop. Allows the user to
 * answer a stored message or to delete a stored message. This activity also offers the 
 * capability to delete all stored messages.
 * 
 *
 */
public class MessageActivity extends FragmentActivity implements
		LoaderManager.LoaderCallbacks<Cursor> {

	private ArrayList<Message> 	messages;
	private int 			  	position;
	private ListView 			lvMessages;
	private MessageHandler 		messageHandler;
	/**
	 * Static, so it is taken from the application once when the class loads. It is shared by the
	 * handler and the reply intent.
	 */
	private static Context 		context = AutostopApplication.getAppContext();
	/**
	 * Static and replaced on every onCreate, so the newest instance's adapter is the one the
	 * loader callbacks swap into.
	 */
	private static SimpleCursorAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_messages);
		lvMessages = (ListView) findViewById(R.id.lvMessages);
		initializeHandlersAndManagers();
		registerForContextMenu(lvMessages);
		fillData();
		initializeContent();
	}

	private void initializeHandlersAndManagers() {
		messageHandler = new MessageHandler(context);

	}

	private void fillData() {
		String[] from = { "sender", "message" };

		// The adapter is assigned right after this call. onLoadFinished swaps cursors into it, so
		// it must exist before the first cursor is delivered.
		getSupportLoaderManager().initLoader(0, null, this);

		adapter = new SimpleCursorAdapter(this, R.layout.item_message, null,
				from, new int[] { R.id.tvSender, R.id.tvMessage }, 0);
		lvMessages.setAdapter(adapter);
	}

	private void initializeContent() {
		messageHandler.getAllMessages(new MessagesGetter() {

			@Override
			public void onMessagesReceived(ArrayList<Message> result) {
				messages = result;
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// Remembered here because the chosen item arrives later in onContextItemSelected. Delete
		// and reply both read it.
		position = info.position;
		onContextMenuPopulate(menu);
	}

	public void onContextMenuPopulate(ContextMenu menu) {
		menu.setHeaderTitle(getString(R.string.dialog_title_message_actions));
		// Item ids 0 (delete) and 1 (reply) must match the checks in onContextItemSelected.
		menu.add(0, 0, 0, getString(R.string.button_delete));
		menu.add(0, 1, 0, getString(R.string.button_reply));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == 0) {
			onDeleteMessageItemClick();
		}

		if (item.getItemId() == 1) {
			onSendMessageItemClick();
		}
		return true;
	}

	private void onDeleteMessageItemClick() {
		final ProgressDialog progressDialog = ProgressDialog
				.show(this, getString(R.string.dialog_title_generic_working), 
						getString(R.string.dialog_mes_message_deleting));

		// Deletes by the cursor row id, the _id column, at the remembered position.
		messageHandler.deleteMessageWithId(adapter.getItemId(position),
				new MessageCleaner() {

					@Override
					public void onMessagesDeleted(int deletedMessages) {
						progressDialog.dismiss();
					}
				});
	}

	private void onSendMessageItemClick() {
		Intent intent = new Intent(context, MessageHolderActivity.class);
		// messages is filled only by the getAllMessages callbacks. Its index must line up with the
		// cursor row at position. Until the first callback there is nothing to reply to.
		if (messages == null) {
			return;
		}
		intent.putExtra("receiver", messages.get(position).getSender());
		intent.setAction("mike.ostia.rm.ACTION_WRITE_MESSAGE");
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.message_activity_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.iClearMessages:
			deleteAllMessages();
			break;
		}
		return true;
	}

	private void deleteAllMessages() {
		messageHandler.deleteAllMessages(new MessageCleaner() {

			@Override
			public void onMessagesDeleted(int deletedMessages) {

			}
		});
	}

	/**
	 * Loaders
	 * 
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Now create a new cursor loader with the Autostop DB content provider
		String[] projection = { "_id", 
				"sender",
				"message" };

		// _id is required by SimpleCursorAdapter. sender and message feed the two bound text
		// views.
		CursorLoader cursorLoader = new CursorLoader(this,
				AutostopContentProvider.CONTENT_URI_MESSAGES, projection,
				null,
				null, null);

		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
		// Swap the new cursor in. (The framework will take care of closing the
		// old cursor once we return.)
		adapter.swapCursor(cursor);
		// Get content
		messageHandler.getAllMessages(new MessagesGetter() {

			@Override
			public void onMessagesReceived(ArrayList<Message> result) {
				// The cursor is swapped again after the list is refreshed, so the list view and
				// messages are updated together, unless a newer load has already replaced (and
				// closed) it.
				messages = result;
				// Synchronize swap of cursors.
				if (!cursor.isClosed()) {
					adapter.swapCursor(cursor);
				}
			}
		});
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// This is called when the last Cursor provided to onLoadFinished()
		// is about to be closed. We need to make sure we are no longer using
		// it.
		adapter.swapCursor(null);
	}
}
