/*
 * Holds the column names and schema of the messages2 table, which is rebuilt from scratch on
 * upgrade.
 */
package mike.ostia.rm.db;

import android.database.sqlite.SQLiteDatabase;

public class MessagesTable {
	
	// Keys
	public static final String ID = "_id";
	public static final String MESSAGE = "message";
	public static final String SENDER = "sender";
	public static final String RECEIVER = "receiver";

	// Database creation sql statement
	private static final String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS messages2("
			+ ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ MESSAGE + " TEXT, "
			+ SENDER  + " TEXT, "
			+ RECEIVER+ " TEXT);";

	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		// The drop must come first; without it, onCreate's IF NOT EXISTS would keep the old table
		// as it is.
		database.execSQL("DROP TABLE IF EXISTS messages2");
		onCreate(database);
	}

}
