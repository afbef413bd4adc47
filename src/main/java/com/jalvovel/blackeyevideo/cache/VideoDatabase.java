/*
 * Maps recorded video file paths to the ids that the server assigned to them, in a singleton
 * SQLite helper. Each operation opens a shared handle through a reference count and closes it when
 * the last holder releases it. findByPath returns a VideoRecord, which has null fields when the
 * path is not found.
 */
package com.jalvovel.blackeyevideo.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class VideoDatabase extends SQLiteOpenHelper {
	private static VideoDatabase instance;
	/**
	 * Opened by the first caller that acquires it and closed again when the count returns to zero,
	 * so it is open only while an operation is running.
	 */
	private SQLiteDatabase database;
	private AtomicInteger openCount = new AtomicInteger();

	private VideoDatabase(Context context) {
		super(context, "black_eye_video.db", null, 1);
	}

	/**
	 * Created the first time it is called; later calls return the same instance whatever context
	 * they pass.
	 */
	public static VideoDatabase getInstance(Context context) {
		if (instance == null)
			instance = new VideoDatabase(context);
		return instance;
	}

	private SQLiteDatabase acquireDatabase() {
		SQLiteDatabase db;
		if (openCount.incrementAndGet() == 1) {
			db = instance.getWritableDatabase();
			database = db;
			return db;
		} else
			return database;
	}

	private void releaseDatabase() {
		if (openCount.decrementAndGet() == 0) {
			// Once the count falls back to zero the handle is closed, and the next acquire opens a
			// new one through getWritableDatabase.
			database.close();
		}
	}

	@Override
	public void close() {
		// The isOpen check avoids closing a handle that releaseDatabase has already closed.
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder stringBuilder = new StringBuilder(
				"CREATE TABLE IF NOT EXISTS video (");
		stringBuilder.append("video_id integer primary key autoincrement, ");
		stringBuilder.append("path varchar(200), ");
		stringBuilder.append("server_id integer");
		stringBuilder.append(")");
		db.execSQL(stringBuilder.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Reads only the first matching row because of the break. When nothing matches, the returned
	 * record has all three fields null.
	 */
	public VideoRecord findByPath(String videoPath) {
		Cursor cursor = query("select * from video where path=?", videoPath);
		VideoRecord record = new VideoRecord();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			readRecord(cursor, record);
			break;
		}
		cursor.close();
		releaseDatabase();
		return record;
	}

	private Cursor query(String sql, String... args) {
		return acquireDatabase().rawQuery(sql, args);
	}

	public void insert(String path, String id) {
		ContentValues values = new ContentValues();
		values.put("path", path);
		// The id is passed as a String into an integer column; SQLite stores it by the column's
		// type affinity.
		values.put("server_id", id);
		acquireDatabase().insert("video", "path", values);

		releaseDatabase();

	}

	/**
	 * Reads by column position, so it depends on the column order video_id, path, server_id set in
	 * onCreate and on the query selecting *.
	 */
	public void readRecord(Cursor cursor, VideoRecord record) {
		record.videoId = cursor.getString(0);
		record.path = cursor.getString(1);
		record.serverId = cursor.getString(2);
	}
}
