/*
 * Holds one chat message with a row id, sender, receiver and text, and converts it to and from
 * Android database rows. convertMessageToContentValues writes only the text, sender and receiver
 * columns. convertToMessageFromCursor reads the id, text, sender and receiver from the cursor's
 * current row by position. Both converters return null when given null.
 */
package mike.ostia.rm.message;

import android.content.ContentValues;
import android.database.Cursor;

public class Message implements Comparable<Object>{

	private long _id;
	private String sender;
	private String receiver;
	private String message;

	public Message(){
		// The id stays -1 unless one is passed to the other constructor; text fields start as
		// empty strings, not null.
		_id = -1;
		message = "";
		sender = "";
		receiver = "";
	}
	
	public Message(long id, String message, String sender, String receiver){
		super();
		this._id = id;
		this.message = message;
		this.sender = sender;
		this.receiver = receiver;
	}

    @Override
    public int compareTo(Object anotherObject) {
    	
        // Ordering follows the "sender: message" text from toString, so two messages from the same
        // sender order by their text; a null argument throws NullPointerException.
        return this.toString().compareTo(anotherObject.toString());
    }


    @Override
    public String toString() {
        return sender + ": " + message ;
    }

    
	public String getSender() {
		return sender;
	}

	public String getMessage() {
		return message;
	}

	public String getReceiver() {
		return receiver;
	}

	public long getRowId(){
		return _id;
	}
	
	
	/**
	 * The row id is not put into the values, only the three text columns.
	 */
	public static ContentValues convertMessageToContentValues(Message message){
		ContentValues contentValuesMessages = null;
		if (message != null){
			contentValuesMessages = new ContentValues();
			contentValuesMessages.put("message", message.getMessage());
			contentValuesMessages.put("sender", message.getSender());
			contentValuesMessages.put("receiver", message.getReceiver());
		}
		return contentValuesMessages;
	}
	
	public static Message convertToMessageFromCursor(Cursor cursorMessage){
		Message messageObject = null;
		if (cursorMessage != null){
			// Assumes column 0 is the id, 1 the text, 2 the sender and 3 the receiver, with the
			// cursor already moved onto a row.
			long _id = cursorMessage.getLong(0);
			String messageText = cursorMessage.getString(1);
			String receiver = cursorMessage.getString(3);
			String sender = cursorMessage.getString(2);
			messageObject = new Message(_id, messageText, sender, receiver);
		}
		return messageObject;
	}
}
