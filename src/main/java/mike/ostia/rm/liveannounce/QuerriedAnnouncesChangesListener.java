package mike.ostia.rm.liveannounce;

/**
 * To follow updates on list of parse querried LiveAnnounce 
 */
public interface QuerriedAnnouncesChangesListener {
    /**
     * Called when the queried LiveAnnounce list changes; the notifier defines what result means.
     */
    public void onAnnouncesListModified(int result);
}
