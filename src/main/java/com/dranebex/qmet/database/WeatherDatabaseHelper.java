/*
 * Creates and versions the app's SQLite database. When the database is first created, onCreate
 * builds nine tables. When the stored schema version is lower than the one passed to the
 * constructor, the framework calls onUpgrade, which drops every table, rebuilds them through
 * onCreate and then sets a boolean flag in the app's private preferences. No rows survive an
 * upgrade. The context kept by the constructor is only used to reach those preferences.
 */
package com.dranebex.qmet.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class WeatherDatabaseHelper extends SQLiteOpenHelper {
	private Context context;
	/**
	 * Assigned only inside onUpgrade, so it stays null on an open that creates the database or
	 * where the version already matches.
	 */
	private SharedPreferences preferences;
	
	WeatherDatabaseHelper(Context context) {
		// Raising this version makes the next open run onUpgrade and erase all stored data. The
		// version in onCreate's log text is a separate literal and must be changed by hand.
		super(context, "wetternet.db", null, 39);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.w("WetterNetProvider", "Creating database version 39");
		// None of the tables declares foreign keys or constraints beyond the integer primary key,
		// so rows in different tables are only linked by the values the app writes into them.
		db.execSQL("CREATE TABLE location ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "name TEXT,"
				+ "country TEXT,"
				+ "url TEXT "
				+ ");");
		db.execSQL("CREATE TABLE forecast ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "prognoseid INTEGER,"
				+ "timestamp INTEGER, "
				+ "town TEXT, "
				+ "dayforecastid0 INTEGER, "
				+ "dayforecastid1 INTEGER, "
				+ "dayforecastid2 INTEGER, "
				+ "dayforecastid3 INTEGER, "
				+ "dayforecastid4 INTEGER, "
				+ "dayforecastid5 INTEGER, "
				+ "dayforecastid6 INTEGER, "
				+ "dayforecastid7 INTEGER "
				+ ");");
		db.execSQL("CREATE TABLE forecastday ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "warning1_date TEXT,"
				+ "tempmax INTEGER, "
				+ "tempmin INTEGER, "
				+ "weathersymbol INTEGER, "
				+ "rainprob INTEGER, "
				+ "winddir INTEGER, "
				+ "windspeed INTEGER, "
				+ "timeforecastid0 INTEGER, "
				+ "timeforecastid3 INTEGER, "
				+ "timeforecastid6 INTEGER, "
				+ "timeforecastid9 INTEGER, "
				+ "timeforecastid12 INTEGER, "
				+ "timeforecastid15 INTEGER, "
				+ "timeforecastid18 INTEGER, "
				+ "timeforecastid21 INTEGER, "
				+ "sunrise TEXT, "
				+ "sunset TEXT"
				+ ");");
		db.execSQL("CREATE TABLE forecasttime ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "temp INTEGER,"
				+ "weathersymbol INTEGER, "
				+ "rainprob INTEGER, "
				+ "winddir INTEGER, "
				+ "windspeed INTEGER, "
				+ "utc INTEGER, "
				+ "rainamount REAL"
				+ ");");
		db.execSQL("CREATE TABLE warning ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "warning1_date TEXT,"
				+ "warning1_start TEXT, "
				+ "warning1_end TEXT, "
				+ "warning1_text1 TEXT, "
				+ "warning1_text2 TEXT "
				+ ");");
		db.execSQL("CREATE TABLE warninglocation ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "name TEXT,"
				+ "url TEXT, "
				+ "shortcut TEXT, "
				+ "warning1_date TEXT,"
				+ "warning1_start TEXT, "
				+ "warning1_end TEXT, "
				+ "warning1_text1 TEXT, "
				+ "warning1_text2 TEXT, "	
				+ "warning2_date TEXT,"
				+ "warning2_start TEXT, "
				+ "warning2_end TEXT, "
				+ "warning2_text1 TEXT, "
				+ "warning2_text2 TEXT "
				+ ");");
		// Three tables with identical columns follow; a change to one layout has to be repeated in
		// the other two.
		db.execSQL("CREATE TABLE germany ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "date TEXT,"
				+ "posid INTEGER, "
				+ "type INTEGER, "
				+ "x INTEGER, "
				+ "y INTEGER, "
				+ "value INTEGER "
				+ ");");
		db.execSQL("CREATE TABLE austria ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "date TEXT,"
				+ "posid INTEGER, "
				+ "type INTEGER, "
				+ "x INTEGER, "
				+ "y INTEGER, "
				+ "value INTEGER "
				+ ");");
		db.execSQL("CREATE TABLE switzerland ("
				+ "_id INTEGER PRIMARY KEY,"
				+ "date TEXT,"
				+ "posid INTEGER, "
				+ "type INTEGER, "
				+ "x INTEGER, "
				+ "y INTEGER, "
				+ "value INTEGER "
				+ ");");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("WetterNetProvider", "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// IF EXISTS keeps execSQL from throwing when an older database lacks one of these tables.
		// The order does not matter because no table depends on another.
		db.execSQL("DROP TABLE IF EXISTS location");
		db.execSQL("DROP TABLE IF EXISTS warning");
		db.execSQL("DROP TABLE IF EXISTS forecast");
		db.execSQL("DROP TABLE IF EXISTS forecastday");
		db.execSQL("DROP TABLE IF EXISTS forecasttime");
		db.execSQL("DROP TABLE IF EXISTS warninglocation");
		db.execSQL("DROP TABLE IF EXISTS germany");
		db.execSQL("DROP TABLE IF EXISTS austria");
		db.execSQL("DROP TABLE IF EXISTS switzerland");
		// Must come after the drops: onCreate uses plain CREATE TABLE, which throws if the table
		// is still there.
		onCreate(db);
		
		// The "force" flag is stored after the tables are rebuilt so the
		// next read finds empty tables and the flag together.
		preferences = context.getSharedPreferences("wetternet", Context.MODE_PRIVATE);
		SharedPreferences.Editor pref = preferences.edit();
		pref.putBoolean("force", true);						
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		pref.commit();
	}
}
