package mike.ostia.rm.liveannounce;

import android.content.Context;
import android.os.AsyncTask;

import mike.ostia.rm.dbhandlers.MyAnnounceHandler;
import mike.ostia.rm.dbhandlers.callbacks.MyLiveAnnounceGetter;
import mike.ostia.rm.managers.MyLiveAnnounceLifecycleManager;

/**
 * Only one instance exists per process.
 */
public class LiveAnnounceCleanerSingleton {

	// Set on the main thread and read by the background loop.
	private volatile boolean isAlive = false;
	private volatile boolean noConnection = false;
	private volatile boolean killerStarted = false;
	private volatile long cleanerTimer = 0;
	private Context context;

	private static LiveAnnounceCleanerSingleton sharedInstance;

	private LiveAnnounceCleanerSingleton(Context context) {
		this.context = context;
	}

	/**
	 * The Context from the first call is kept for all later callers.
	 */
	public static LiveAnnounceCleanerSingleton getSharedInstance(Context context){
		if(sharedInstance == null){
			sharedInstance = new LiveAnnounceCleanerSingleton(context);
		}
		return sharedInstance;
	}

	/**
	 * isAlive is always set. A new task starts only when none is running; a running one that was
	 * told to stop goes on instead, counting from now.
	 */
	public void startCleaner(){
		isAlive = true;
		if(!killerStarted){
			killerStarted = true;
			findAnnounceAndExecuteCleaner();
		} else if(!noConnection){
			cleanerTimer = 0;
			noConnection = true;
		}
	}

	/**
	 * Clearing noConnection ends the background loop at its next check. The iteration in progress
	 * still finishes and may still cancel the announce.
	 */
	public void killCleaner(){
		if(isAlive) {
			isAlive = false;
			noConnection = false;
		}
	}

	private void findAnnounceAndExecuteCleaner() {
		MyAnnounceHandler announceHandler = new MyAnnounceHandler(context);
		announceHandler.getMyAnnounce(new MyLiveAnnounceGetter() {
			@Override
			public void onMyLiveAnnounceGet(LiveAnnounce myLiveAnnounce) {
				// Without an own live announce, nothing is scheduled.
				if(myLiveAnnounce != null){
					int userType = myLiveAnnounce.getUserType();
					long second = 1000;
					long minute = second * 60;
					// The loop checks every 120000 ms and the limit is 2760000 ms. Because the
					// timer must exceed the limit, cancelling happens after the 24th check, about
					// 48 minutes.
					long checkInterval = 2 * minute;
					long mustBeDeletedTimeout = 46 * minute;

					executeCleaner(userType, checkInterval, mustBeDeletedTimeout);
				} else {
					killerStarted = false;
				}
			}
		});
	}

	private void executeCleaner(int userType, long interval, long timeout) {
		LiveAnnounceCleanerAsync asyncCleaner = new LiveAnnounceCleanerAsync();
		asyncCleaner.setVariables(userType, interval, timeout);
		asyncCleaner.execute();
	}

	private class LiveAnnounceCleanerAsync extends AsyncTask<Void, Void, Void> {

		private int userType;
		private long interval;
		private long timeout;

		public void setVariables(int userType, long interval, long timeout) {
			this.userType = userType;
			this.interval = interval;
			this.timeout = timeout;
		}

		// Cancels the live announce once the timeout passes while the cleaner is still active
		@Override
		protected Void doInBackground(Void... params) {
			killerStarted = true;
			noConnection = true;
			cleanerTimer = 0;
			while(noConnection) {
				try {
					Thread.sleep(interval);
				} catch (InterruptedException e) {
				}

				cleanerTimer += interval;

				if (cleanerTimer > timeout) {
					MyLiveAnnounceLifecycleManager lifecycleManager =
							new MyLiveAnnounceLifecycleManager(context, userType);
					lifecycleManager.cancelLiveAnnounce(20);
					break;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// Runs after the loop ends so that startCleaner can launch a new task.
			killerStarted = false;
			// A start that came after the loop's last check found it still running.
			if (noConnection && cleanerTimer <= timeout) {
				startCleaner();
			}
		}
	}
}
