/*
 * Callback that receives the announcement whose map item was tapped.
 */
package mike.ostia.rm.mapannounce;

public interface MapAnnounceTapListener {

	public void onMapAnnounceTapped(MapAnnounce announce);

}
