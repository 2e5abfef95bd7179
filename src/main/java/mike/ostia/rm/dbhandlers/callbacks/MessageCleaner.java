/*
 * Callback that reports how many messages a delete removed.
 */
package mike.ostia.rm.dbhandlers.callbacks;

public interface MessageCleaner {
    void onMessagesDeleted(int countDeletions);
}
