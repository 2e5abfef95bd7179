/*
 * Holds the column names and schema of the live_announces2 table; the database helper calls its
 * onCreate and onUpgrade when the database is created or its version rises.
 */
package mike.ostia.rm.db;

import android.database.sqlite.SQLiteDatabase;

public class LiveAnnouncesTable {
	
	// Keys
	public static final String ID = "_id";
	public static final String USERNAME = "username";
	public static final String USER_TYPE= "user_type";
	/**
	 * SQLite has no boolean type, so this flag is kept in an INTEGER column.
	 */
	public static final String HAS_PHONE = "has_phone";
	public static final String START_LOCATION = "start_location";
	public static final String DEST_LOCATION = "destination";
	public static final String NUMBER = "phone_number";
	public static final String START_X = "start_x";
	public static final String START_Y = "start_y";
	public static final String DESTINATION_X = "destination_x";
	public static final String DESTINATION_Y = "destination_y";
	public static final String LAST_UPDATE = "last_update";
	public static final String UUID = "uuid";
	public static final String OPTIONAL_LOCATION = "optional_locations";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS live_announces2("
			+ ID +" INTEGER PRIMARY KEY,"  
			+ USERNAME +" TEXT," 
			+ START_LOCATION + " TEXT," 
			+ DEST_LOCATION + " TEXT," 
			+ START_X + " DOUBLE," 
			+ START_Y + " DOUBLE," 
			+ DESTINATION_X + " DOUBLE," 
			+ DESTINATION_Y + " DOUBLE," 
			+ HAS_PHONE + " INTEGER," 
			+ NUMBER + " TEXT," 
			+ LAST_UPDATE + " INTEGER,"
			+ UUID + " TEXT,"
			+ USER_TYPE + " TEXT,"
			+ OPTIONAL_LOCATION + " TEXT"
			+ ");";


	/**
	 * Because of CREATE TABLE IF NOT EXISTS, a repeat call leaves an existing table and its rows
	 * untouched.
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Whatever the old and new versions are, every upgrade discards all rows and rebuilds the
		// table from the current schema.
		database.execSQL("DROP TABLE IF EXISTS live_announces2");
		onCreate(database);
	}

}
