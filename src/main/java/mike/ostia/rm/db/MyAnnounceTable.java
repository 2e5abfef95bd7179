/*
 * Holds the columns and schema of the my_live_announce2 table, which has the same column set as
 * the live announces table but its own table name; the database helper calls its onCreate and
 * onUpgrade.
 */
package mike.ostia.rm.db;

import android.database.sqlite.SQLiteDatabase;

public class MyAnnounceTable {
	
	// Keys
	public static final String ID = "_id";
	public static final String USERNAME = "username";
	public static final String HAS_PHONE = "has_phone";
	public static final String START_LOCATION = "start_location";
	public static final String DEST_LOCATION = "destination";
	public static final String NUMBER = "phone_number";
	public static final String START_X = "start_x";
	public static final String START_Y = "start_y";
	public static final String DESTINATION_X = "destination_x";
	public static final String DESTINATION_Y = "destination_y";
	/**
	 * LAST_UPDATE maps to an INTEGER column, so any value written here must be a whole number.
	 */
	public static final String LAST_UPDATE = "last_update";
	public static final String UUID = "uuid";
	public static final String USER_TYPE = "user_type";
	public static final String OPTIONAL_LOCATION = "optional_locations";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS my_live_announce2("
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
	 * Because of IF NOT EXISTS, an existing table is left as it is.
	 */
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// The upgrade drops the table with all its rows before recreating it, so nothing stored
		// here survives a version change.
		database.execSQL("DROP TABLE IF EXISTS my_live_announce2");
		onCreate(database);
	}

}
