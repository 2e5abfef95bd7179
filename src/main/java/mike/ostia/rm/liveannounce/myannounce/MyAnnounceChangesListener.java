package mike.ostia.rm.liveannounce.myannounce;

/**
 * A MyLiveAnnounce class notifier
 */
public interface MyAnnounceChangesListener {
    /**
     * @param info - the notification that decoded by implementation listeners
     */
    public void onMyLiveAnnounceModified(int info);
}
