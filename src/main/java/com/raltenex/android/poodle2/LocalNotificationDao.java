/*
 * Stores scheduled local notifications in the dl_alarm table through a DBHelper, with type and
 * status codes kept as string constants. Each method opens its own database, runs one statement or
 * query and closes the database in finally. Calls therefore need no order and share no open
 * connection. Write methods take positional bind arguments in the order of their statement's
 * placeholders. On failure they print the stack trace and return false. Reads return rows as
 * column-name maps.
 */
package com.raltenex.android.poodle2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalNotificationDao {

	private static final String TAG = "LocalNotificationDao";

    /**
     * Type codes stored in c_type, passed as bind values to addNotify and updateStatusByType.
     */
    public static final String TypeLogin = "1";
    public static final String TypePaperBest = "2";
    public static final String TypePaperRot = "3";
    public static final String TypeRot = "4";
	public static final String TypeCat = "5";
    
    /**
     * Status codes for c_status; getValidNotifi returns only rows holding StatusNormal, and
     * removeExpireNotification writes StatusAbolish.
     */
    public static final String StatusNormal = "1";
    public static final String StatusFinish = "2";
    public static final String StatusAbolish = "3";

    private DBHelper helper = null;

    public LocalNotificationDao(Context context){

    	this.helper = new DBHelper(context);

    }

    /**
     * args holds six values in column order: type, status, push time, title, content, ticker, e.g.
     * {TypeLogin, StatusNormal, millis, title, content, ticker}; a wrong count makes execSQL
     * throw, which returns false.
     */
    public boolean addNotify(Object[] args){

    	String sql = "insert into dl_alarm(c_type,c_status,l_pushtime,vc_title,vc_content,vc_ticker)"
                    +" values(?,?,?,?,?,?)";
    	SQLiteDatabase db = null;
    	try {

    		db = this.helper.getWritableDatabase();
    		db.execSQL(sql, args);
    		return true;
    	} catch (Exception e) {
    		e.printStackTrace();
    		return false;
		} finally {
    		if (null != db){
    			db.close();
    		}
    	}
    }

    /**
     * args is {newStatus, id}, matching the two placeholders in order.
     */
    public boolean updateStatusById(Object[] args){

        String sql = "update dl_alarm set c_status = ? where l_id = ? ";
        SQLiteDatabase db = null;
        try {

            db = this.helper.getWritableDatabase();
            db.execSQL(sql, args);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != db){
                db.close();
            }
        }
    }

    /**
     * args is {newStatus, type} and changes every row of that type at once, e.g. {StatusFinish,
     * TypeCat}.
     */
    public boolean updateStatusByType(Object[] args){

        String sql = "update dl_alarm set c_status = ? where c_type = ? ";
        SQLiteDatabase db = null;
        try {

            db = this.helper.getWritableDatabase();
            db.execSQL(sql, args);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != db){
                db.close();
            }
        }
    }

    /**
     * 删除过期推送通知
     */
    public boolean removeExpireNotification() {

        // Rows whose push time in milliseconds is earlier than now are marked abolished rather
        // than deleted, so they drop out of getValidNotifi but stay in the table.
        Object[] args = {StatusAbolish, System.currentTimeMillis()};
        String sql = "update dl_alarm set c_status = ? where l_pushtime < ? ";
        SQLiteDatabase db = null;
        try {

            db = this.helper.getWritableDatabase();
            db.execSQL(sql, args);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (null != db){
                db.close();
            }
        }
    }

    /**
     *
     * 获取有效的推送通知
     */
    public List<Map<String, String>> getValidNotifi() {

        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
    	
    	// The literal '1' is the value of StatusNormal.
    	String sql = "select * from dl_alarm where c_status = '1' ";

    	SQLiteDatabase db = null;
    	try {

    		db = this.helper.getReadableDatabase();
    		Cursor cursor = db.rawQuery(sql, null);
    		Map<String, String> map = null;
    		int columns = cursor.getColumnCount();
    		while (cursor.moveToNext()){
    			map = new HashMap<String, String>();
    			for (int i = 0; i < columns; i++) {
    				// 获取字段名
    				String cols_name = cursor.getColumnName(i);
    				// 根据字段名取出值
    				String cols_value = cursor.getString(cursor.getColumnIndex(cols_name));
    				// Null columns become empty strings, so callers can read any key without a
    				// null check.
    				if (cols_value == null) {
    					cols_value = "";
    				}
    				map.put(cols_name, cols_value);
    			}
    			list.add(map);
    		}
    		cursor.close();
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		if (null != db){
    			db.close();
    		}
    	}
    	// After an exception the list holds only the rows read before it, possibly none, and is
    	// never null.
    	return list;
    }

}
