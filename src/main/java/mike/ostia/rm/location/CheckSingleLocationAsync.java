/*
 * Looks up a place name on GeoNames in the background and passes the first match to
 * onGetLocationDetails. It passes null when the input has three characters or fewer, or when the
 * search fails.
 */
package mike.ostia.rm.location;

import android.os.AsyncTask;

import org.geonames.Toponym;
import org.geonames.ToponymSearchCriteria;
import org.geonames.ToponymSearchResult;
import org.geonames.WebService;

public class CheckSingleLocationAsync extends AsyncTask<String, Void, Toponym> {

    public CheckLocationInterface asyncDialogInterface;
    
    public CheckSingleLocationAsync(CheckLocationInterface asyncDialog) {
	asyncDialogInterface = asyncDialog;
    }

    @Override
    protected void onPreExecute() {
	super.onPreExecute();
	asyncDialogInterface.beforeChecking();
    }

    @Override
    protected Toponym doInBackground(String... location) {
	Toponym result = null;
	if (location[0].length()>3){
		  WebService.setUserName("YOUR_GEONAMES_USERNAME");
		  ToponymSearchCriteria searchCriteria = new ToponymSearchCriteria();
		  searchCriteria.setQ(location[0]);
		  try
		  {
		    ToponymSearchResult searchResult = WebService.search(searchCriteria);
		    	// On an empty result list, get(0) throws, and the catch leaves result null. The
		    	// listener therefore cannot tell "no match" apart from a failed request.
		    	result = searchResult.getToponyms().get(0);
		  }
		  catch (Exception e)
		  {
		  }
	   }
	
	return result;
    }

    @Override
    protected void onPostExecute(Toponym s) {
	asyncDialogInterface.onGetLocationDetails(s);
    }
}
