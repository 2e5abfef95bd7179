// Stand-in for the Parse SDK and its hosted backend, in process: the backend's stored state.
package com.parse;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The in-process backend: stored records, the logged-in user, this phone's installation,
 * undelivered pushes, the push callback and the stand-in Facebook link. All access is guarded
 * by LOCK, because the app calls Parse from background threads while callbacks run on the main
 * thread.
 *
 * Tests call {@link #reset()} to start from an empty backend.
 */
public final class ParseBackend {

    static final Object LOCK = new Object();

    /** One stored object: its id, creation time, fields and (for users) hidden password. */
    static final class Record {
        String objectId;
        Date createdAt;
        final Map<String, Object> fields = new LinkedHashMap<String, Object>();
        String password;
    }

    /** A push waiting for an installation subscribed to its channel. */
    static final class PendingPush {
        String channel;
        JSONObject data;
        long expiresAtMillis;
    }

    private static final Random RANDOM = new Random();
    private static final String ID_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /** className -> objectId -> record, in insertion order. */
    private static final Map<String, Map<String, Record>> classes =
            new HashMap<String, Map<String, Record>>();
    /**
     * These pushes live only in memory and are lost when the process ends, unlike on Parse's
     * hosted backend, which kept them server-side until they expired.
     */
    private static final List<PendingPush> pendingPushes = new ArrayList<PendingPush>();
    private static int notificationId = 0;

    static ParseUser currentUser;
    static ParseInstallation currentInstallation;
    static Context pushContext;
    static Class<? extends Activity> pushActivity;
    /** objectId of the user linked to this phone's stand-in Facebook account, or null. */
    static String facebookUserId;

    private ParseBackend() {
    }

    /**
     * Test hook: empties everything (objects, users, current user, current installation,
     * pending pushes, push callback, Facebook link), so a test starts from an empty backend.
     */
    public static void reset() {
        synchronized (LOCK) {
            classes.clear();
            pendingPushes.clear();
            notificationId = 0;
            currentUser = null;
            currentInstallation = null;
            pushContext = null;
            pushActivity = null;
            facebookUserId = null;
        }
    }

    static String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
        }
        return sb.toString();
    }

    /** The stored records of a class (empty for an unknown class). Call under LOCK. */
    static Collection<Record> records(String className) {
        Map<String, Record> byId = classes.get(className);
        return byId == null ? new ArrayList<Record>() : byId.values();
    }

    /** The stored record, or null. Call under LOCK. */
    static Record find(String className, String objectId) {
        Map<String, Record> byId = classes.get(className);
        return byId == null || objectId == null ? null : byId.get(objectId);
    }

    /** Inserts an empty record with a new objectId and createdAt. Call under LOCK. */
    static Record insert(String className) {
        Map<String, Record> byId = classes.get(className);
        if (byId == null) {
            byId = new LinkedHashMap<String, Record>();
            classes.put(className, byId);
        }
        Record record = new Record();
        do {
            record.objectId = randomString(10);
        } while (byId.containsKey(record.objectId));
        record.createdAt = new Date();
        byId.put(record.objectId, record);
        return record;
    }

    /** Call under LOCK. */
    static void remove(String className, String objectId) {
        Map<String, Record> byId = classes.get(className);
        if (byId != null && objectId != null) {
            byId.remove(objectId);
        }
    }

    /** Runs a save's callback, if any, on the main looper. */
    static void postSaveDone(final SaveCallback callback, final ParseException error) {
        if (callback != null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.done(error);
                }
            });
        }
    }

    /** Runs r on the main looper, as Parse ran its callbacks. */
    static void postToMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Sends a push: delivered now if this phone's saved installation is subscribed to the
     * channel and a push callback is known, else kept until it is or until it expires.
     * Call under LOCK.
     */
    static void sendPush(PendingPush push) {
        // Only this phone's installation is checked, whereas the hosted backend sent to every
        // installation subscribed to the channel.
        if (pushContext != null && isSubscribed(push.channel)) {
            deliver(push.data);
        } else {
            pendingPushes.add(push);
        }
    }

    /**
     * After this phone's installation was saved: drops expired pushes and delivers the pending
     * ones for its channels. Call under LOCK.
     */
    static void deliverPendingPushes() {
        long now = System.currentTimeMillis();
        Iterator<PendingPush> it = pendingPushes.iterator();
        while (it.hasNext()) {
            PendingPush push = it.next();
            if (push.expiresAtMillis < now) {
                it.remove();
            } else if (pushContext != null && isSubscribed(push.channel)) {
                it.remove();
                deliver(push.data);
            }
        }
    }

    /** Whether the stored record of this phone's installation lists the channel. */
    private static boolean isSubscribed(String channel) {
        if (currentInstallation == null || channel == null) {
            return false;
        }
        Record record = find(currentInstallation.getClassName(), currentInstallation.getObjectId());
        if (record == null) {
            return false;
        }
        Object channels = record.fields.get("channels");
        return channels instanceof Collection && ((Collection<?>) channels).contains(channel);
    }

    /** Shows a push on this phone, on the main looper: broadcast its action, notify its alert. */
    @SuppressWarnings("deprecation")
    private static void deliver(final JSONObject data) {
        if (data == null) {
            return;
        }
        final Context context = pushContext;
        final Class<? extends Activity> activity = pushActivity;
        final int id = ++notificationId;
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (data.has("action")) {
                    Intent intent = new Intent(data.optString("action"))
                            .setPackage(context.getPackageName())
                            .putExtra("com.parse.Data", data.toString());
                    context.sendBroadcast(intent);
                }
                if (data.has("alert")) {
                    CharSequence title = context.getApplicationInfo()
                            .loadLabel(context.getPackageManager());
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                            new Intent(context, activity),
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    Notification.Builder builder = new Notification.Builder(context)
                            .setContentTitle(title)
                            .setContentText(data.optString("alert"))
                            .setSmallIcon(context.getApplicationInfo().icon)
                            .setAutoCancel(true)
                            .setContentIntent(contentIntent);
                    NotificationManager manager = (NotificationManager)
                            context.getSystemService(Context.NOTIFICATION_SERVICE);
                    manager.notify(id, builder.build());
                }
            }
        });
    }
}
