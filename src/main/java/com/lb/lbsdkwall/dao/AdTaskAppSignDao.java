/*
 * Stores sign tasks in the SQLite table adTaskAppSign, one row per task keyed by the text column
 * id, and maps rows to and from SignTask objects. The constructor creates the table if it is
 * missing, so the object must be built before any query. Each method borrows a database from
 * LocalStore and passes it, with any cursor, to closeDb in a finally block. Reads return an empty
 * list or null when nothing matches or an error is caught; saveAppSign upserts by id, and
 * updateSignState marks a single row as signed.
 */
package com.lb.lbsdkwall.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lb.lbsdkwall.cache.LocalStore;
import com.lb.lbsdkwall.model.SignTask;
import com.lb.lbsdkwall.util.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class AdTaskAppSignDao {
    LocalStore dbManager;
    /**
     * Public and mutable, so changing it redirects every later query; the table created in the
     * constructor always uses the initial value.
     */
    public String tableName = "adTaskAppSign";

    public AdTaskAppSignDao(LocalStore databaseManager) {
        this.dbManager = databaseManager;
        // Creating the table here lets every query assume it exists; a creation failure is only
        // printed, leaving the object usable while later calls fail inside their own catch blocks.
        createMessageDb();
    }

    public void createMessageDb() {
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = this.dbManager.getWritableDatabase();
            // index is back-quoted because INDEX is an SQL keyword. taskId, createDate and
            // updateDate are declared varchar, so SQLite's text affinity stores the numbers
            // written into them as text, which is why the readers fetch them as strings and parse
            // them.
            sQLiteDatabase.execSQL("create TABLE IF NOT EXISTS " + this.tableName + " ( id  varchar(64) PRIMARY KEY,taskId  varchar(64) ,appName  varchar(64),adTitle  varchar(512),appIcon  varchar(512),appPackageName  varchar(255),appDownUrl  varchar(512),appPresentUrl  varchar(512),appPresent  varchar(1024),appSize  varchar(64),appVersion  varchar(32),signArr  varchar(512),`index`  int(11),day  int(11),taste  int(11),point  float(11),howDo  varchar(64),cue  varchar(64),nextDate  varchar(32),state  int(11),isNowSign int(11),stateJson varchar(64), allPoint float(11), createDate varchar(64), updateDate varchar(64), progressState int(11),finish int(11) ) ");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            this.dbManager.closeDb(sQLiteDatabase, null);
        }
    }

    /**
     * With pendingOnly true, only rows with state below 1 other than -2 are kept: states 0 and -1
     * pass, while 1 and -2 are dropped. Both branches sort by state descending and then by id, so
     * for example a 0 row comes before a -1 row.
     */
    public List<SignTask> queryAppSigns(boolean pendingOnly) {
        List<SignTask> arrayList = new ArrayList();
        SQLiteDatabase sQLiteDatabase = null;
        Cursor rawQuery = null;
        try {
            sQLiteDatabase = this.dbManager.getReadableDatabase();
            if (pendingOnly) {
                rawQuery = sQLiteDatabase.rawQuery("select * from " + this.tableName + " where state < 1  and state != -2 order by state desc,id ", null);
            } else {
                rawQuery = sQLiteDatabase.rawQuery("select * from " + this.tableName + "  order by state desc,id ", null);
            }
            // Columns are looked up by name on every row, so their order in the table does not
            // matter; nextDate fills the task's sign date and point fills its day point.
            while (rawQuery.moveToNext()) {
                String id = rawQuery.getString(rawQuery.getColumnIndex("id"));
                // Read as a string and converted, since the varchar column holds the integer as
                // text.
                int taskId = ParseUtils.parseInt(rawQuery.getString(rawQuery.getColumnIndex("taskId")));
                String appName = rawQuery.getString(rawQuery.getColumnIndex("appName"));
                String adTitle = rawQuery.getString(rawQuery.getColumnIndex("adTitle"));
                String appIcon = rawQuery.getString(rawQuery.getColumnIndex("appIcon"));
                String appPackageName = rawQuery.getString(rawQuery.getColumnIndex("appPackageName"));
                String appDownUrl = rawQuery.getString(rawQuery.getColumnIndex("appDownUrl"));
                String appPresentUrl = rawQuery.getString(rawQuery.getColumnIndex("appPresentUrl"));
                String appPresent = rawQuery.getString(rawQuery.getColumnIndex("appPresent"));
                String appSize = rawQuery.getString(rawQuery.getColumnIndex("appSize"));
                String appVersion = rawQuery.getString(rawQuery.getColumnIndex("appVersion"));
                String signArr = rawQuery.getString(rawQuery.getColumnIndex("signArr"));
                // The cursor reports the column under its bare name, "index"; the back-quotes are
                // needed only inside SQL text.
                int index = rawQuery.getInt(rawQuery.getColumnIndex("index"));
                int day = rawQuery.getInt(rawQuery.getColumnIndex("day"));
                int taste = rawQuery.getInt(rawQuery.getColumnIndex("taste"));
                float point = rawQuery.getFloat(rawQuery.getColumnIndex("point"));
                String howDo = rawQuery.getString(rawQuery.getColumnIndex("howDo"));
                String cue = rawQuery.getString(rawQuery.getColumnIndex("cue"));
                String nextDate = rawQuery.getString(rawQuery.getColumnIndex("nextDate"));
                int state = rawQuery.getInt(rawQuery.getColumnIndex("state"));
                int isNowSign = rawQuery.getInt(rawQuery.getColumnIndex("isNowSign"));
                String stateJson = rawQuery.getString(rawQuery.getColumnIndex("stateJson"));
                float allPoint = rawQuery.getFloat(rawQuery.getColumnIndex("allPoint"));
                String createDate = rawQuery.getString(rawQuery.getColumnIndex("createDate"));
                String updateDate = rawQuery.getString(rawQuery.getColumnIndex("updateDate"));
                int progressState = rawQuery.getInt(rawQuery.getColumnIndex("progressState"));
                int finish = rawQuery.getInt(rawQuery.getColumnIndex("finish"));
                SignTask signTask = new SignTask();
                signTask.setId(id);
                signTask.setTaskId(taskId);
                signTask.setAppName(appName);
                signTask.setAdTitle(adTitle);
                signTask.setAppIcon(appIcon);
                signTask.setAppPackageName(appPackageName);
                signTask.setAppDownUrl(appDownUrl);
                signTask.setAppPresentUrl(appPresentUrl);
                signTask.setAppPresent(appPresent);
                signTask.setAppSize(appSize);
                signTask.setAppVersion(appVersion);
                signTask.setSignArr(signArr);
                signTask.setIndex(index);
                signTask.setDay(day);
                signTask.setTaste(taste);
                signTask.setDayPoint(point);
                signTask.setHowDo(howDo);
                signTask.setCue(cue);
                signTask.setSignDate(nextDate);
                signTask.setState(state);
                signTask.setNowSign(isNowSign);
                signTask.setStateJson(stateJson);
                signTask.setAllPoint(allPoint);
                // createDate and updateDate come back as text and are converted to long values
                // here.
                signTask.setCreateDate(ParseUtils.parseLong(createDate));
                signTask.setUpdateDate(ParseUtils.parseLong(updateDate));
                signTask.setProgressState(progressState);
                signTask.setFinish(finish);
                signTask.setStateJson(stateJson);
                arrayList.add(signTask);
            }
            return arrayList;
        } catch (Exception e) {
            e.printStackTrace();
            return arrayList;
        } finally {
            // finally runs after either return statement, so the database and cursor are handed to
            // closeDb on every path.
            this.dbManager.closeDb(sQLiteDatabase, rawQuery);
        }
    }

    /**
     * Binds id as a query parameter and reads at most the first matching row; since id is the
     * primary key, there is at most one such row.
     */
    public SignTask findById(String id) {
        SQLiteDatabase sQLiteDatabase = null;
        Cursor rawQuery = null;
        SignTask signTask = null;
        try {
            sQLiteDatabase = this.dbManager.getReadableDatabase();
            rawQuery = sQLiteDatabase.rawQuery("select * from " + this.tableName + "  where id = ?", new String[]{id});
            if (rawQuery.moveToNext()) {
                signTask = new SignTask();
                int taskId = ParseUtils.parseInt(rawQuery.getString(rawQuery.getColumnIndex("taskId")));
                String appName = rawQuery.getString(rawQuery.getColumnIndex("appName"));
                String adTitle = rawQuery.getString(rawQuery.getColumnIndex("adTitle"));
                String appIcon = rawQuery.getString(rawQuery.getColumnIndex("appIcon"));
                String appPackageName = rawQuery.getString(rawQuery.getColumnIndex("appPackageName"));
                String appDownUrl = rawQuery.getString(rawQuery.getColumnIndex("appDownUrl"));
                String appPresentUrl = rawQuery.getString(rawQuery.getColumnIndex("appPresentUrl"));
                String appPresent = rawQuery.getString(rawQuery.getColumnIndex("appPresent"));
                String appSize = rawQuery.getString(rawQuery.getColumnIndex("appSize"));
                String appVersion = rawQuery.getString(rawQuery.getColumnIndex("appVersion"));
                String signArr = rawQuery.getString(rawQuery.getColumnIndex("signArr"));
                int index = rawQuery.getInt(rawQuery.getColumnIndex("index"));
                int day = rawQuery.getInt(rawQuery.getColumnIndex("day"));
                int taste = rawQuery.getInt(rawQuery.getColumnIndex("taste"));
                float point = rawQuery.getFloat(rawQuery.getColumnIndex("point"));
                String howDo = rawQuery.getString(rawQuery.getColumnIndex("howDo"));
                String cue = rawQuery.getString(rawQuery.getColumnIndex("cue"));
                String nextDate = rawQuery.getString(rawQuery.getColumnIndex("nextDate"));
                int state = rawQuery.getInt(rawQuery.getColumnIndex("state"));
                int isNowSign = rawQuery.getInt(rawQuery.getColumnIndex("isNowSign"));
                String stateJson = rawQuery.getString(rawQuery.getColumnIndex("stateJson"));
                float allPoint = rawQuery.getFloat(rawQuery.getColumnIndex("allPoint"));
                String createDate = rawQuery.getString(rawQuery.getColumnIndex("createDate"));
                String updateDate = rawQuery.getString(rawQuery.getColumnIndex("updateDate"));
                int progressState = rawQuery.getInt(rawQuery.getColumnIndex("progressState"));
                int finish = rawQuery.getInt(rawQuery.getColumnIndex("finish"));
                // The id comes from the argument rather than the row, which is equivalent because
                // the query filtered on it.
                signTask.setId(id);
                signTask.setTaskId(taskId);
                signTask.setAppName(appName);
                signTask.setAdTitle(adTitle);
                signTask.setAppIcon(appIcon);
                signTask.setAppPackageName(appPackageName);
                signTask.setAppDownUrl(appDownUrl);
                signTask.setAppPresentUrl(appPresentUrl);
                signTask.setAppPresent(appPresent);
                signTask.setAppSize(appSize);
                signTask.setAppVersion(appVersion);
                signTask.setSignArr(signArr);
                signTask.setIndex(index);
                signTask.setDay(day);
                signTask.setTaste(taste);
                signTask.setDayPoint(point);
                signTask.setHowDo(howDo);
                signTask.setCue(cue);
                signTask.setSignDate(nextDate);
                signTask.setState(state);
                signTask.setNowSign(isNowSign);
                signTask.setStateJson(stateJson);
                signTask.setAllPoint(allPoint);
                signTask.setCreateDate(ParseUtils.parseLong(createDate));
                signTask.setUpdateDate(ParseUtils.parseLong(updateDate));
                signTask.setProgressState(progressState);
                signTask.setFinish(finish);
                signTask.setStateJson(stateJson);
            } else {
                // No matching row gives null.
                signTask = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If an exception occurs, whatever signTask holds is returned: null when the failure
            // came before a row was found, or a partly filled object when it came while reading
            // columns.
            return signTask;
        } finally {
            this.dbManager.closeDb(sQLiteDatabase, rawQuery);
        }
        return signTask;
    }

    /**
     * The incoming value of i is never read; every path overwrites it, and a null signTask returns
     * 0 without touching the database.
     */
    public int saveAppSign(SignTask signTask, int i) {
        if (signTask != null) {
            SQLiteDatabase sQLiteDatabase = null;
            try {
                sQLiteDatabase = this.dbManager.getWritableDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", signTask.getId());

                contentValues.put("taskId", Integer.valueOf(signTask.getTaskId()));
                contentValues.put("appName", signTask.getAppName());
                contentValues.put("adTitle", signTask.getAdTitle());
                contentValues.put("appIcon", signTask.getAppIcon());
                contentValues.put("appPackageName", signTask.getAppPackageName());
                contentValues.put("appDownUrl", signTask.getAppDownUrl());
                contentValues.put("appPresentUrl", signTask.getAppPresentUrl());
                contentValues.put("appPresent", signTask.getAppPresent());
                contentValues.put("appSize", signTask.getAppSize());
                contentValues.put("appVersion", signTask.getAppVersion());
                contentValues.put("signArr", signTask.getSignArr());
                // The key includes the back-quotes so that the generated UPDATE and INSERT
                // statements quote the keyword column.
                contentValues.put("`index`", Integer.valueOf(signTask.getIndex()));
                contentValues.put("day", Integer.valueOf(signTask.getDay()));
                contentValues.put("taste", Integer.valueOf(signTask.getTaste()));
                // The float day point is widened to Double for ContentValues; the table stores it
                // as a real number and the readers read it back with getFloat.
                contentValues.put("point", Double.valueOf(signTask.getDayPoint()));
                contentValues.put("howDo", signTask.getHowDo());
                contentValues.put("cue", signTask.getCue());
                contentValues.put("nextDate", signTask.getSignDate());
                contentValues.put("state", Integer.valueOf(signTask.getState()));
                contentValues.put("isNowSign", Integer.valueOf(signTask.getNowSign()));
                contentValues.put("stateJson", signTask.getStateJson());
                contentValues.put("allPoint", Double.valueOf(signTask.getAllPoint()));
                contentValues.put("allPoint", Double.valueOf(signTask.getAllPoint()));
                contentValues.put("createDate", Long.valueOf(signTask.getCreateDate()));
                contentValues.put("updateDate", Long.valueOf(signTask.getUpdateDate()));
                contentValues.put("progressState", Integer.valueOf(signTask.getProgressState()));
                contentValues.put("finish", Integer.valueOf(signTask.getFinish()));
                // 1 = updated, 2 = inserted, 0 = failed
                if (sQLiteDatabase.update(this.tableName, contentValues, "id = ?", new String[]{String.valueOf(signTask.getId())}) == 0) {
                    sQLiteDatabase.insert(this.tableName, null, contentValues);
                    i = 2;
                } else {
                    i = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
                i = 0;
            } finally {
                this.dbManager.closeDb(sQLiteDatabase, null);
            }
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * Targets the row whose id is taskId and i joined by an underscore (taskId 12 and i 3 give
     * "12_3"), setting state and isNowSign to 1 and storing the given stateJson and updateDate. If
     * no row matches, nothing changes and no error is raised.
     */
    public void updateSignState(int taskId, int i, String stateJson, String updateDate) {
        String str = "update " + this.tableName + " set updateDate=?, stateJson =?,isNowSign=1,state=1  where id = ?";
        SQLiteDatabase sQLiteDatabase = null;
        try {
            sQLiteDatabase = this.dbManager.getWritableDatabase();
            // The arguments are bound in placeholder order: updateDate, then stateJson, then the
            // built id.
            sQLiteDatabase.execSQL(str, new String[]{updateDate, stateJson, taskId + "_" + i});
        } catch (Exception e) {
            // Errors are only printed, so callers cannot tell whether the row was updated.
            e.printStackTrace();
        } finally {
            this.dbManager.closeDb(sQLiteDatabase, null);
        }
    }
}
