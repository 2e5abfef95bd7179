/*
 * Callbacks around a location search: a start notice, then either a name-keyed result map or one
 * match.
 */
package mike.ostia.rm.location;

import java.util.HashMap;

import org.geonames.Toponym;

public interface CheckLocationInterface {
    public void beforeChecking();

    public void afterChecking(HashMap<String, Toponym> locationsList);
    
    public void onGetLocationDetails(Toponym location);
}
