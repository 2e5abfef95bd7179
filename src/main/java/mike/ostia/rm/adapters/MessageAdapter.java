/*
 * List adapter for messages whose item ids are the messages' own row ids rather than their
 * positions.
 */
package mike.ostia.rm.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import mike.ostia.rm.message.Message;

public class MessageAdapter extends ArrayAdapter<Message> {

	public ArrayList<Message> objects;

	public MessageAdapter(Context context, int resource,
			ArrayList<Message> objects) {
		super(context, resource, objects);
	}

	/**
	 * Returns each item's row id, so an id stays with its message when positions shift.
	 */
	@Override
	public long getItemId(int position) {
		Message item = getItem(position);
		return item.getRowId();
	}

	@Override
	public Message getItem(int position) {
		return super.getItem(position);
	}

}
