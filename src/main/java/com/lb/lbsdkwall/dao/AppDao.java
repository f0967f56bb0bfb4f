/*
 * Caches point rules in a local SQLite table keyed by id. The constructor creates the table, save
 * writes a rule stamped with the current time, and findById returns it only while that stamp is
 * under ten minutes old. Each method opens its own database through the LocalStore helper and
 * passes it to the helper's closeDb in a finally block, so no connection is held between calls.
 * Errors are printed and become a null or 0 result instead of being thrown.
 */
package com.lb.lbsdkwall.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lb.lbsdkwall.cache.LocalStore;
import com.lb.lbsdkwall.model.PointRule;
import com.lb.lbsdkwall.util.Logger;

public class AppDao {
	public String tableName = "devApp";
	LocalStore dbHelper;
	
	public AppDao(LocalStore helper) {
		dbHelper = helper;
		createMessageDb();
	}
	
	/**
	 * Runs from the constructor so that findById and save never query a missing table. IF NOT
	 * EXISTS makes repeated construction harmless, and a failure here is only printed.
	 */
	public void createMessageDb() {
		
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			String create = "create TABLE IF NOT EXISTS "
					+ tableName
					+ " ( id  varchar(64) PRIMARY KEY,pointRate  float(32),name  varchar(255),callType  int(11),callUrl  varchar(255),unit  varchar(64),updateTime  varchar(64)  ) ";
			db.execSQL(create);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbHelper.closeDb(db, null);
		}
	}
		

	  public PointRule findById(String id)
	  {
		PointRule rule = null;
	    if (id == null) {
	      return rule;
	    }
	    SQLiteDatabase sd = null;
	    Cursor cursor = null;
	    try
	    {
	      sd = this.dbHelper.getReadableDatabase();
	      String sql = "select * from " + this.tableName + " where id=? order by  updateTime  desc";
	      String [] selectionArgs = new String[]{id};
	      cursor = sd.rawQuery(sql, selectionArgs);
	      if (cursor.moveToFirst())
	      {
	        // Ten minutes in milliseconds. Example: a row saved at 1,000,000 and read at 1,700,000
	        // is 700,000 old, which is over the gap, so null is returned.
	        long gap = 600000L;
	        String ids = cursor.getString(cursor.getColumnIndex("id"));
	        float pointRate = cursor.getFloat(cursor.getColumnIndex("pointRate"));
	        String name = cursor.getString(cursor.getColumnIndex("name"));
	        int callType = cursor.getInt(cursor.getColumnIndex("callType"));
	        String callUrl = cursor.getString(cursor.getColumnIndex("callUrl"));
	        String unit = cursor.getString(cursor.getColumnIndex("unit"));
	        String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
	        
	        long now = System.currentTimeMillis();
	        // save stores updateTime as a long and this reads it back as text. If it cannot be
	        // parsed, the exception is caught and null comes back, because rule has not been built
	        // yet.
	        long old = Long.parseLong(updateTime);
	        long shijiancha = System.currentTimeMillis() - old;
	        Logger.log("now:" +now+" old:"+old+" shijiancha:"+shijiancha);
	        
	        // cached entries older than the gap are treated as missing
	        if (System.currentTimeMillis() - old > gap) {
	          
	        	// The finally block still runs on this early return, so the database and cursor
	        	// are closed.
	        	return null;
			}
	        rule = new PointRule();
	        rule.setId(ids);
	        rule.setPointRate(pointRate);
	        rule.setName(name);
	        rule.setCallType(callType);
	        rule.setCallUrl(callUrl);
	        rule.setUnit(unit);
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    } finally {
	      this.dbHelper.closeDb(sd, cursor);
	    }
	    
	    return rule;
	  }


	  // returns 1 when updated, 2 when inserted, 0 on error or null input
	  public int save(PointRule pointRule)
	  {
	    int result = 0; 
	   if(pointRule != null){
	    SQLiteDatabase sd = null;
	    try
	    {
	      sd = this.dbHelper.getWritableDatabase();
	      ContentValues cv = new ContentValues();
	      cv.put("id", pointRule.getId());
	      
	      cv.put("name", pointRule.getName());
	      cv.put("unit", pointRule.getUnit());
	      cv.put("callType", Integer.valueOf(pointRule.getCallType()));
	      cv.put("callUrl", pointRule.getCallUrl());
	      cv.put("pointRate", Float.valueOf(pointRule.getPointRate()));
	      cv.put("unit", pointRule.getUnit());
	      // Every write is stamped with the current time, which findById compares against its
	      // ten-minute gap.
	      cv.put("updateTime", Long.valueOf(System.currentTimeMillis()));
	      result = 1;

	      // The update is tried first and an insert happens only when no row matched. Saving the
	      // same id twice therefore keeps one row and refreshes its stamp.
	      int update = sd.update(this.tableName, cv, "id = ?", new String[] { String.valueOf(pointRule.getId()) });
	      
	      if (update != 0) {
	        result = 1;
	      } else {
	        sd.insert(this.tableName, null, cv);
	        result = 2;
	      }
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	      result = 0;
	    } finally {
	      this.dbHelper.closeDb(sd, null);
	    }
	   }
	    return result;
	  }


	
}
