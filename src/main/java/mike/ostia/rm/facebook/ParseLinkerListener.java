/*
 * Callbacks for linking Facebook to the current Parse user, covering success, already linked, and
 * two failure causes.
 */
package mike.ostia.rm.facebook;

public interface ParseLinkerListener {
    void onLinkedSuccessfully();
    void onAlreadyLinked();
    void onUpdateStatusFailed(String cause);
    void onLinkedFailed(String cause);
}
