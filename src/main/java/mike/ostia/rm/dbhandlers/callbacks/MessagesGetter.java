/*
 * Callback that delivers a list of fetched messages.
 */
package mike.ostia.rm.dbhandlers.callbacks;

import java.util.ArrayList;

import mike.ostia.rm.message.Message;

public interface MessagesGetter {
    void onMessagesReceived(ArrayList<Message> messages);
}
