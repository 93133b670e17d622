package com.raltenex.android.poodle2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Holds the dl_alarm table of locally stored notifications that LocalNotificationDao reads and
 * writes. l_pushtime is the due time in milliseconds since the epoch.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "poodle.db";
	private static final int DB_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table dl_alarm(l_id integer primary key autoincrement, c_type text,"
				+ " c_status text, l_pushtime integer, vc_title text, vc_content text, vc_ticker text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
