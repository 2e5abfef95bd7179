/*
 * Declares an IntentService whose worker thread, named SimpleCleaner, receives start intents and
 * does nothing with them.
 */
package mike.ostia.rm.service;

import android.app.IntentService;
import android.content.Intent;

public class PurchaseCleanerService extends IntentService {

    public PurchaseCleanerService() {
        super("SimpleCleaner");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

    }
}
