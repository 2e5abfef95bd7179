package mike.ostia.rm.liveannounce.myannounce;

import com.parse.ParseException;
import com.parse.ParseObject;

/**
 * Interface implemented by user who needs to interact with MyLiveAnnounce-ParseServer OUTBOUND
 */
public interface MyAnnounceParseOutListener {
    /**
     * This method will be called if the querry is successful and returned an object
     *
     * @param result - Object row defined by the query
     */
    public void onMyLiveAnnounceRetrieved(ParseObject result);
    
    /**
     * If there are no elements in the result list this method is called.
     */
    public void onNoMyLiveAnnounceRetrieved();

    /**
     * If querry failed this method is called
     *
     * @param e - the ParseException thrown
     */
    public void onMyLiveAnnouncesNotRetrievedWithParseException(ParseException e);
}
