/*
 * Boolean state flag on an announcement that can be read and written.
 */
package mike.ostia.rm.mapannounce;

public interface MapAnnounceState {

	public boolean getState();
	public void setState(boolean state);
	
}
