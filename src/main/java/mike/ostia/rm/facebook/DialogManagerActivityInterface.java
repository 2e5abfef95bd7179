/*
 * Implemented by an activity so that other code can show or remove its progress dialog.
 */
package mike.ostia.rm.facebook;

public interface DialogManagerActivityInterface {
    void showDialogWithMessage(final String message);
    void removeDialog();
}
