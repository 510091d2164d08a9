/*
 * Wraps a SQLiteOpenHelper for app_info.db; the database field stays null until open is called, so
 * callers must open before running any SQL.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The linked apps: table1 holds the package and label of each app selected in AppInfoActivity.
 */
public class AppDatabase {
    public static final String DATABASE_NAME = "app_info.db";

    public final Context context;
    public final SQLiteOpenHelper helper;
    public SQLiteDatabase database;

    public AppDatabase(Context context) {
        this.context = context;
        // Schema version 1: onCreate runs only when app_info.db does not exist yet, and it creates
        // table1 keyed by package name, so each package can appear at most once.
        this.helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table table1 (pkg_name text primary key, app_name text);");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void open(boolean writable) {
        // Each call reassigns database, so whichever mode was opened last is the handle callers
        // see.
        database = writable ? helper.getWritableDatabase() : helper.getReadableDatabase();
    }
}
