/*
 * Callback for a tap on an announce, receiving that announce's username.
 */
package mike.ostia.rm.interfaces;

public interface AnnounceOverlayListener {

	public void onAnnounceTapped(String username);

}
