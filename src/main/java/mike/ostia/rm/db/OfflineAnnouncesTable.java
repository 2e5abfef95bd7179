/*
 * Holds the columns and schema of the announcess2 table; unlike the live tables it has no ID
 * constant and writes _id straight into the SQL, and it adds has_destination and has_start flags
 * beside has_phone.
 */
package mike.ostia.rm.db;

import android.database.sqlite.SQLiteDatabase;

public class OfflineAnnouncesTable {

	public static final String USERNAME = "username";
	public static final String HAS_PHONE = "has_phone";
	/**
	 * HAS_DEST and HAS_START are INTEGER columns, so their flags are stored as numbers.
	 */
	public static final String HAS_DEST = "has_destination";
	public static final String HAS_START = "has_start";
	public static final String START_LOCATION = "start_location";
	public static final String DEST_LOCATION = "destination";
	public static final String NUMBER = "phone_number";
	public static final String START_X = "start_x";
	public static final String START_Y = "start_y";
	public static final String DESTINATION_X = "destination_x";
	public static final String DESTINATION_Y = "destination_y";
	/**
	 * DATE is an INTEGER column, in the place where the live tables keep last_update.
	 */
	public static final String DATE = "date";
	public static final String UUID = "uuid";
	public static final String TYPE = "user_type";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS announcess2("
			+ "_id INTEGER PRIMARY KEY,"  
			+ USERNAME +" TEXT," 
			+ START_LOCATION + " TEXT," 
			+ DEST_LOCATION + " TEXT," 
			+ HAS_PHONE + " INTEGER,"
			+ HAS_DEST + " INTEGER,"
			+ HAS_START + " INTEGER,"
			+ START_X + " DOUBLE," 
			+ START_Y + " DOUBLE," 
			+ DESTINATION_X + " DOUBLE," 
			+ DESTINATION_Y + " DOUBLE," 
			+ NUMBER + " TEXT," 
			+ DATE + " INTEGER,"
			+ UUID + " TEXT,"
			+ TYPE + " TEXT"
			+	");";


	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// Any version change drops every row of this table before onCreate rebuilds it.
		database.execSQL("DROP TABLE IF EXISTS announcess2");
		onCreate(database);

	}

}
