/*
 * Small working replacement of the ActiveAndroid ORM (outside code that no registry serves):
 * opens the app's SQLite database that Model and Select store rows in.
 */
package com.external.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class ActiveAndroid {
	private static Context sContext;
	private static SQLiteDatabase sDatabase;

	public static synchronized void initialize(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		sDatabase = null;
	}

	public static synchronized SQLiteDatabase getDatabase() {
		if (sDatabase == null || !sDatabase.isOpen()) {
			sDatabase = sContext.openOrCreateDatabase("dazhong.db", Context.MODE_PRIVATE, null);
		}
		return sDatabase;
	}
}
