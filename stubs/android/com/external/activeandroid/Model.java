/*
 * Small working replacement of the ActiveAndroid ORM's Model (outside code that no registry
 * serves): save() stores the @Column fields of a @Table class in SQLite through Android's own
 * SQLiteDatabase. Fields of other data classes are kept as the JSON of their toJson().
 */
package com.external.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class Model {
	private Long mId = null;

	public final Long getId() {
		return mId;
	}

	public static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getSimpleName();
	}

	static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(Column.class)) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	static void createTable(SQLiteDatabase db, Class<?> type) {
		String name = tableName(type);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name
				+ "\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : columns(type)) {
			Column column = f.getAnnotation(Column.class);
			sql.append(", \"").append(column.name()).append("\" ").append(sqlType(f.getType()));
			if (column.unique()) {
				// Every unique column replaces on conflict here, while ActiveAndroid's default for
				// a unique conflict is to fail.
				sql.append(" UNIQUE ON CONFLICT REPLACE");
			}
		}
		db.execSQL(sql.append(")").toString());
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == boolean.class || t == Boolean.class || t == short.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		return "TEXT";
	}

	/**
	 * This save returns nothing, while ActiveAndroid's save returns the row id; the table is
	 * created here on first save rather than when the database is opened.
	 */
	public final void save() {
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		createTable(db, getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(getClass())) {
				String name = f.getAnnotation(Column.class).name();
				Object v = f.get(this);
				if (v == null) {
					values.putNull(name);
				} else if (v instanceof Boolean) {
					values.put(name, ((Boolean) v) ? 1 : 0);
				} else if (v instanceof Number || v instanceof String) {
					values.put(name, v.toString());
				} else {
					// A field holding another Model is stored here as the text of its toJson(),
					// while ActiveAndroid stores that model's Id.
					Object json = v.getClass().getMethod("toJson").invoke(v);
					values.put(name, json.toString());
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (mId != null) {
			values.put("Id", mId);
		}
		mId = db.insertWithOnConflict("\"" + tableName(getClass()) + "\"", null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public final void delete() {
		if (mId != null) {
			ActiveAndroid.getDatabase().delete("\"" + tableName(getClass()) + "\"", "Id = ?",
					new String[] { mId.toString() });
			mId = null;
		}
	}

	public static <T extends Model> T load(Class<T> type, Cursor cursor) {
		try {
			T item = type.getDeclaredConstructor().newInstance();
			((Model) item).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
			for (Field f : columns(type)) {
				int i = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
				if (i < 0 || cursor.isNull(i)) {
					continue;
				}
				Class<?> t = f.getType();
				if (t == int.class || t == Integer.class) {
					f.set(item, cursor.getInt(i));
				} else if (t == long.class || t == Long.class) {
					f.set(item, cursor.getLong(i));
				} else if (t == double.class || t == Double.class) {
					f.set(item, cursor.getDouble(i));
				} else if (t == float.class || t == Float.class) {
					f.set(item, cursor.getFloat(i));
				} else if (t == boolean.class || t == Boolean.class) {
					f.set(item, cursor.getInt(i) != 0);
				} else if (t == String.class) {
					f.set(item, cursor.getString(i));
				} else {
					Object v = t.getDeclaredConstructor().newInstance();
					t.getMethod("fromJson", JSONObject.class).invoke(v, new JSONObject(cursor.getString(i)));
					f.set(item, v);
				}
			}
			return item;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
