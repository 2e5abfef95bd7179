/*
 * Keeps its state in static fields that are set in onCreate and read through static getters from
 * anywhere in the process, so getAppContext returns null until the application has been created.
 * The live announce cache lasts until the process ends or deleteLiveAnnounce runs.
 */
package mike.ostia.rm.autostop;

import android.app.Application;
import android.content.Context;

import com.parse.ParseObject;

import org.geonames.WebService;

/**
 * Application class for Autostop. Keeps the application context and a cache of the user's live
 * announce as stored on Parse, and points the GeoNames client at the server set in the
 * geonames_server string.
 */
public class AutostopApplication extends Application {

	private static Context appContext;
	private static ParseObject liveAnnounce;
	/**
	 * Zero means no known creation time, which is the value deleteLiveAnnounce leaves.
	 */
	private static long liveAnnounceDateCreated;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		// The failover server is the public service by default, so it is pointed here too.
		String geoNamesServer = getString(R.string.geonames_server);
		WebService.setGeoNamesServer(geoNamesServer);
		WebService.setGeoNamesServerFailover(geoNamesServer);
	}

	public static Context getAppContext() {
		return appContext;
	}

	/**
	 * Null when nothing has been cached, or after deleteLiveAnnounce.
	 */
	public static ParseObject getLiveAnnounce() {
		return liveAnnounce;
	}

	public static void setLiveAnnounce(ParseObject announce) {
		liveAnnounce = announce;
	}

	/**
	 * Clears the cached announce and its creation time; a new announce is looked up again.
	 */
	public static void deleteLiveAnnounce(ParseObject announce) {
		liveAnnounce = null;
		liveAnnounceDateCreated = 0;
	}

	public static long getLiveAnnounceDateCreated() {
		return liveAnnounceDateCreated;
	}

	public static void setLiveAnnounceDateCreated(long dateCreated) {
		liveAnnounceDateCreated = dateCreated;
	}
}
