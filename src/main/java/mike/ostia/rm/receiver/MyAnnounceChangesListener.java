/*
 * Callback invoked when the user's live announce changes, carrying an action code.
 */
package mike.ostia.rm.receiver;

public interface MyAnnounceChangesListener
{
    public void onMyLiveAnnounceModified(int action);
}
