/*
 * Exposes four SQLite tables through content URIs under one authority, each with a collection path
 * and an "/#" single-row path. A UriMatcher turns a URI into a code. Each operation switches on
 * that code to pick a table and, for single-row codes, adds an _id condition built from the last
 * path segment. Queries first check the requested columns against a per-table list. Insert, delete
 * and update notify observers of the URI, and query registers that URI on its cursor, so open
 * cursors learn of changes. All four operations are synchronized on the provider instance.
 */
package mike.ostia.rm.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.HashSet;

import mike.ostia.rm.db.DBHelper;

public class AutostopContentProvider extends ContentProvider
{

	/**
	 * The base paths are used both to build the public URIs and to register the matcher, so
	 * renaming one changes both.
	 */
	private static final String AUTHORITY = "mike.ostia.rm.contentprovider";
	private static final String BASE_PATH_MY_ANNOUNCE = "baseMy";
	private static final String BASE_PATH_LIVE_ANNOUNCES = "baseLive";
	private static final String BASE_PATH_OFFLINE_ANNOUCES = "baseOffline";
	private static final String BASE_PATH_MESSAGES = "baseMessages";

	public static final Uri CONTENT_URI_MY_ANNOUNCE = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH_MY_ANNOUNCE);
	public static final Uri CONTENT_URI_LIVE_ANNOUNCES = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH_LIVE_ANNOUNCES);
	public static final Uri CONTENT_URI_OFFLINE_ANNOUNCES = Uri.parse("content://" + AUTHORITY + "/" + BASE_PATH_OFFLINE_ANNOUCES);
	public static final Uri CONTENT_URI_MESSAGES = Uri.parse("content://" + AUTHORITY + "/"
			+ BASE_PATH_MESSAGES);

	public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/items";
	public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/item";

	/**
	 * Each table has a collection code and a single-row code. The switches only compare these
	 * codes, so only their distinctness matters.
	 */
	private static final int MY_ANNOUNCES = 10;
	private static final int MY_ANNOUNCE_ID = 20;
	private static final int LIVE_ANNOUNCES = 30;
	private static final int LIVE_ANNOUNCE_ID = 40;
	private static final int OFFLINE_ANNOUNCES = 50;
	private static final int OFFLINE_ANNOUNCE_ID = 60;
	private static final int MESSAGES = 70;
	private static final int MESSAGE_ID = 80;

	/**
	 * A URI that matches nothing yields UriMatcher.NO_MATCH and falls to the default branches,
	 * which throw IllegalArgumentException.
	 */
	private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		// "#" matches one numeric segment. ".../baseLive/5" gives LIVE_ANNOUNCE_ID, while
		// ".../baseLive/abc" matches no code.
		sUriMatcher.addURI(AUTHORITY, BASE_PATH_MY_ANNOUNCE, MY_ANNOUNCES);
		sUriMatcher.addURI(AUTHORITY, BASE_PATH_MY_ANNOUNCE + "/#", MY_ANNOUNCE_ID);
		sUriMatcher.addURI(AUTHORITY, BASE_PATH_LIVE_ANNOUNCES, LIVE_ANNOUNCES);
		sUriMatcher.addURI(AUTHORITY, BASE_PATH_LIVE_ANNOUNCES + "/#", LIVE_ANNOUNCE_ID);
		sUriMatcher.addURI(AUTHORITY, BASE_PATH_OFFLINE_ANNOUCES, OFFLINE_ANNOUNCES);
		sUriMatcher.addURI(AUTHORITY, BASE_PATH_OFFLINE_ANNOUCES + "/#", OFFLINE_ANNOUNCE_ID);
		sUriMatcher.addURI(AUTHORITY, BASE_PATH_MESSAGES, MESSAGES);
		sUriMatcher.addURI(AUTHORITY, BASE_PATH_MESSAGES + "/#", MESSAGE_ID);
	}

	/**
	 * Created in onCreate. Every operation asks it for a writable database.
	 */
	private DBHelper database;

	/**
	 * Per-table allowed projection names, read only by checkColumnsForTable and thus only by
	 * query.
	 */
	private static final String[] availableColumnsMyAnnounce = new String[] { "_id",
			"destination", "destination_x", "destination_y",
			"has_phone", "phone_number",
			"start_location", "start_x", "start_y",
			"user_type", "username", "uuid", "date", "optional_locations" };

	private static final String[] availableColumnsLiveAnnounce = new String[] { "_id",
			"destination", "destination_x", "destination_y",
			"uuid", "has_phone",
			"username", "phone_number",
			"start_location", "start_x",
			"start_y", "user_type",
			"last_update", "optional_locations" };

	private static final String[] availableColumnsOfflineAnnounce = new String[] { "_id", 
		 "destination",	 "destination_x",	
		"destination_y",  "uuid", "has_phone",
		"username", "phone_number", "start_location", 
		"start_x", "start_y", "user_type", "date",
		"has_destination", "has_start" };
	
	private static final String[] availableColumnMessages = new String[] {"_id", 
		"message", "sender", "receiver"};

	@Override
	public boolean onCreate()
	{
		database = new DBHelper(getContext());
		return false;
	}

	@Override
	public String getType(Uri uri)
	{
		return null;
	}

	/**
	 * Only collection codes write a row, using the caller's values as they are. The result joins
	 * the base path with the returned id, and SQLiteDatabase.insert returns -1 when the insert
	 * fails.
	 */
	@Override
	public synchronized Uri insert(Uri uri, ContentValues values)
	{
		int uriType = sUriMatcher.match(uri);
		SQLiteDatabase sqlDB = database.getWritableDatabase();
		// For "/#" URIs nothing is inserted and id stays 0. Row 5 in baseLive gives
		// "content://mike.ostia.rm.contentprovider/baseLive/5".
		long id = 0;
		String returnedBasePath = "";
		switch (uriType)
		{
		case MY_ANNOUNCES:
			id = sqlDB.insert("my_live_announce2", null, values);
			returnedBasePath = BASE_PATH_MY_ANNOUNCE;
			break;
		case MY_ANNOUNCE_ID:
			returnedBasePath = BASE_PATH_MY_ANNOUNCE;
			break;
		case LIVE_ANNOUNCE_ID:
			returnedBasePath = BASE_PATH_LIVE_ANNOUNCES;
			break;
		case LIVE_ANNOUNCES:
			returnedBasePath = BASE_PATH_LIVE_ANNOUNCES;
			id = sqlDB.insert("live_announces2", null, values);
			break;
		case OFFLINE_ANNOUNCES:
			id = sqlDB.insert("announcess2", null, values);
			returnedBasePath = BASE_PATH_OFFLINE_ANNOUCES;
			break;
		case OFFLINE_ANNOUNCE_ID:
			returnedBasePath = BASE_PATH_OFFLINE_ANNOUCES;
			break;
		case MESSAGES:
			id = sqlDB.insert("messages2", null, values);
			returnedBasePath = BASE_PATH_MESSAGES;
			break;
		case MESSAGE_ID:
			returnedBasePath = BASE_PATH_MESSAGES;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// Observers of the URI passed in are notified, not the returned row URI.
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.parse("content://" + AUTHORITY + "/" + returnedBasePath + "/" + id);
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs)
	{
		int uriType = sUriMatcher.match(uri);
		SQLiteDatabase sqlDB = database.getWritableDatabase();
		int rowsDeleted = 0;
		String id;
		boolean multiple = false;
		String tableName = "";

		// This is read before the switch but used only by single-row codes. For collection URIs it
		// is just the base path, and multiple skips it.
		id = uri.getLastPathSegment();
		switch (uriType)
		{
		case MY_ANNOUNCES:
			tableName = "my_live_announce2";
			multiple = true;
			break;
		case MY_ANNOUNCE_ID:
			tableName = "my_live_announce2";
			break;
		case LIVE_ANNOUNCES:
			tableName = "live_announces2";
			multiple = true;
			break;
		case LIVE_ANNOUNCE_ID:
			tableName = "live_announces2";
			break;
		case OFFLINE_ANNOUNCES:
			tableName = "announcess2";
			multiple = true;
			break;
		case OFFLINE_ANNOUNCE_ID:
			tableName = "announcess2";
			break;
		case MESSAGES:
			tableName = "messages2";
			multiple = true;
			break;
		case MESSAGE_ID:
			tableName = "messages2";
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		if (!multiple)
		{
			if (TextUtils.isEmpty(selection))
			{
				// With selection "x=?" and id 7, the clause below becomes "_id=7 and (x=?)". The
				// caller's selectionArgs still bind only the caller's placeholders.
				rowsDeleted = sqlDB.delete(tableName, "_id" + "=" + id, null);
			} else
			{
				rowsDeleted = sqlDB.delete(tableName, "_id" + "=" + id + " and (" + selection + ")",
						selectionArgs);
			}
		} else
		{
			// A null selection makes SQLiteDatabase.delete remove every row, so
			// delete(CONTENT_URI_MESSAGES, null, null) empties messages2.
			rowsDeleted = sqlDB.delete(tableName, selection, selectionArgs);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}

	/**
	 * The projection is validated, the table is chosen, and for single-row codes an _id condition
	 * is appended. SQLiteQueryBuilder ANDs it with the caller's selection, so "baseMy/3" with
	 * "username=?" filters on both.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder)
	{

		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		int uriType = sUriMatcher.match(uri);
		// This runs before the switch and throws for unmatched codes, so an unknown URI fails here
		// before reaching the switch's default.
		checkColumnsForTable(uriType, projection);
		queryBuilder.setTables(getQueryTableForUriType(uriType));

		switch (uriType)
		{
		case MY_ANNOUNCE_ID:
		case LIVE_ANNOUNCE_ID:
		case OFFLINE_ANNOUNCE_ID:
		case MESSAGE_ID:
			queryBuilder.appendWhere("_id" + "=" + uri.getLastPathSegment());
			break;
		case MY_ANNOUNCES:
		case LIVE_ANNOUNCES:
		case OFFLINE_ANNOUNCES:
		case MESSAGES:
			break;
		default:
			throw new IllegalArgumentException();
		}

		SQLiteDatabase db = database.getWritableDatabase();
		Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the request URI, so a notifyChange from insert, delete or update on
		// that URI tells the cursor's observers to reload.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	/**
	 * Collection codes update the rows matching the caller's selection. Single-row codes add an
	 * _id condition, as delete does, and pass selectionArgs only when a selection exists.
	 */
	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int uriType = sUriMatcher.match(uri);
		SQLiteDatabase sqlDB = database.getWritableDatabase();
		int rowsUpdated = 0;
		switch (uriType)
		{
		case MY_ANNOUNCES:
			rowsUpdated = sqlDB.update("my_live_announce2", values, selection, selectionArgs);
			break;

		case MY_ANNOUNCE_ID:
			String myAnnounceId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
			{
				rowsUpdated = sqlDB.update("my_live_announce2", values, "_id" + "="
						+ myAnnounceId, null);
			} else
			{
				rowsUpdated = sqlDB.update("my_live_announce2", values, "_id" + "="
						+ myAnnounceId + " and (" + selection + ")", selectionArgs);
			}
			break;
		case LIVE_ANNOUNCES:
			rowsUpdated = sqlDB.update("live_announces2", values, selection, selectionArgs);
			break;

		case LIVE_ANNOUNCE_ID:
			String liveAnnounceId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
			{
				rowsUpdated = sqlDB.update("live_announces2", values, "_id"
						+ "=" + liveAnnounceId, null);
			} else
			{
				rowsUpdated = sqlDB.update("live_announces2", values, "_id"
						+ "=" + liveAnnounceId + " and (" + selection + ")", selectionArgs);
			}
			break;
		case OFFLINE_ANNOUNCES:
			rowsUpdated = sqlDB.update("announcess2", values, selection, selectionArgs);
			break;

		case OFFLINE_ANNOUNCE_ID:
			String offlineAnnounceId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection))
			{
				rowsUpdated = sqlDB.update("announcess2", values, "_id"
						+ "=" + offlineAnnounceId, null);
			} else
			{
				rowsUpdated = sqlDB.update("announcess2", values, "_id"
						+ "=" + offlineAnnounceId + " and (" + selection + ")", selectionArgs);
			}
			break;
		case MESSAGES:
			break;
		case MESSAGE_ID:
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		getContext().getContentResolver().notifyChange(uri, null);
		return rowsUpdated;
	}
	
	/**
	 * A null projection passes unchecked and means all columns. Otherwise every requested name
	 * must be in the table's list, and duplicates collapse in the set. For messages,
	 * {"_id","message"} passes but {"_id","date"} throws.
	 */
	private void checkColumnsForTable(int uriType, String[] projection)
	{
		String[] availableColumns = new String[] {};
		switch (uriType)
		{
		case MY_ANNOUNCE_ID:
		case MY_ANNOUNCES:
			availableColumns = availableColumnsMyAnnounce;
			break;
		case LIVE_ANNOUNCE_ID:
		case LIVE_ANNOUNCES:
			availableColumns = availableColumnsLiveAnnounce;
			break;
		case OFFLINE_ANNOUNCE_ID:
		case OFFLINE_ANNOUNCES:
			availableColumns = availableColumnsOfflineAnnounce;
			break;
		case MESSAGE_ID:
		case MESSAGES:
			availableColumns = availableColumnMessages;
			break;
		default:
			// Logs before throwing, so a query on an unmatched URI leaves a log entry.
			Log.e("TOMAS", "Error binding arguments");
			throw new IllegalArgumentException();
		}
		if (projection != null)
		{
			HashSet<String> requestedColumns = new HashSet<String>(Arrays.asList(projection));
			HashSet<String> availableColumnSet = new HashSet<String>(Arrays.asList(availableColumns));
			if (!availableColumnSet.containsAll(requestedColumns))
			{
				throw new IllegalArgumentException("Unknown columns in projection");
			}
		}
	}
	
	/**
	 * Maps both codes of a table to one name and is used only by query. Insert, delete and update
	 * spell the same table names inline, so a rename must touch each of them.
	 */
	private String getQueryTableForUriType(int uriType)
	{
		String query = "";
		switch (uriType)
		{
		case MY_ANNOUNCE_ID:
		case MY_ANNOUNCES:
			query = "my_live_announce2";
			break;
		case LIVE_ANNOUNCE_ID:
		case LIVE_ANNOUNCES:
			query = "live_announces2";
			break;
		case OFFLINE_ANNOUNCE_ID:
		case OFFLINE_ANNOUNCES:
			query = "announcess2";
			break;
		case MESSAGE_ID:
		case MESSAGES:
			query = "messages2";
			break;
		default:
			throw new IllegalArgumentException();
		}
		return query;
	}

}
