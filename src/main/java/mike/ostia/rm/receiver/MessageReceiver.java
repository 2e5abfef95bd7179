/*
 * Parses the push payload as JSON, builds a Message from its message, sender and receiver fields,
 * and saves it through MessageHandler.
 */
package mike.ostia.rm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import mike.ostia.rm.dbhandlers.MessageHandler;
import mike.ostia.rm.dbhandlers.callbacks.MessageAdder;
import mike.ostia.rm.message.Message;

/**
 * Stores a message received as a push (action mike.ostia.rm.autostop.SEND_MESSAGE), so that
 * MessageActivity lists it. The push data is under the extra com.parse.Data, with padded values.
 */
public class MessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			JSONObject data = new JSONObject(intent.getStringExtra("com.parse.Data"));
			// trim strips the padding from each value. A missing key throws JSONException, so the
			// message is only logged and not saved.
			Message message = new Message(-1, data.getString("message").trim(),
					data.getString("sender").trim(), data.getString("receiver").trim());
			new MessageHandler(context).addMessage(message, new MessageAdder() {
				@Override
				public void onMessageAdded(boolean isSuccessful) {
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
