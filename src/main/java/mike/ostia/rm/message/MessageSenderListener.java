/*
 * Callbacks through which sending code reports an invalid message by error code, or a message
 * delivered to a user.
 */
package mike.ostia.rm.message;

public interface MessageSenderListener {

	void onMessageNotValid(int messageTypeError);

	void onMessageSentToUser(String message);

}
