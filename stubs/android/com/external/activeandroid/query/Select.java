/*
 * Small working replacement of the ActiveAndroid ORM's Select query (outside code that no
 * registry serves): from(Class).where(clause, args).executeSingle() reads the first stored row
 * that matches, or null.
 */
package com.external.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.external.activeandroid.ActiveAndroid;
import com.external.activeandroid.Model;

public class Select {
	private Class<? extends Model> mType;
	private String mWhere;
	private String[] mArgs = new String[0];

	public Select from(Class<? extends Model> type) {
		mType = type;
		return this;
	}

	public Select where(String clause, Object... args) {
		mWhere = clause;
		mArgs = new String[args.length];
		for (int i = 0; i < args.length; i++) {
			mArgs[i] = args[i] == null ? null : args[i].toString();
		}
		return this;
	}

	@SuppressWarnings("unchecked")
	public <T extends Model> T executeSingle() {
		for (String arg : mArgs) {
			if (arg == null) {
				// "= NULL" matches no row in SQL.
				return null;
			}
		}
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		Cursor cursor;
		try {
			cursor = db.query("\"" + Model.tableName(mType) + "\"", null, mWhere, mArgs, null, null, "Id", "1");
		} catch (android.database.sqlite.SQLiteException e) {
			// The table does not exist until a row of this type is saved.
			return null;
		}
		try {
			return cursor.moveToFirst() ? (T) Model.load(mType, cursor) : null;
		} finally {
			cursor.close();
		}
	}
}
