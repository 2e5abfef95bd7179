/*
 * Callback that reports whether adding a message succeeded.
 */
package mike.ostia.rm.dbhandlers.callbacks;

public interface MessageAdder {
    void onMessageAdded(boolean isSuccessful);
}
