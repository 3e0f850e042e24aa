/*
 * Keeps messages in a local SQLite table, one row per insert. The constructor only builds the
 * helper; open must run before insertContact, getContact or getAllContacts, since they use db,
 * which stays null until open sets it. Each row gets its own autoincrement _id, so storing the
 * same id twice gives two rows, and getAllContacts returns them in insert order.
 */
package com.miralix.naughtymessages;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local message store. Column 0 is the row's own key; columns 1 to 4 hold id, cat_id,
 * category and the message text.
 */
public class DBAdapter {
	static final String KEY_ROWID = "_id";
	static final String KEY_ID = "id";
	static final String DATABASE_NAME = "MessagesDB";
	static final String DATABASE_TABLE = "messages";
	static final int DATABASE_VERSION = 1;

	/**
	 * Run by onCreate only when the database file is first made; changing it later alters no
	 * existing table.
	 */
	static final String DATABASE_CREATE = "create table messages (_id integer primary key autoincrement, "
			+ "id text, cat_id text, category text, jokes text);";

	final Context context;
	DatabaseHelper DBHelper;
	SQLiteDatabase db;

	public DBAdapter(Context ctx) {
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DBAdapter open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		DBHelper.close();
	}

	public long insertContact(String id, String cat_id, String category, String jokes) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_ID, id);
		initialValues.put("cat_id", cat_id);
		initialValues.put("category", category);
		initialValues.put("jokes", jokes);
		// Returns the new row's _id, or -1 when the insert fails.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	// the rows stored under this message id
	public Cursor getContact(String id) {
		// The id is bound through the ? placeholder, not pasted into the SQL.
		return db.query(DATABASE_TABLE, null, KEY_ID + "=?", new String[] { id }, null, null, null);
	}

	// every row, in the order stored
	public Cursor getAllContacts() {
		return db.query(DATABASE_TABLE, null, null, null, null, null, KEY_ROWID);
	}
}
