/*
 * Searches GeoNames in the background for the first string argument and hands up to five matching
 * places, keyed by name, to the callback. The callback hears beforeChecking before the search
 * starts and then afterChecking with the map; input of three characters or fewer yields an empty
 * map.
 */
package mike.ostia.rm.location;

import android.os.AsyncTask;

import java.util.HashMap;

import org.geonames.Toponym;
import org.geonames.ToponymSearchCriteria;
import org.geonames.ToponymSearchResult;
import org.geonames.WebService;

public class CheckLocationAsync extends AsyncTask<String, Void, HashMap<String, Toponym>> {

    HashMap<String, Toponym> locations = null;

    private String countryCode = "RO";
    public CheckLocationInterface asyncDialogInterface;

    public CheckLocationAsync(CheckLocationInterface asyncDialog) {
	asyncDialogInterface = asyncDialog;
    }

    public void setCurrentCountryCode() {

    }

    @Override
    protected void onPreExecute() {
	super.onPreExecute();
	asyncDialogInterface.beforeChecking();
    }

    @Override
    protected HashMap<String, Toponym> doInBackground(String... location) {
	locations = new HashMap<>();
	// Short input skips the search, and the empty map made above is returned instead of null.
	if (location[0].length()>3){
		  WebService.setUserName("YOUR_GEONAMES_USERNAME");
		  ToponymSearchCriteria searchCriteria = new ToponymSearchCriteria();
		  searchCriteria.setQ(location[0]);
		  try
		  {
		    ToponymSearchResult searchResult = WebService.search(searchCriteria);
		    // keep at most the first 5 results
		    int i = 0;
		    for (Toponym toponym : searchResult.getToponyms()) {
		        // Results are keyed by name, so two places with the same name keep only the later
		        // one. The counter still counts both, so fewer than five entries can remain.
		        locations.put(toponym.getName(),toponym);
		        if (++i == 5) {
		            break;
		        }
		    }
		  }
		  catch (Exception e)
		  {
		  }
	   }
	
	// If the search throws, the catch leaves the map as filled so far, which may be empty.
	return locations;
    }

    @Override
    protected void onPostExecute(HashMap<String, Toponym> s) {
	asyncDialogInterface.afterChecking(s);
    }

}
