/*
 * Keeps one helper for the "lbwall.db" file and shares one open connection among callers by
 * counting them. getInstance builds the helper lazily from the application context.
 * getReadableDatabase2 and getWritableDatabase2 open the connection only for the first of
 * overlapping users, and closeDatabase closes it only when the count falls back to zero, so each
 * open call needs exactly one matching closeDatabase.
 */
package com.lb.lbsdkwall.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lb.lbsdkwall.util.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public class LbWallDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "lbwall.db";
    private static LbWallDatabaseHelper instance =   null;
    private static final int version = 2;
    SQLiteDatabase mDatabase =   null;
    AtomicInteger mOpenCounter =   new AtomicInteger( 0 );

    public synchronized static LbWallDatabaseHelper getInstance(Context ctx) {

        if (instance == null) {
            init(ctx); // dbhelper单例模式
        }
        return instance;
    }

    public synchronized static void init(Context cx) {
        // Taking the application context keeps the singleton from holding an Activity; calling
        // init directly replaces any existing instance.
        instance = new LbWallDatabaseHelper(cx.getApplicationContext());
    }

    LbWallDatabaseHelper(Context context){
        super(context,DB_NAME, null, version);
    }

    public void onCreate(SQLiteDatabase db) {

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Every version change drops adTaskApp; a failure here is only printed, so the upgrade
            // still completes.
            db.execSQL("drop table adTaskApp");
            Logger.log("升级数据库");
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = oldVersion; i < newVersion; i++) {
        }
    }

    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    public synchronized SQLiteDatabase getReadableDatabase2() {
        // Because the whole method is synchronized, two callers cannot both see 1 and open twice;
        // a later read or write call reuses whatever connection the first caller opened, even if
        // that one was of the other kind.
        if ( mOpenCounter.incrementAndGet() ==   1 ) {
            // Opening new database
            mDatabase =   getReadableDatabase();
        }
        assert  mDatabase !=   null;
        return  mDatabase;
    }

    public synchronized SQLiteDatabase getWritableDatabase2() {
        if ( mOpenCounter.incrementAndGet() ==   1 ) {
            // Opening new database
            mDatabase =   getWritableDatabase();
        }
        assert  mDatabase !=   null;
        return  mDatabase;
    }


    public synchronized void closeDatabase() {
        if ( mOpenCounter.decrementAndGet() ==   0 ) {
            // Closing database
            if (mDatabase != null)
                mDatabase.close();
        }
    }
}
