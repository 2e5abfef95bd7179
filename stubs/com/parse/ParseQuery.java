// Stand-in for the Parse SDK and its hosted backend, in process: queries over stored objects.
package com.parse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * A query over the stored objects of one class. All constraints must hold. Results are new
 * client copies of the stored records (with objectId and createdAt), so saving or deleting a
 * result acts on the stored record. An unknown class gives an empty list.
 */
public class ParseQuery<T extends ParseObject> {

    private interface Condition {
        boolean matches(Map<String, Object> fields);
    }

    private final String className;
    private final List<Condition> conditions = new ArrayList<Condition>();
    private final List<String> ascendingKeys = new ArrayList<String>();

    public ParseQuery(String className) {
        this.className = className;
    }

    public ParseQuery<T> whereEqualTo(final String key, final Object value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Map<String, Object> fields) {
                // Here a list field matches only an equal list, whereas Parse's backend also
                // matched a list field that contains the value.
                return valuesEqual(fields.get(key), value);
            }
        });
        return this;
    }

    /** Also matches objects that lack the key. */
    public ParseQuery<T> whereNotEqualTo(final String key, final Object value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Map<String, Object> fields) {
                return !valuesEqual(fields.get(key), value);
            }
        });
        return this;
    }

    public ParseQuery<T> whereGreaterThan(final String key, final Object value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Map<String, Object> fields) {
                Integer c = compare(fields.get(key), value);
                return c != null && c > 0;
            }
        });
        return this;
    }

    public ParseQuery<T> whereLessThan(final String key, final Object value) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Map<String, Object> fields) {
                Integer c = compare(fields.get(key), value);
                return c != null && c < 0;
            }
        });
        return this;
    }

    /** The stored string contains substring. */
    public ParseQuery<T> whereContains(final String key, final String substring) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Map<String, Object> fields) {
                Object stored = fields.get(key);
                return stored instanceof String && substring != null
                        && ((String) stored).contains(substring);
            }
        });
        return this;
    }

    /** The stored ParseGeoPoint lies within maxDistance km (great-circle) of point. */
    public ParseQuery<T> whereWithinKilometers(final String key, final ParseGeoPoint point,
            final double maxDistance) {
        conditions.add(new Condition() {
            @Override
            public boolean matches(Map<String, Object> fields) {
                Object stored = fields.get(key);
                return stored instanceof ParseGeoPoint
                        && ((ParseGeoPoint) stored).distanceInKilometersTo(point) <= maxDistance;
            }
        });
        return this;
    }

    /** Sorts by key, after any keys added before; missing values come first. */
    public ParseQuery<T> addAscendingOrder(String key) {
        ascendingKeys.add(key);
        return this;
    }

    @SuppressWarnings("unchecked")
    public List<T> find() throws ParseException {
        synchronized (ParseBackend.LOCK) {
            List<ParseBackend.Record> matches = new ArrayList<ParseBackend.Record>();
            for (ParseBackend.Record record : ParseBackend.records(className)) {
                if (matchesAll(record.fields)) {
                    matches.add(record);
                }
            }
            // With no sort key, results keep insertion order, whereas Parse's backend promised no
            // order in that case.
            if (!ascendingKeys.isEmpty()) {
                Collections.sort(matches, new Comparator<ParseBackend.Record>() {
                    @Override
                    public int compare(ParseBackend.Record a, ParseBackend.Record b) {
                        for (String key : ascendingKeys) {
                            int c = orderOf(a.fields.get(key), b.fields.get(key));
                            if (c != 0) {
                                return c;
                            }
                        }
                        return 0;
                    }
                });
            }
            // Every match is returned, whereas Parse's backend returned at most 100 by default
            // unless setLimit raised it.
            List<T> results = new ArrayList<T>();
            for (ParseBackend.Record record : matches) {
                results.add((T) ParseObject.fromRecord(className, record));
            }
            return results;
        }
    }

    /** Runs the query now; the callback runs on the main looper. */
    public void findInBackground(final FindCallback<T> callback) {
        List<T> found = null;
        ParseException error = null;
        try {
            // The query runs synchronously on the calling thread, while the Parse SDK queried on a
            // background thread; only the callback is posted to the main looper.
            found = find();
        } catch (ParseException e) {
            error = e;
        }
        final List<T> results = found;
        final ParseException result = error;
        ParseBackend.postToMain(new Runnable() {
            @Override
            public void run() {
                callback.done(results, result);
            }
        });
    }

    private boolean matchesAll(Map<String, Object> fields) {
        for (Condition condition : conditions) {
            if (!condition.matches(fields)) {
                return false;
            }
        }
        return true;
    }

    private static boolean valuesEqual(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return compareNumbers((Number) stored, (Number) value) == 0;
        }
        return stored == null ? value == null : stored.equals(value);
    }

    /** Compares numbers as numbers, strings and dates naturally; null if not comparable. */
    private static Integer compare(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return compareNumbers((Number) stored, (Number) value);
        }
        if (stored instanceof String && value instanceof String) {
            return ((String) stored).compareTo((String) value);
        }
        if (stored instanceof Date && value instanceof Date) {
            return ((Date) stored).compareTo((Date) value);
        }
        return null;
    }

    private static int orderOf(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        Integer c = compare(a, b);
        return c == null ? 0 : c;
    }

    private static int compareNumbers(Number a, Number b) {
        if (isIntegral(a) && isIntegral(b)) {
            return Long.compare(a.longValue(), b.longValue());
        }
        return Double.compare(a.doubleValue(), b.doubleValue());
    }

    private static boolean isIntegral(Number n) {
        return n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte;
    }
}
