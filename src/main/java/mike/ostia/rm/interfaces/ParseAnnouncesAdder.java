/*
 * Callback reporting whether adding an announce to Parse succeeded, as a Boolean flag.
 */
package mike.ostia.rm.interfaces;

public interface ParseAnnouncesAdder {

	public void onParseAnnounceAdded(Boolean success);

}
