/*
 * Keeps a SQLite list of locally recorded videos, each a file path with a date text. It is a
 * process-wide singleton, and acquireDatabase and releaseDatabase share the open SQLiteDatabase
 * through a reference count. exists checks whether a path is recorded. listRecent builds JSON for
 * the newest rows and also deletes the rows whose file is gone or empty, so reading can also
 * change the table.
 */
package com.jalvovel.blackeyevideo.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalVideoDatabase extends SQLiteOpenHelper {
	/**
	 * The single shared helper that getInstance creates; acquireDatabase opens through it rather
	 * than through this.
	 */
	private static LocalVideoDatabase instance;

	private SQLiteDatabase database;
	/**
	 * Counts the callers that currently hold the database. Only the caller that raises it from 0
	 * to 1 opens a handle; the others reuse database.
	 */
	private AtomicInteger openCount = new AtomicInteger();

	private LocalVideoDatabase(Context context) {
		super(context, "local_video.db", null, 1);
	}

	public synchronized static LocalVideoDatabase getInstance(Context context) {
		if (instance == null)
			instance = new LocalVideoDatabase(context);
		return instance;
	}

	/**
	 * For example, listRecent raises the count to 1 and opens the database. Its nested delete
	 * raises it to 2 and reuses the same handle, and releasing brings it back to 1.
	 */
	private SQLiteDatabase acquireDatabase() {
		SQLiteDatabase db;
		if (openCount.incrementAndGet() == 1) {
			db = instance.getWritableDatabase();
			database = db;
			return db;
		} else
			return database;
	}

	/**
	 * Only lowers the count; reaching zero triggers nothing, so the handle stays open until close
	 * is called.
	 */
	private void releaseDatabase() {
		if (openCount.decrementAndGet() == 0) {
		}
	}

	@Override
	public void close() {
		// Closes only the cached handle, and only if one was ever opened.
		if (database != null) database.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _date is stored as text, and listRecent sorts by it and parses it, so it has to be
		// written as "yyyy-MM-dd HH:mm:ss" for both to work.
		db.execSQL("CREATE TABLE IF NOT EXISTS local_video (video_id integer primary key autoincrement, video varchar(255) DEFAULT NULL, _date datetime DEFAULT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns true only if at least one row holds this exact path string. A database that can't be
	 * opened counts as false.
	 */
	public boolean exists(String video) {
		try {
			Cursor cursor = query(
					"select count(1) count from local_video where video=?",
					video);
			cursor.moveToFirst();
			boolean exists = false;
			// The count query always returns exactly one row, so the loop runs once.
			while (!cursor.isAfterLast()) {
				exists = cursor.getInt(0) > 0;
				cursor.moveToNext();
			}
			cursor.close();
			releaseDatabase();
			return exists;
		} catch (SQLiteCantOpenDatabaseException e) {
			return false;
		}
	}

	/**
	 * page is bound as the LIMIT value, so it is the number of rows to read, not a page index.
	 * Rows are added to the given array, which is also returned.
	 */
	public JSONArray listRecent(String page, JSONArray jsonArray) {
		Cursor cursor = query(
				"select * from local_video ORDER BY _date desc limit ?", page);
		try {
			while (cursor.moveToNext()) {
				JSONObject videoObject = new JSONObject();
				try {
					String video = cursor.getString(cursor
							.getColumnIndex("video"));
					File videoFile = new File(video);
					// A row is kept only if its file exists and is not empty; any other row is
					// removed from the table and left out of the result.
					if (videoFile.exists() && videoFile.length() != 0) {
						videoObject.put("video", video);
					} else {
						// This delete is nested inside the open query; the reference count lets it
						// reuse the same handle.
						delete(video);
						continue;
					}
					String date = cursor.getString(cursor
							.getColumnIndex("_date"));
					SimpleDateFormat df = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date _date;
					try {
						_date = df.parse(date);
					} catch (ParseException e) {
						e.printStackTrace();
						// An unreadable date is replaced with the current time, so the row still
						// appears, under today's month and day.
						_date = new Date();
					}
					// The stored date is reduced to month and day, in the form "MM-dd", for
					// display.
					videoObject.put("date", new SimpleDateFormat("MM-dd")
							.format(_date));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// After a JSONException the object is still added, even if it is only partly
				// filled.
				jsonArray.put(videoObject);
			}
		} catch (SQLiteCantOpenDatabaseException e) {
			return jsonArray;
		}
		cursor.close();
		releaseDatabase();
		return jsonArray;
	}

	/**
	 * Every query acquires a handle, so each caller must call releaseDatabase once it has finished
	 * with the cursor.
	 */
	private Cursor query(String sql, String... args) {
		return acquireDatabase().rawQuery(sql, args);
	}

	public void insert(String video, String date) {
		ContentValues values = new ContentValues();
		values.put("video", video);
		values.put("_date", date);
		// "video" is the null-column hack, so an insert with empty values still writes a row.
		acquireDatabase().insert("local_video", "video", values);
		releaseDatabase();
	}

	public void delete(String video) {
		// A null path is ignored without acquiring a handle.
		if (video != null) {
			acquireDatabase().delete("local_video", "video = ?",
					new String[] { video });
			releaseDatabase();
		}
	}

}
