/*
 * Stores ad install tasks as rows of one SQLite table and maps them to and from AppAd objects. The
 * constructor creates the table if it is absent, so later queries can assume it exists until
 * dropTable removes it. Readers select rows by id, by service value, by request type or by finish
 * state, and copy each column into a new AppAd. Writers either upsert a whole AppAd by id or
 * change a few columns of one row, such as the finish state, stateJson and the dates. Each
 * database method gets its own database from the shared LocalStore, passes it (and any cursor) to
 * closeDb in a finally block, and prints and swallows any exception, so callers see an empty list,
 * null, -1, 0 or no change instead of an error.
 */
package com.lb.lbsdkwall.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lb.lbsdkwall.cache.LocalStore;
import com.lb.lbsdkwall.model.AppAd;
import com.lb.lbsdkwall.util.ParseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Apart from needing the table to exist, no method depends on another having run first; the only
 * fields are the helper, the table name and the public count.
 */
public class AdTaskDao {

    /**
     * Every statement concatenates this name into its SQL. The field initializer runs before the
     * constructor body, so the table created at construction always uses this default; reassigning
     * it later points all later calls at a table that exists only if createMessageDb is called
     * again.
     */
    public String tableName = "adTaskApp2";

    /**
     * Supplies the readable and writable databases and the closeDb call each method makes in its
     * finally block; no database or cursor is kept in a field between calls.
     */
    LocalStore dbHelper;

    /**
     * Creating the table here lets any method run on a fresh install without a separate setup
     * call; a failure to create it is only printed, and later queries then fail the same way.
     */
    public AdTaskDao(LocalStore dbHelper) {
        this.dbHelper = dbHelper;
        createMessageDb();
    }

    /**
     * Uses plain drop without IF EXISTS, so dropping a table that is already gone raises an error
     * that is printed and ignored. After a drop, every other method fails inside its try block
     * until createMessageDb runs again: readers return their empty or default values and writers
     * change nothing.
     */
    public void dropTable() {
        SQLiteDatabase sdb = null;
        try {
            sdb = dbHelper.getWritableDatabase();
            sdb.execSQL("drop table " + tableName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, null);
        }
    }

    /**
     * IF NOT EXISTS makes the call repeatable, but it never alters a table that already exists, so
     * a column added to this statement reaches only devices where the table is created fresh or
     * after dropTable.
     */
    public void createMessageDb() {
        SQLiteDatabase sdb = null;
        try {
            sdb = dbHelper.getWritableDatabase();
            // SQLite derives affinity from these type names: the varchar columns get TEXT, the int
            // and smallint ones INTEGER, and float(32) REAL, while the sizes in parentheses are
            // not enforced. The id primary key is text, which is why readers parse it back to an
            // int; createDate and updateDate are text too and are parsed into longs on read.
            sdb.execSQL("create TABLE IF NOT EXISTS " + tableName + " ( id  varchar(64) PRIMARY KEY,appName  " +
                    "varchar(64),adTitle  varchar(512),appIcon  varchar(512),appPackageName  " +
                    "varchar(255),appDownUrl  varchar(512),appPresentUrl  varchar(512),appPresent  " +
                    "varchar(1024),appSize  varchar(64),appVersion  varchar(32),installPoint  " +
                    "float(32),installHowDo  varchar(512),installCue  varchar(512),installTaste  " +
                    "varchar(32),installCount  int(11),signArr  varchar(512),depthArr  varchar(512),finish  " +
                    "int(11),depthFinish  int(11),stateJson  varchar(512),createDate " +
                    "varchar(64),updateDate varchar(64), progressState int(11), isNowSign int(11), progressNextDate varchar" +
                    "(32), service int(11), requestType int(11),adType smallint(2)  ) ");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, null);
        }
    }

    /** Number of tasks in the last loaded list (the list loader resets it to 0). */
    public int taskCount;

    public void setTaskCount(int count) {
        this.taskCount = count;
    }

    /**
     * Removes every row whose service column equals the argument, so clear(1) leaves service-0
     * rows untouched. The value is bound as a string, but the column's INTEGER affinity converts
     * "1" to 1 before comparing, so the match is numeric.
     */
    public void clear(int service) {
        String sql = "delete from " + tableName + " where service=?";
        SQLiteDatabase sdb = null;
        try {
            sdb = dbHelper.getWritableDatabase();
            sdb.execSQL(sql, new String[]{String.valueOf(service)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, null);
        }
    }

    /**
     * Deletes all rows with the given service; a value that no row holds deletes nothing and is
     * not an error.
     */
    public void deleteByService(int service) {
        String sql = "delete from " + tableName + " where service=? ";
        SQLiteDatabase sdb = null;
        try {
            sdb = dbHelper.getWritableDatabase();
            sdb.execSQL(sql, new String[]{String.valueOf(service)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, null);
        }
    }

    /**
     * Returns the stored requestType of the task, or -1 when it is not found.
     */
    public int getRequestType(int taskId) {
        Cursor c = null;
        SQLiteDatabase sdb = null;
        // Starting at -1 means the result is -1 both when no row has this id and when the query
        // throws before a row is read.
        int requestType = -1;
        try {
            sdb = dbHelper.getReadableDatabase();
            c = sdb.rawQuery("select requestType from " + tableName + "  where id=? ", new String[]{String
                    .valueOf(taskId)});
            // id is the primary key, so at most one row can match and a single moveToNext is
            // enough.
            if (c.moveToNext()) {
                requestType = c.getInt(c.getColumnIndex("requestType"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, c);
        }
        return requestType;
    }

    /**
     * Loads every row regardless of service or finish state, in whatever order SQLite returns
     * them, since the query has no ORDER BY.
     */
    public List<AppAd> getAll() {
        SQLiteDatabase sdb = null;
        Cursor c = null;
        // Created before the try, so the method returns an empty list rather than null when the
        // table is empty or missing.
        List<AppAd> list = new ArrayList<>();
        try {
            sdb = dbHelper.getReadableDatabase();
            c = sdb.rawQuery("select * from " + tableName + "  ", null);
            while (c.moveToNext()) {

                // The id column has text affinity, so the value is read as a string and converted
                // by ParseUtils rather than with getInt.
                int appId = ParseUtils.parseInt(c.getString(c.getColumnIndex("id")));
                String appName = c.getString(c.getColumnIndex("appName"));
                String adTitle = c.getString(c.getColumnIndex("adTitle"));
                String appIcon = c.getString(c.getColumnIndex("appIcon"));
                String appPackageName = c.getString(c.getColumnIndex("appPackageName"));
                String appDownUrl = c.getString(c.getColumnIndex("appDownUrl"));
                String appPresentUrl = c.getString(c.getColumnIndex("appPresentUrl"));
                String appPresent = c.getString(c.getColumnIndex("appPresent"));
                String appSize = c.getString(c.getColumnIndex("appSize"));
                String appVersion = c.getString(c.getColumnIndex("appVersion"));
                float installPoint = c.getFloat(c.getColumnIndex("installPoint"));
                String installHowDo = c.getString(c.getColumnIndex("installHowDo"));
                String installCue = c.getString(c.getColumnIndex("installCue"));
                String installTaste = c.getString(c.getColumnIndex("installTaste"));
                String signArr = c.getString(c.getColumnIndex("signArr"));
                String depthArr = c.getString(c.getColumnIndex("depthArr"));
                int finish = c.getInt(c.getColumnIndex("finish"));
                int depthFinish = c.getInt(c.getColumnIndex("depthFinish"));
                String stateJson = c.getString(c.getColumnIndex("stateJson"));
                // Dates are stored as text and parsed here; createDate becomes the ad's start time
                // and updateDate its end time, so any writer of createDate also changes what
                // readers call startTime.
                long createDate = ParseUtils.parseLong(c.getString(c.getColumnIndex("createDate")));
                long updateDate = ParseUtils.parseLong(c.getString(c.getColumnIndex("updateDate")));

                int installCount = c.getInt(c.getColumnIndex("installCount"));
                int pointState = c.getInt(c.getColumnIndex("progressState"));
                int isNowSign = c.getInt(c.getColumnIndex("isNowSign"));
                int requestType = c.getInt(c.getColumnIndex("requestType"));
                int adType = c.getInt(c.getColumnIndex("adType"));
                String progressNextDate = c.getString(c.getColumnIndex("progressNextDate"));

                AppAd ad = new AppAd();
                ad.setId(appId);
                ad.setAppName(appName);
                ad.setAdTitle(adTitle);
                ad.setAppIcon(appIcon);
                ad.setAppPackageName(appPackageName);
                ad.setAppDownUrl(appDownUrl);
                ad.setAppPresentUrl(appPresentUrl);
                ad.setAppPresent(appPresent);
                ad.setAppSize(appSize);
                ad.setAppVersion(appVersion);
                ad.setInstallPoint(installPoint);
                ad.setInstallHowDo(installHowDo);
                ad.setInstallCue(installCue);
                ad.setInstallTaste(installTaste);
                ad.setSignArr(signArr);
                ad.setDepthArr(depthArr);
                ad.setFinish(finish);
                ad.setDepthFinish(depthFinish);
                ad.setStateJson(stateJson);
                ad.setStartTime(createDate);
                ad.setEndTime(updateDate);

                ad.setInstallCount(installCount);

                ad.setProgressState(pointState);

                // allPoint is derived, not stored: it is the sum of three values read back from
                // the ad just filled, taken after every column has been copied in so the getters
                // see this row's values.
                ad.setAllPoint(ad.getSignSumPoint() + ad.getInstallPoint() + ad.getDepthSumPoint());
                ad.setNowSign(isNowSign);
                ad.setProgressNextDate(progressNextDate);
                ad.setRequestType(requestType);
                ad.setAdType(adType);
                list.add(ad);
            }

        } catch (Exception e) {
            // A failure is only printed; the list returned below keeps the rows mapped before it,
            // so a short list may also mean the loop stopped early.
            e.printStackTrace();
        } finally {
            // Runs on both the success and the error path and hands the cursor to closeDb along
            // with the database.
            dbHelper.closeDb(sdb, c);
        }
        return list;
    }

    /**
     * Tasks with finish&lt;=1 and service 0 of the given request type, ordered by finish.
     */
    public List<AppAd> getUnfinishedByRequestType(int requestType) {
        SQLiteDatabase sdb = null;
        Cursor c = null;
        List<AppAd> list = new ArrayList<>();

        try {
            sdb = dbHelper.getReadableDatabase();

            // Only service-0 rows of this request type are read. finish<=1 keeps rows left at 0
            // and rows set to 1 by markFinished while dropping rows set to 2 by markFailed, and
            // ordering by finish lists the 0 rows before the 1 rows. The request type is written
            // into the SQL text as a number, so the empty argument array binds nothing.
            String sql = "select * from " + tableName + " where finish<=1 and service = 0 and requestType=" +
                    requestType +
                    " order by finish ";
            c = sdb.rawQuery(sql, new String[0]);

            while (c.moveToNext()) {

                int appId = ParseUtils.parseInt(c.getString(c.getColumnIndex("id")));
                String appName = c.getString(c.getColumnIndex("appName"));
                String adTitle = c.getString(c.getColumnIndex("adTitle"));
                String appIcon = c.getString(c.getColumnIndex("appIcon"));
                String appPackageName = c.getString(c.getColumnIndex("appPackageName"));
                String appDownUrl = c.getString(c.getColumnIndex("appDownUrl"));
                String appPresentUrl = c.getString(c.getColumnIndex("appPresentUrl"));
                String appPresent = c.getString(c.getColumnIndex("appPresent"));
                String appSize = c.getString(c.getColumnIndex("appSize"));
                String appVersion = c.getString(c.getColumnIndex("appVersion"));
                float installPoint = c.getFloat(c.getColumnIndex("installPoint"));
                String installHowDo = c.getString(c.getColumnIndex("installHowDo"));
                String installCue = c.getString(c.getColumnIndex("installCue"));
                String installTaste = c.getString(c.getColumnIndex("installTaste"));
                String signArr = c.getString(c.getColumnIndex("signArr"));
                String depthArr = c.getString(c.getColumnIndex("depthArr"));
                int finish = c.getInt(c.getColumnIndex("finish"));
                int depthFinish = c.getInt(c.getColumnIndex("depthFinish"));
                String stateJson = c.getString(c.getColumnIndex("stateJson"));
                long createDate = ParseUtils.parseLong(c.getString(c.getColumnIndex("createDate")));
                long updateDate = ParseUtils.parseLong(c.getString(c.getColumnIndex("updateDate")));

                int installCount = c.getInt(c.getColumnIndex("installCount"));
                int pointState = c.getInt(c.getColumnIndex("progressState"));
                int isNowSign = c.getInt(c.getColumnIndex("isNowSign"));
                int adType = c.getInt(c.getColumnIndex("adType"));
                String progressNextDate = c.getString(c.getColumnIndex("progressNextDate"));

                AppAd ad = new AppAd();
                ad.setId(appId);
                ad.setAppName(appName);
                ad.setAdTitle(adTitle);
                ad.setAppIcon(appIcon);
                ad.setAppPackageName(appPackageName);
                ad.setAppDownUrl(appDownUrl);
                ad.setAppPresentUrl(appPresentUrl);
                ad.setAppPresent(appPresent);
                ad.setAppSize(appSize);
                ad.setAppVersion(appVersion);
                ad.setInstallPoint(installPoint);
                ad.setInstallHowDo(installHowDo);
                ad.setInstallCue(installCue);
                ad.setInstallTaste(installTaste);
                ad.setSignArr(signArr);
                ad.setDepthArr(depthArr);
                ad.setFinish(finish);
                ad.setDepthFinish(depthFinish);
                ad.setStateJson(stateJson);
                ad.setStartTime(createDate);
                ad.setEndTime(updateDate);

                ad.setInstallCount(installCount);

                ad.setProgressState(pointState);

                ad.setAllPoint(ad.getSignSumPoint() + ad.getInstallPoint() + ad.getDepthSumPoint());
                ad.setNowSign(isNowSign);
                ad.setProgressNextDate(progressNextDate);
                // requestType is not read from the cursor in this method; the parameter is used
                // instead, which equals the column because the WHERE clause matched on it.
                ad.setRequestType(requestType);
                ad.setAdType(adType);
                list.add(ad);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, c);
        }
        return list;
    }

    /**
     * Tasks with finish&lt;=1 and the given service value, ordered by finish.
     */
    public List<AppAd> getUnfinishedByService(int service) {
        SQLiteDatabase sdb = null;
        Cursor c = null;
        List<AppAd> list = new ArrayList<>();
        try {
            sdb = dbHelper.getReadableDatabase();
            // Unlike the request-type reader, this one accepts any service value and any request
            // type and reads requestType from each row. With service 1, rows at finish 0 come
            // first, then finish 1, and rows at finish 2 are left out.
            String sql = "select * from " + tableName + " where finish<=1 and service = ? order by finish ";
            c = sdb.rawQuery(sql, new String[]{String.valueOf(service)});
            while (c.moveToNext()) {

                int appId = ParseUtils.parseInt(c.getString(c.getColumnIndex("id")));
                String appName = c.getString(c.getColumnIndex("appName"));
                String adTitle = c.getString(c.getColumnIndex("adTitle"));
                String appIcon = c.getString(c.getColumnIndex("appIcon"));
                String appPackageName = c.getString(c.getColumnIndex("appPackageName"));
                String appDownUrl = c.getString(c.getColumnIndex("appDownUrl"));
                String appPresentUrl = c.getString(c.getColumnIndex("appPresentUrl"));
                String appPresent = c.getString(c.getColumnIndex("appPresent"));
                String appSize = c.getString(c.getColumnIndex("appSize"));
                String appVersion = c.getString(c.getColumnIndex("appVersion"));
                float installPoint = c.getFloat(c.getColumnIndex("installPoint"));
                String installHowDo = c.getString(c.getColumnIndex("installHowDo"));
                String installCue = c.getString(c.getColumnIndex("installCue"));
                String installTaste = c.getString(c.getColumnIndex("installTaste"));
                String signArr = c.getString(c.getColumnIndex("signArr"));
                String depthArr = c.getString(c.getColumnIndex("depthArr"));
                int finish = c.getInt(c.getColumnIndex("finish"));
                int depthFinish = c.getInt(c.getColumnIndex("depthFinish"));
                String stateJson = c.getString(c.getColumnIndex("stateJson"));
                long createDate = ParseUtils.parseLong(c.getString(c.getColumnIndex("createDate")));
                long updateDate = ParseUtils.parseLong(c.getString(c.getColumnIndex("updateDate")));
                int installCount = c.getInt(c.getColumnIndex("installCount"));
                int pointState = c.getInt(c.getColumnIndex("progressState"));
                int isNowSign = c.getInt(c.getColumnIndex("isNowSign"));
                String progressNextDate = c.getString(c.getColumnIndex("progressNextDate"));
                int requestType = c.getInt(c.getColumnIndex("requestType"));
                int adType = c.getInt(c.getColumnIndex("adType"));

                AppAd ad = new AppAd();
                ad.setId(appId);
                ad.setAppName(appName);
                ad.setAdTitle(adTitle);
                ad.setAppIcon(appIcon);
                ad.setAppPackageName(appPackageName);
                ad.setAppDownUrl(appDownUrl);
                ad.setAppPresentUrl(appPresentUrl);
                ad.setAppPresent(appPresent);
                ad.setAppSize(appSize);
                ad.setAppVersion(appVersion);
                ad.setInstallPoint(installPoint);
                ad.setInstallHowDo(installHowDo);
                ad.setInstallCue(installCue);
                ad.setInstallTaste(installTaste);
                ad.setSignArr(signArr);
                ad.setDepthArr(depthArr);
                ad.setFinish(finish);
                ad.setDepthFinish(depthFinish);
                ad.setStateJson(stateJson);
                ad.setStartTime(createDate);
                ad.setEndTime(updateDate);

                ad.setInstallCount(installCount);

                ad.setProgressState(pointState);

                ad.setAllPoint(ad.getSignSumPoint() + ad.getInstallPoint() + ad.getDepthSumPoint());
                ad.setNowSign(isNowSign);
                ad.setProgressNextDate(progressNextDate);
                ad.setRequestType(requestType);
                ad.setAdType(adType);
                list.add(ad);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, c);
        }
        return list;
    }

    /**
     * Reads service-1 tasks past their initial state: finish>=1 keeps rows marked finished (1) and
     * failed (2), the opposite cut from the finish<=1 readers, with which it shares only finish 1.
     */
    public List<AppAd> getServiceTasks() {
        SQLiteDatabase sdb = null;
        Cursor c = null;
        List<AppAd> list = new ArrayList<>();
        try {
            sdb = dbHelper.getReadableDatabase();
            // Rows come back ordered by progressState ascending; rows with equal progressState
            // have no defined order among themselves.
            String sql = "select * from " + tableName + " where finish>=1 and service=1 " +
                    " order by progressState  ";
            c = sdb.rawQuery(sql, null);

            while (c.moveToNext()) {

                int appId = ParseUtils.parseInt(c.getString(c.getColumnIndex("id")));
                String appName = c.getString(c.getColumnIndex("appName"));
                String adTitle = c.getString(c.getColumnIndex("adTitle"));
                String appIcon = c.getString(c.getColumnIndex("appIcon"));
                String appPackageName = c.getString(c.getColumnIndex("appPackageName"));
                String appDownUrl = c.getString(c.getColumnIndex("appDownUrl"));
                String appPresentUrl = c.getString(c.getColumnIndex("appPresentUrl"));
                String appPresent = c.getString(c.getColumnIndex("appPresent"));
                String appSize = c.getString(c.getColumnIndex("appSize"));
                String appVersion = c.getString(c.getColumnIndex("appVersion"));
                float installPoint = c.getFloat(c.getColumnIndex("installPoint"));
                String installHowDo = c.getString(c.getColumnIndex("installHowDo"));
                String installCue = c.getString(c.getColumnIndex("installCue"));
                String installTaste = c.getString(c.getColumnIndex("installTaste"));
                String signArr = c.getString(c.getColumnIndex("signArr"));
                String depthArr = c.getString(c.getColumnIndex("depthArr"));
                int finish = c.getInt(c.getColumnIndex("finish"));
                int depthFinish = c.getInt(c.getColumnIndex("depthFinish"));
                String stateJson = c.getString(c.getColumnIndex("stateJson"));
                long createDate = ParseUtils.parseLong(c.getString(c.getColumnIndex("createDate")));
                long updateDate = ParseUtils.parseLong(c.getString(c.getColumnIndex("updateDate")));
                int installCount = c.getInt(c.getColumnIndex("installCount"));
                int pointState = c.getInt(c.getColumnIndex("progressState"));
                int isNowSign = c.getInt(c.getColumnIndex("isNowSign"));
                String progressNextDate = c.getString(c.getColumnIndex("progressNextDate"));
                int requestType = c.getInt(c.getColumnIndex("requestType"));
                int adType = c.getInt(c.getColumnIndex("adType"));

                AppAd ad = new AppAd();
                ad.setId(appId);
                ad.setAppName(appName);
                ad.setAdTitle(adTitle);
                ad.setAppIcon(appIcon);
                ad.setAppPackageName(appPackageName);
                ad.setAppDownUrl(appDownUrl);
                ad.setAppPresentUrl(appPresentUrl);
                ad.setAppPresent(appPresent);
                ad.setAppSize(appSize);
                ad.setAppVersion(appVersion);
                ad.setInstallPoint(installPoint);
                ad.setInstallHowDo(installHowDo);
                ad.setInstallCue(installCue);
                ad.setInstallTaste(installTaste);
                ad.setSignArr(signArr);
                ad.setDepthArr(depthArr);
                ad.setFinish(finish);
                ad.setDepthFinish(depthFinish);
                ad.setStateJson(stateJson);
                ad.setStartTime(createDate);
                ad.setEndTime(updateDate);

                ad.setInstallCount(installCount);

                ad.setProgressState(pointState);

                ad.setAllPoint(ad.getSignSumPoint() + ad.getInstallPoint() + ad.getDepthSumPoint());
                ad.setNowSign(isNowSign);
                ad.setProgressNextDate(progressNextDate);
                ad.setRequestType(requestType);
                ad.setAdType(adType);
                list.add(ad);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, c);
        }
        return list;
    }


    /**
     * The argument is used for setId instead of reading the id column, since the WHERE clause
     * already matched it, so the text-to-int parse of the list readers is not needed here.
     */
    public AppAd getById(int appId) {
        SQLiteDatabase sdb = null;
        Cursor c = null;
        // Starts null, so the method returns null both when no row has this id and when the query
        // throws before the AppAd is created; callers must check for null.
        AppAd ad = null;
        try {
            sdb = dbHelper.getReadableDatabase();
            c = sdb.rawQuery("select * from " + tableName + "  where id = ?", new String[]{String.valueOf(appId)});

            if (c.moveToNext()) {

                String appName = c.getString(c.getColumnIndex("appName"));
                String adTitle = c.getString(c.getColumnIndex("adTitle"));
                String appIcon = c.getString(c.getColumnIndex("appIcon"));
                String appPackageName = c.getString(c.getColumnIndex("appPackageName"));
                String appDownUrl = c.getString(c.getColumnIndex("appDownUrl"));
                String appPresentUrl = c.getString(c.getColumnIndex("appPresentUrl"));
                String appPresent = c.getString(c.getColumnIndex("appPresent"));
                String appSize = c.getString(c.getColumnIndex("appSize"));
                String appVersion = c.getString(c.getColumnIndex("appVersion"));
                float installPoint = c.getFloat(c.getColumnIndex("installPoint"));
                String installHowDo = c.getString(c.getColumnIndex("installHowDo"));
                String installCue = c.getString(c.getColumnIndex("installCue"));
                String installTaste = c.getString(c.getColumnIndex("installTaste"));
                String signArr = c.getString(c.getColumnIndex("signArr"));
                String depthArr = c.getString(c.getColumnIndex("depthArr"));
                int finish = c.getInt(c.getColumnIndex("finish"));
                int depthFinish = c.getInt(c.getColumnIndex("depthFinish"));
                String stateJson = c.getString(c.getColumnIndex("stateJson"));
                long createDate = ParseUtils.parseLong(c.getString(c.getColumnIndex("createDate")));
                long updateDate = ParseUtils.parseLong(c.getString(c.getColumnIndex("updateDate")));
                int installCount = c.getInt(c.getColumnIndex("installCount"));
                int pointState = c.getInt(c.getColumnIndex("progressState"));
                int isNowSign = c.getInt(c.getColumnIndex("isNowSign"));
                String progressNextDate = c.getString(c.getColumnIndex("progressNextDate"));
                int requestType = c.getInt(c.getColumnIndex("requestType"));
                int adType = c.getInt(c.getColumnIndex("adType"));
                ad = new AppAd();
                ad.setId(appId);
                ad.setAppName(appName);
                ad.setAdTitle(adTitle);
                ad.setAppIcon(appIcon);
                ad.setAppPackageName(appPackageName);
                ad.setAppDownUrl(appDownUrl);
                ad.setAppPresentUrl(appPresentUrl);
                ad.setAppPresent(appPresent);
                ad.setAppSize(appSize);
                ad.setAppVersion(appVersion);
                ad.setInstallPoint(installPoint);
                ad.setInstallHowDo(installHowDo);
                ad.setInstallCue(installCue);
                ad.setInstallTaste(installTaste);
                ad.setSignArr(signArr);
                ad.setDepthArr(depthArr);
                ad.setFinish(finish);
                ad.setDepthFinish(depthFinish);
                ad.setStateJson(stateJson);
                ad.setStartTime(createDate);
                ad.setEndTime(updateDate);

                ad.setInstallCount(installCount);

                ad.setProgressState(pointState);

                ad.setAllPoint(ad.getSignSumPoint() + ad.getInstallPoint() + ad.getDepthSumPoint());
                ad.setNowSign(isNowSign);
                ad.setProgressNextDate(progressNextDate);
                ad.setRequestType(requestType);
                ad.setAdType(adType);
            } else {
                ad = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, c);
        }
        return ad;
    }

    /**
     * Updates the task by id or inserts it; the service column is only written on insert.
     * Returns 1 when updated, 2 when inserted, 0 on failure or a null task.
     */
    public int upsertTask(AppAd msg, int service) {
        SQLiteDatabase sdb = null;
        // Stays 0 when msg is null, in which case no database is opened at all.
        int isSuc = 0;
        if (msg != null) {
            try {
                sdb = dbHelper.getWritableDatabase();

                // The same ContentValues serves the update and, on a miss, the insert, so both
                // paths store the same column values.
                ContentValues cv = new ContentValues();
                cv.put("id", msg.getId());
                cv.put("appName", msg.getAppName());
                cv.put("adTitle", msg.getAdTitle());
                cv.put("appIcon", msg.getAppIcon());
                cv.put("appPackageName", msg.getAppPackageName());
                cv.put("appDownUrl", msg.getAppDownUrl());
                cv.put("appPresentUrl", msg.getAppPresentUrl());
                cv.put("appPresent", msg.getAppPresent());
                cv.put("appSize", msg.getAppSize());
                cv.put("appVersion", msg.getAppVersion());
                // The float is widened to double for ContentValues; it lands in the REAL column
                // and comes back through getFloat in the readers.
                cv.put("installPoint", Double.valueOf(msg.getInstallPoint()));
                cv.put("installHowDo", msg.getInstallHowDo());
                cv.put("installCue", msg.getInstallCue());
                cv.put("installTaste", msg.getInstallTaste());
                cv.put("signArr", msg.getSignArr());
                cv.put("depthArr", msg.getDepthArr());
                cv.put("finish", msg.getFinish());
                cv.put("depthFinish", msg.getDepthFinish());
                cv.put("stateJson", msg.getStateJson());
                // startTime goes into createDate and endTime into updateDate, the reverse of the
                // readers' mapping, so a task read and saved again keeps its dates.
                cv.put("createDate", msg.getStartTime());
                cv.put("updateDate", msg.getEndTime());
                cv.put("installCount", msg.getInstallCount());
                cv.put("progressState", msg.getProgressState());
                cv.put("isNowSign", msg.getNowSign());
                cv.put("progressNextDate", msg.getProgressNextDate());
                cv.put("requestType", msg.getRequestType());
                cv.put("adType", msg.getAdType());
                // The update is tried first, matched on the text id; a count of 0 means no row has
                // this id yet.
                int rowCount = sdb.update(
                        tableName, cv, "id = ?", new String[]{
                                String.valueOf(msg.getId())});

                if (rowCount == 0) {
                    // Because service is added only here, a task first stored with service 0 and
                    // later upserted through this method with 1 keeps service 0.
                    cv.put("service", service);
                    sdb.insert(tableName, null, cv);
                    // 2 reports that a new row was created; 1 below reports that an existing row
                    // had its columns overwritten.
                    isSuc = 2;
                } else {
                    isSuc = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isSuc = 0;
            } finally {
                dbHelper.closeDb(sdb, null);
            }
        }
        return isSuc;
    }

    /**
     * Updates the task by id, service included, or inserts it.
     * Returns 1 when updated, 2 when inserted, 0 on failure or a null task.
     */
    public int upsertTaskWithService(AppAd msg, int service) {
        SQLiteDatabase sdb = null;
        int isSuc = 0;
        if (msg != null) {
            try {
                sdb = dbHelper.getWritableDatabase();

                ContentValues cv = new ContentValues();
                cv.put("id", msg.getId());
                cv.put("appName", msg.getAppName());
                cv.put("adTitle", msg.getAdTitle());
                cv.put("appIcon", msg.getAppIcon());
                cv.put("appPackageName", msg.getAppPackageName());
                cv.put("appDownUrl", msg.getAppDownUrl());
                cv.put("appPresentUrl", msg.getAppPresentUrl());
                cv.put("appPresent", msg.getAppPresent());
                cv.put("appSize", msg.getAppSize());
                cv.put("appVersion", msg.getAppVersion());
                cv.put("installPoint", Double.valueOf(msg.getInstallPoint()));
                cv.put("installHowDo", msg.getInstallHowDo());
                cv.put("installCue", msg.getInstallCue());
                cv.put("installTaste", msg.getInstallTaste());
                cv.put("signArr", msg.getSignArr());
                cv.put("depthArr", msg.getDepthArr());
                cv.put("finish", msg.getFinish());
                cv.put("depthFinish", msg.getDepthFinish());
                cv.put("stateJson", msg.getStateJson());
                cv.put("createDate", msg.getStartTime());
                cv.put("updateDate", msg.getEndTime());
                cv.put("installCount", msg.getInstallCount());
                cv.put("progressState", msg.getProgressState());
                cv.put("isNowSign", msg.getNowSign());
                cv.put("progressNextDate", msg.getProgressNextDate());
                // Putting service in the values before the update means an existing row's service
                // is overwritten too: a row stored with 0 and saved here with 1 becomes 1, moving
                // it out of the service-0 request-type reader and into the service-1 queries.
                cv.put("service", service);
                cv.put("requestType", msg.getRequestType());
                cv.put("adType", msg.getAdType());
                int rowCount = sdb.update(
                        tableName, cv, "id = ?", new String[]{
                                String.valueOf(msg.getId())});

                // The insert reuses the same values, service included, so both paths store the
                // given service.
                if (rowCount == 0) {
                    sdb.insert(tableName, null, cv);
                    isSuc = 2;
                } else {
                    isSuc = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isSuc = 0;
            } finally {
                dbHelper.closeDb(sdb, null);
            }
        }
        return isSuc;
    }


    /**
     * Sets finish and installCount to 1 and writes the time into createDate, which readers expose
     * as the start time. Finish 1 still matches the finish<=1 readers and also the finish>=1
     * service query.
     */
    public void markFinished(int taskId, String finishedTime) {
        String sql = "update " + tableName + " set createDate=? ,finish=1,installCount=1 where id = ?";
        SQLiteDatabase sdb = null;
        try {
            sdb = dbHelper.getWritableDatabase();
            // The bind order follows the placeholders: the time first, then the id.
            sdb.execSQL(sql, new String[]{finishedTime, String.valueOf(taskId)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, null);
        }
    }

    /**
     * Same as markFinished but with finish 2, which drops the task from both finish<=1 readers
     * while keeping it in getServiceTasks when its service is 1.
     */
    public void markFailed(int taskId, String finishedTime) {
        String sql = "update " + tableName + " set createDate=? ,finish=2,installCount=1 where id = ?";
        SQLiteDatabase sdb = null;
        try {
            sdb = dbHelper.getWritableDatabase();
            sdb.execSQL(sql, new String[]{finishedTime, String.valueOf(taskId)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, null);
        }
    }

    /**
     * Replaces only stateJson and leaves dates and flags alone; an id with no row changes nothing
     * and raises no error.
     */
    public void updateStateJson(int taskId, String stateJson) {
        String sql = "update " + tableName + " set stateJson=?   where id = ?";
        SQLiteDatabase sdb = null;
        try {
            sdb = dbHelper.getWritableDatabase();
            sdb.execSQL(sql, new String[]{stateJson, String.valueOf(taskId)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, null);
        }
    }

    /**
     * Writes updateDate (read back as the end time) and stateJson and sets isNowSign to 1 in one
     * statement, so the three change together.
     */
    public void updateProgress(int taskId, String stateJson, String updateDate) {
        String sql = "update " + tableName + " set updateDate=?, stateJson =?,isNowSign=1  where id = ?";
        SQLiteDatabase sdb = null;
        try {
            sdb = dbHelper.getWritableDatabase();
            // The arguments must follow the placeholder order: updateDate, then stateJson, then
            // the id.
            sdb.execSQL(sql, new String[]{updateDate, stateJson, String.valueOf(taskId)});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, null);
        }
    }

    /**
     * Returns every stored id parsed from its text form; with no ORDER BY the order is whatever
     * SQLite yields, and an error leaves only the ids read before it.
     */
    public List<Integer> getAllIds() {
        SQLiteDatabase sdb = null;
        Cursor c = null;
        List<Integer> list = new ArrayList<>();
        try {
            sdb = dbHelper.getReadableDatabase();
            c = sdb.rawQuery("select id from " + tableName, null);
            while (c.moveToNext()) {
                int id = ParseUtils.parseInt(c.getString(c.getColumnIndex("id")));
                list.add(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dbHelper.closeDb(sdb, c);
        }
        return list;
    }

}
