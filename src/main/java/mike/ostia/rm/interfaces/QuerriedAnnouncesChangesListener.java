/*
 * Callback reporting that a queried announce list was modified, passing a count.
 */
package mike.ostia.rm.interfaces;

public interface QuerriedAnnouncesChangesListener {

	public void onAnnouncesListModified(int count);

}
