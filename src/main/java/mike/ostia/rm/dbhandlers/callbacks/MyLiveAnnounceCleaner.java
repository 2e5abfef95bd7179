/*
 * Callback that reports a count after the user's own live announce is cleaned.
 */
package mike.ostia.rm.dbhandlers.callbacks;

public interface MyLiveAnnounceCleaner {
    void onLiveAnnounceCleaner(int count);
}
