package mike.ostia.rm.liveannounce.myannounce;

import com.parse.ParseException;
import com.parse.ParseObject;

import mike.ostia.rm.liveannounce.LiveAnnounce;

/**
 * Interface implemented by listeners whom will use MyLiveAnnounce-ParseServer INBOUND
 */
public interface MyAnnounceParseInListener {
    /**
     * Called when MyAnnounce was added successfully
     *
     * @param result - ParseObject resulted from save operation
     * @param myAnnounce - the added LiveAnnounce
     */
    public void onRequestToAddMyAnnounceFinishedWithSuccess(ParseObject result, LiveAnnounce myAnnounce);
    
    /**
     * Called when the modify operation failed
     *
     * @param parseException - Exception thrown in case of update fail
     */
    public void onRequestToModifyMyAnnounceFinishedWithException(ParseException parseException);
    
    /**
     * Call back received when an update of the parse object succeeded
     */
    public void onRequestToUpdateMyAnnounceFinishedWithSuccess();
    
    /**
     * Called when we have no MyAnnounce on Parse.com
     */
    public void onRequestFailedBecauseNoMyAnnounce();
}
