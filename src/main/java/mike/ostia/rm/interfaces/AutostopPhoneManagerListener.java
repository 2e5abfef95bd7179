/*
 * Callback invoked when a phone number turns out to be unusable for calling.
 */
package mike.ostia.rm.interfaces;

public interface AutostopPhoneManagerListener {

	public void onWrongPhoneNumber();

}
