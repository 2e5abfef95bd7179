/*
 * Callbacks for an announce's call and message actions, receiving the phone number or the
 * username.
 */
package mike.ostia.rm.interfaces;

public interface LiveAnnounceCustomViewListener {
	public void onCallTappedForAnnounce(String phone);
	public void onSendMessageTappedForAnnounce(String username);
}
