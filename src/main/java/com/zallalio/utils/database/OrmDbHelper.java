/*
 * Gives subclasses a fixed create and upgrade sequence on top of OrmLite's SQLite helper. The
 * final onCreate and onUpgrade delegate to createTables and afterCreate, or to upgradeTables. Any
 * SQLException from a subclass step is logged and rethrown unchecked, so the framework callback
 * fails instead of going on with a partial schema.
 */
package com.zallalio.utils.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public abstract class OrmDbHelper extends OrmLiteSqliteOpenHelper{
	
	protected OrmDbHelper() {
		super(null, null, null, 1);
	}

	public abstract void createTables(SQLiteDatabase database, ConnectionSource connectionSource) throws SQLException;
	
	@Override
	public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            Log.i("DatabaseHelper", "onCreate");
            // afterCreate runs only after createTables succeeds, because a failure throws before
            // reaching it.
            createTables(database, connectionSource);
        } catch (SQLException e) {
            Log.e("DatabaseHelper", "Can't create database", e);
            // Wrapping is needed because the framework callbacks cannot throw the checked
            // SQLException.
            throw new RuntimeException(e);
        }
        afterCreate(database, connectionSource);
	}
	
	public abstract void afterCreate(SQLiteDatabase database, ConnectionSource connectionSource);

	public abstract void upgradeTables(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException;
	
	@Override
	public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			Log.i("DatabaseHelper", "onUpgrade");
			upgradeTables(database, connectionSource, oldVersion, newVersion);
		} catch (SQLException e) {
			Log.e("DatabaseHelper", "Can't upgrade database", e);
			throw new RuntimeException(e);
		}
	}
}
