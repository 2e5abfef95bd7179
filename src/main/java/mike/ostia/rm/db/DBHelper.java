/*
 * Opens the SQLite database file announces.db through Android's SQLiteOpenHelper and hands all
 * schema work to four table classes, each of which creates or rebuilds its own table.
 */
package mike.ostia.rm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "announces.db";
	/**
	 * Raising this number makes the helper call onUpgrade on an existing database, and that drops
	 * and recreates each table with its rows.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		MyAnnounceTable.onCreate(database);
		OfflineAnnouncesTable.onCreate(database);
		LiveAnnouncesTable.onCreate(database);
		MessagesTable.onCreate(database);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		MyAnnounceTable.onUpgrade(database, oldVersion, newVersion);
		OfflineAnnouncesTable.onUpgrade(database, oldVersion, newVersion);
		LiveAnnouncesTable.onUpgrade(database, oldVersion, newVersion);
		MessagesTable.onUpgrade(database, oldVersion, newVersion);
	}

}
