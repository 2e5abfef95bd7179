// Stand-in for the Parse SDK and its hosted backend, in process: this phone's push installation.
package com.parse;

/**
 * This phone's one installation, stored in class "_Installation". Its "channels" field (a list
 * of channel names) decides which pushes reach the phone; saving it delivers the pending pushes
 * for those channels.
 */
public class ParseInstallation extends ParseObject {

    ParseInstallation() {
        super("_Installation");
    }

    /** This phone's installation: the same instance until ParseBackend.reset(). */
    public static ParseInstallation getCurrentInstallation() {
        synchronized (ParseBackend.LOCK) {
            if (ParseBackend.currentInstallation == null) {
                // The installation is kept in memory only, whereas the Parse SDK persisted the
                // current installation on disk across app restarts.
                ParseBackend.currentInstallation = new ParseInstallation();
            }
            return ParseBackend.currentInstallation;
        }
    }

    @Override
    void afterSave() {
        if (this == ParseBackend.currentInstallation) {
            ParseBackend.deliverPendingPushes();
        }
    }
}
