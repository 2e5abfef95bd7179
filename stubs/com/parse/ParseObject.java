// Stand-in for the Parse SDK and its hosted backend, in process: a stored object of a class.
package com.parse;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A client copy of one record of a class. Fields put or incremented since the last sync are
 * sent on save; afterwards the copy mirrors the stored record. Increments are applied to the
 * stored value, so two copies of one record do not lose each other's increments.
 */
public class ParseObject {

    private final String className;
    private String objectId;
    private Date createdAt;
    /** The client's view of the fields. */
    private final Map<String, Object> fields = new LinkedHashMap<String, Object>();
    /** Fields put since the last sync. */
    final Map<String, Object> changed = new HashMap<String, Object>();
    /** Increments since the last sync, for fields not put since then. */
    private final Map<String, Number> increments = new HashMap<String, Number>();

    public ParseObject(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        synchronized (ParseBackend.LOCK) {
            return objectId;
        }
    }

    /** Set by the first save. */
    public Date getCreatedAt() {
        synchronized (ParseBackend.LOCK) {
            return createdAt;
        }
    }

    public void put(String key, Object value) {
        synchronized (ParseBackend.LOCK) {
            fields.put(key, value);
            changed.put(key, value);
            increments.remove(key);
        }
    }

    public Object get(String key) {
        synchronized (ParseBackend.LOCK) {
            return fields.get(key);
        }
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public double getDouble(String key) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
    }

    public boolean getBoolean(String key) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : false;
    }

    public ParseGeoPoint getParseGeoPoint(String key) {
        Object value = get(key);
        return value instanceof ParseGeoPoint ? (ParseGeoPoint) value : null;
    }

    /** Adds amount to a numeric field (a missing one counts as 0); int + int stays an Integer. */
    public void increment(String key, Number amount) {
        synchronized (ParseBackend.LOCK) {
            fields.put(key, add(fields.get(key), amount));
            if (changed.containsKey(key)) {
                changed.put(key, fields.get(key));
            } else {
                increments.put(key, add(increments.get(key), amount));
            }
        }
    }

    public void save() throws ParseException {
        synchronized (ParseBackend.LOCK) {
            saveLocked();
            afterSave();
        }
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /** Saves now; the callback runs on the main looper. */
    public void saveInBackground(final SaveCallback callback) {
        ParseException error = null;
        try {
            // The save runs synchronously on the calling thread, while the Parse SDK saved on a
            // background thread; only the callback is deferred to the main looper.
            save();
        } catch (ParseException e) {
            error = e;
        }
        ParseBackend.postSaveDone(callback, error);
    }

    /** The backend is always reachable here, so this is saveInBackground. */
    public void saveEventually(SaveCallback callback) {
        saveInBackground(callback);
    }

    public void deleteInBackground() {
        synchronized (ParseBackend.LOCK) {
            // The record is removed at once on the calling thread, while the Parse SDK deleted on
            // a background thread. An unsaved object or a missing record is ignored silently.
            ParseBackend.remove(className, objectId);
        }
    }

    /** The backend is always reachable here, so this is deleteInBackground. */
    public void deleteEventually() {
        deleteInBackground();
    }

    /** Checks before the changes are stored; existing is null for a first save. */
    void checkSave(ParseBackend.Record existing) throws ParseException {
    }

    /** Stores what is kept outside the fields (a user's password). */
    void storeExtra(ParseBackend.Record record) {
    }

    /** Runs after a successful save, still under the lock. */
    void afterSave() {
    }

    /** Sends the changes to the backend and mirrors the stored record. Call under LOCK. */
    private void saveLocked() throws ParseException {
        ParseBackend.Record record = null;
        if (objectId != null) {
            record = ParseBackend.find(className, objectId);
            if (record == null) {
                throw new ParseException(ParseException.OBJECT_NOT_FOUND,
                        "object not found for update");
            }
        }
        checkSave(record);
        if (record == null) {
            record = ParseBackend.insert(className);
            objectId = record.objectId;
            createdAt = record.createdAt;
        }
        record.fields.putAll(changed);
        for (Map.Entry<String, Number> inc : increments.entrySet()) {
            record.fields.put(inc.getKey(), add(record.fields.get(inc.getKey()), inc.getValue()));
        }
        storeExtra(record);
        changed.clear();
        increments.clear();
        fields.clear();
        fields.putAll(record.fields);
    }

    /** Fills this copy from a stored record. Call under LOCK. */
    private void loadFrom(ParseBackend.Record record) {
        objectId = record.objectId;
        createdAt = record.createdAt;
        fields.clear();
        fields.putAll(record.fields);
        changed.clear();
        increments.clear();
    }

    /** A new client copy of a stored record, of the class's client type. Call under LOCK. */
    static ParseObject fromRecord(String className, ParseBackend.Record record) {
        ParseObject object;
        if ("_User".equals(className)) {
            object = new ParseUser();
        } else if ("_Installation".equals(className)) {
            object = new ParseInstallation();
        } else {
            object = new ParseObject(className);
        }
        object.loadFrom(record);
        return object;
    }

    private static Number add(Object base, Number amount) {
        Number a = base instanceof Number ? (Number) base : Integer.valueOf(0);
        if (isFloating(a) || isFloating(amount)) {
            return a.doubleValue() + amount.doubleValue();
        }
        if (isSmallInt(a) && isSmallInt(amount)) {
            return a.intValue() + amount.intValue();
        }
        return a.longValue() + amount.longValue();
    }

    private static boolean isFloating(Number n) {
        return n instanceof Double || n instanceof Float;
    }

    private static boolean isSmallInt(Number n) {
        return n instanceof Integer || n instanceof Short || n instanceof Byte;
    }
}
