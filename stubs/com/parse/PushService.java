// Stand-in for the Parse SDK and its hosted backend, in process: where pushes are shown.
package com.parse;

import android.app.Activity;
import android.content.Context;

/** Remembers where this phone shows pushes. */
public class PushService {

    private PushService() {
    }

    /** Remembers the application context and the activity a push notification opens. */
    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        synchronized (ParseBackend.LOCK) {
            ParseBackend.pushContext = context.getApplicationContext();
            ParseBackend.pushActivity = cls;
        }
    }
}
