/*
 * Callback asking for the user's live announce with the given id to be deleted.
 */
package mike.ostia.rm.interfaces;

public interface ParseDeleteCallback {
	public void onMyLiveAnnounceShouldBeDeleted(long id);
}
