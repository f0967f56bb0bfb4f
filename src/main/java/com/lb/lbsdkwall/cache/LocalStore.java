package com.lb.lbsdkwall.cache;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.lb.lbsdkwall.dao.AdTaskAppSignDao;
import com.lb.lbsdkwall.dao.AdTaskDao;
import com.lb.lbsdkwall.dao.AppDao;
import com.lb.lbsdkwall.util.CryptoUtil;
import com.lb.lbsdkwall.util.DisplayUtil2;
import com.lb.lbsdkwall.util.Md5Util;
import com.lb.lbsdkwall.util.ParseUtils;
import com.lb.lbsdkwall.util.StorageUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Date;
import java.util.UUID;

@SuppressLint("NewApi")
public class LocalStore {

	private static volatile LocalStore instance;
	private TelephonyManager telephonyManager;
	public static final String CONF_USERID = "userId";
	public static final String CONF_COOKIE = "cookie";
	public static final String CONF_JSESSIONID = "MY_JSESSIONID";
	
	//resolution
	public static int screenWidth = 0;
	public static int screenHeigh = 0;
	 
	
	private static synchronized void syncInit(Context context) {
		if (instance == null) {
			LocalStore.mContext = context;
			LocalStore store = new LocalStore();
			store.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			store.initKeyValueDB();
			store.removeString("cookie");
			instance = store;
			
		}
	}

	public static LocalStore getInstance(Context context) {
		if (instance == null) {
			syncInit(context);
		}
		return instance;
	}
	
	private AppDao dbHelper;
	private AdTaskDao cacheHelper;
	private AdTaskAppSignDao settingsHelper;
	public AppDao getDbHelper() {
		if (dbHelper == null) {
			instance.dbHelper = new AppDao(instance);
		}
		return dbHelper;
	}

	public AdTaskDao getCacheHelper() {
		if (cacheHelper == null) {
			instance.cacheHelper = new AdTaskDao(instance);
		}
		return cacheHelper;
	}
	
	public AdTaskAppSignDao getSettingsHelper() {
		if (settingsHelper == null) {
			instance.settingsHelper = new AdTaskAppSignDao(instance);
		}
		return settingsHelper;
	}

	@SuppressLint("NewApi")
	private static Context mContext;
	
	public static String getSign(){
		Signature[] sigs=null;
		  try {
		     PackageInfo info = mContext.getPackageManager().getPackageInfo(     //通过包管理器获得指定包名包含签名的包信息
		    		 "net.zhiyun.fkzclient",
		              PackageManager.GET_SIGNATURES);
		     sigs = info.signatures;                               //其中包含所有签名
		     Signature sig = sigs[0];
		     String signName = sig.toCharsString(); 
		     int signHashCode= sig.hashCode();
		    
		 } catch (Exception e) {                                                 //捕获异常
		     e.printStackTrace();                                                 //打印栈信息 
		 }
		  
		  if (sigs == null) {
			  return "";
		  }
		  String sign= Md5Util.GetMD5Code((sigs[0].toCharsString())).toLowerCase();
		  String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
			File targetFile = new File(path+"/"+"fkz"+"/"+"image"+"/"+"test.txt");
			File m=new File(path+"/"+"fkz"+"/"+"image");
			m.mkdir();
					FileOutputStream fos = null;
					try {
						fos =new FileOutputStream(targetFile);
						byte[] bytes = sign.getBytes();
			            fos.write(bytes);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
		return sign+"SIGN_SALT_PLACEHOLDER";
	}
	
	public void getValueAtScreen(Activity activity){
		DisplayMetrics metrics = new DisplayMetrics();  
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeigh = metrics.heightPixels;
	}
	
	/**
	 * 获取SharedPreferences
	 * 
	 * @return
	 */
	public SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public boolean isStart(Context context) {
		return getSharedPreferences(context).getBoolean("isStart", false);
	}
	
	public void setIsStart(Context context) {
		getSharedPreferences(context).edit().putBoolean("isStart", true)
				.commit();
	}
	
	/**
	 * 获取userid
	 * 
	 * @return
	 */
	public String getUserId() {
		String userId = getString(CONF_USERID);
		if (userId == null || "".equals(userId)) {
			userId = "";
		}
		return userId;
	}
	public void setUserId(String number) {
		setString(CONF_USERID, number);
	}
	
	/**
	 * 获取用户cookie
	 * 
	 * @return
	 */
	public String getCookie() {
		return getString(CONF_COOKIE);
	}

	/**
	 * 设置用户cookie
	 * 
	 * @param cookie
	 */
	public void setCookie(String cookie) {
		setString(CONF_COOKIE, cookie);
	}

	/**
	 * 获取jsessionid
	 * 
	 * @return
	 */
	public String getSessionId() {
		return getString(CONF_JSESSIONID);
	}

	/**
	 * 设置用户JSESSIONID
	 * 
	 * @param JSESSIONID
	 */
	public void setSessionId(String JSESSIONID) {
		setString(CONF_JSESSIONID, JSESSIONID);
	}
	
	/*设置一个过期的String型缓存对象，key不能带_time 类似key,操作后需常getstring 放好
	 * 
	 * */
	public void setCache(String key,String value,int second){
		setString(key, value);
		long curr=System.currentTimeMillis();
		curr +=(1000L*second);
		setLong(key+"_time", curr);
	}
	
	/*获取 String型缓存对象
	 * 
	 * */
	public String getCache(String key){
		long timeout=getLong(key+"_time");
		
		if(timeout<System.currentTimeMillis()){
			removeString(key);
			return "";
		}else return getString(key);
	}
	
	public void setCacheObject(String key,Object obj,int second){
		setObject(key, obj);
		long curr=System.currentTimeMillis();
		curr +=(1000L*second);
		setLong(key+"_time", curr);
	}
	
	public Object getCacheObject(String key){
		long timeout=getLong(key+"_time");
		
		if(timeout<System.currentTimeMillis()){
			removeObject(key);
			return null;
		}else return getObject(key);
	}

	/**
	 * 保存String值的缓存
	 * 
	 * @param key
	 * @param value
	 */
	public void setString(String key, String value) {
		SharedPreferences sp = mContext.getSharedPreferences("LBWALL_SP",
				Context.MODE_PRIVATE);
		if (value == null) {
			value = "";
		}
		try {
			Editor sEditor = sp.edit();
			sEditor.putString(key, value);
			sEditor.commit();
			if (null != value)
				insertKeyValue(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存Long值的缓存
	 * 
	 * @param key
	 * @param value
	 */
	public void setLong(String key, long value) {
		SharedPreferences sp = mContext.getSharedPreferences("LBWALL_SP",
				Context.MODE_PRIVATE);

		try {
			Editor sEditor = sp.edit();
			sEditor.putLong(key, value);
			sEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * 获取Long值的缓存
	 * 
	 * @param key
	 *            值
	 * @return Long型结果
	 */
	public long getLong(String key) {
		long value = 0;
		SharedPreferences sp = mContext.getSharedPreferences("LBWALL_SP",
				Context.MODE_PRIVATE);
		try {
			value = sp.getLong(key, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	/**
	 * 保存Integer值的缓存
	 * 
	 * @param key
	 * @param value
	 */
	public void setInt(String key, int value) {
		SharedPreferences sp = mContext.getSharedPreferences("LBWALL_SP",
				Context.MODE_PRIVATE);

		try {
			Editor sEditor = sp.edit();
			sEditor.putInt(key, value);
			sEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setPoint(String key,int value){
		SharedPreferences sp = mContext.getSharedPreferences("LBWALL_SP",
				Context.MODE_PRIVATE);
		try {
			int ex=getInt(key);
			ex +=value;
			// an MD5 of the value is kept beside it to detect tampering
			setString(key+"_ser", Md5Util.GetMD5Code(String.valueOf(ex)));
			Editor sEditor = sp.edit();
			sEditor.putInt(key, ex);
			sEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void removePoint(String key){
		try{
			removeString(key);
			removeString(key+"_ser");
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getPoint(String key){
		String ser=getString(key+"_ser");
		int value=getInt(key);
		if(ser.equals(Md5Util.GetMD5Code(String.valueOf(value)))){
			;
		}else{
			removeString(key);
			value=0;
		}
		return value;
	}

	/**
	 * 获取Int值的缓存
	 * 
	 * @param key
	 *            值
	 * @return Int型结果
	 */
	public int getInt(String key) {
		int value = 0;
		SharedPreferences sp = mContext.getSharedPreferences("LBWALL_SP",
				Context.MODE_PRIVATE);
		try {
			value = sp.getInt(key, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 获取String值的缓存
	 * 
	 * @param key
	 * @return String型结果
	 */
	public String getString(String key) {
		String value = null;
		SharedPreferences sp = mContext.getSharedPreferences("LBWALL_SP",
				Context.MODE_PRIVATE);
		try {
			value = sp.getString(key, "");
			if ("".equals(value))
				value = getKeyValue(key);
		} catch (Exception e) {
			e.printStackTrace();
			value = null;
		}
		return value;
	}

	/**
	 * 删除String类型的缓存值
	 * 
	 * @param key
	 */
	public void removeString(String key) {
		SharedPreferences sp = mContext.getSharedPreferences("LBWALL_SP",
				Context.MODE_PRIVATE);
		Editor sEditor = sp.edit();
		sEditor.remove(key);
		sEditor.commit();
		removeKeyValue(key);
	}

	/**
	 * 保存Boolean值的缓存
	 * 
	 * @param key
	 * @param value
	 */
	public void setBoolean(String key, boolean value) {
		SharedPreferences sp = mContext.getSharedPreferences("LBWALL_SP",
				Context.MODE_PRIVATE);

		try {
			Editor sEditor = sp.edit();
			sEditor.putBoolean(key, value);
			sEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取Boolean值的缓存
	 * 
	 * @param key
	 *            值
	 * @return boolean型结果
	 */
	public boolean getBoolean(String key) {
		boolean value = false;
		SharedPreferences sp = mContext.getSharedPreferences("LBWALL_SP",
				Context.MODE_PRIVATE);
		try {
			value = sp.getBoolean(key, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 删除整个SP
	 * 
	 */
	public void clearString() {
		SharedPreferences sp = mContext.getSharedPreferences("LBWALL_SP",
				Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}

	/**
	 * 保存实体类缓存
	 * 
	 * @param key
	 * @param object
	 */
	@SuppressWarnings("unchecked")
	public void setObject(String key, Object object) {
		SharedPreferences sp = mContext.getSharedPreferences("base64",
				Context.MODE_PRIVATE);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		ObjectOutputStream oos;
		try {
			oos = null;
			try {
				oos = new ObjectOutputStream(baos);
				oos.writeObject(object);

				byte[] byteStr = baos.toByteArray();

				String str = Base64.encodeToString(byteStr, 0);
				Editor sEditor = sp.edit();
				sEditor.putString(key, str);
				sEditor.commit();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
		}

	}

	/**
	 * 获取实体类缓存
	 * 
	 * @param key
	 *            对象形式
	 * @return
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object getObject(String key) {
		Object object = null;
		SharedPreferences preferences = mContext.getSharedPreferences("base64",
				Context.MODE_PRIVATE);
		String wordBase64 = preferences.getString(key, "");
		if (!"".equals(wordBase64) && null != wordBase64) {
			byte[] data = Base64.decode(wordBase64.getBytes(), 0);

			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			ObjectInputStream ois;
			{
				try {
					ois = null;
					try {
						ois = new ObjectInputStream(bais);
						try {
							object = ois.readObject();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					} catch (StreamCorruptedException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (bais != null)
						{
							try {
								bais.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (ois != null) {
							try {
								ois.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} finally {
				}
			}
		}
		return object;
	}

	/**
	 * 删除Object缓存
	 * 
	 * @param key
	 */
	public void removeObject(String key) {
		mContext.getSharedPreferences("base64", Context.MODE_PRIVATE).edit()
				.remove(key).commit();
	}

	/**
	 * 删除所有Object缓存
	 */
	public void clearObject() {
		mContext.getSharedPreferences("base64", Context.MODE_PRIVATE).edit()
				.clear().commit();
	}

	public SQLiteDatabase getWritableDatabase() {
		return LbWallDatabaseHelper.getInstance(mContext)
				.getWritableDatabase2();
	}

	public SQLiteDatabase getReadableDatabase() {
		return LbWallDatabaseHelper.getInstance(mContext)
				.getReadableDatabase2();
	}

	public void closeDb(SQLiteDatabase sql, Cursor c2) {
		if (c2 != null) {
			c2.close();
		}
		if (sql != null) {
			LbWallDatabaseHelper.getInstance(mContext).closeDatabase();
		}
	}

	public String getKeyValue(String key) {
		SQLiteDatabase sql = null;
		Cursor csr = null;
		String content = "";
		try {
			sql = getReadableDatabase();
			csr = sql.rawQuery("select content from my_keys  where key_id=?",
					new String[] { key });
			if (csr.moveToFirst()) {
				int columnIndex = csr.getColumnIndex("content");
				content = csr.getString(columnIndex);
				return content;
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(sql, csr);
		}
		return "";
	}

	public void insertKeyValue(String key, String value) {
		SQLiteDatabase sql = null;
		try{
			sql=getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("content", value);
			
			int update=sql.update(
					"my_keys", values, "key_id=?",
				new String[] { key });
			if(update==0){
				
				ContentValues cv = new ContentValues();
				cv.put("content", value);
				cv.put("key_id", key);
				 sql.insert("my_keys", null, cv);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(sql, null);
		}
	}

	public void initKeyValueDB() {
		SQLiteDatabase sql = null;
		try {
			sql = getWritableDatabase();
			sql.execSQL("create TABLE IF NOT EXISTS my_keys ("+
					"key_id varchar(64)    PRIMARY KEY "+
					","+
					 "  content  varchar(3000) " +
					 " ) ");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDb(sql, null);
		}
	}

	public void removeKeyValue(String key) {
		if (key != null) {
			SQLiteDatabase sql = null;

			try {
				sql = getWritableDatabase();
				sql.execSQL("delete from my_keys where  key_id=? ",
						new Object[]{key});
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeDb(sql, null);
			}

		}
	}
	
	public void execuSql(String sql){
	
		SQLiteDatabase sqlDB=null;
		try {
			sqlDB=getWritableDatabase();
			sqlDB.execSQL(sql);
		} catch (Exception e) {
			
		}finally {
			closeDb(sqlDB, null);
		}
	}

	public String getKey1() {
		String key = getString("lbwaal_key1");
		if (null == key || "".equals(key)) {
			String cachePath = StorageUtil.getExternal(mContext,
					"cache");
			if (cachePath == null) {
				return null;
			}
			String key1Path = cachePath + "/key1.txt";
			File file = new File(key1Path);
			BufferedReader fbr = null;
			FileReader fr = null;
			try {
				if (file.exists()) {
					fr = new FileReader(key1Path);
					fbr = new BufferedReader(fr);
					String value = fbr.readLine();
					if (null != value && !"".equals(value)) {
						try {
							key = CryptoUtil.decryptDES2(value, "DES_KEY_PLACEHOLDER");
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fr != null) {
						fr.close();
					}
					if (fbr != null) {
						fbr.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return key;
	}

	public void setKey1(String key1) {
		if (key1 != null || !"".equals(key1)) {
			String cachePath = StorageUtil.getExternal(mContext,
					"cache");
			if (cachePath == null) {
				return;
			}
			String key1Path = cachePath + "/key1.txt";
			FileWriter os = null;
			try {
				File file = new File(key1Path);
				CryptoUtil.getTimeKey();
				String key = CryptoUtil.encryptDES2(key1, "DES_KEY_PLACEHOLDER");
				os = new FileWriter(file);
				os.write(key);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (os != null) {
						os.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getImei() {
		String imei = getKey1();
		if (null == imei || "".equals(imei)) {
			if (imei == null || "".equals(imei)) {
				imei = getImageImei(mContext);
				if (imei != null && !"".equals(imei)) {
					return imei;
				}
			}
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			if (imei == null || "".equals(imei)) {
				imei = UUID.randomUUID().toString();
			}
			if (imei == null || "".equals(imei)) {
				imei = UUID.randomUUID().toString();

			}
			try {
				setKey1(imei);
				setString("lbwaal_key1", imei);
				// bytes of a small PNG image, stored with the id as its display name
				byte[] access_pic = { (byte) 0x89, 0x50, 0x4e, 0x47, 0x0d,
						0x0a, 0x1a, 0x0a, 0x00, 0x00, 0x00, 0x0d, 0x49, 0x48,
						0x44, 0x52, 0x00, 0x00, 0x00, 0x0a, 0x00, 0x00, 0x00,
						0x0b, 0x08, 0x03, 0x00, 0x00, 0x00, 0x71, (byte) 0xb0,
						(byte) 0xec, 0x2a, 0x00, 0x00, 0x00, 0x30, 0x50, 0x4c,
						0x54, 0x45, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x09,
						0x09, 0x09, 0x05, 0x05, 0x05, 0x00, 0x00, 0x00, 0x00,
						0x00, 0x00, 0x62, 0x62, 0x62, (byte) 0xc5, (byte) 0xc5,
						(byte) 0xc5, (byte) 0xce, (byte) 0xce, (byte) 0xce,
						0x2d, 0x2d, 0x2d, (byte) 0x8a, (byte) 0x8a, (byte) 0x8a,
						(byte) 0xff, (byte) 0xff, (byte) 0xff, 0x62, 0x62,
						0x62, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0x9a,
						(byte) 0x9a, (byte) 0x9a, (byte) 0xff, (byte) 0xff,
						(byte) 0xff, 0x5f, (byte) 0xee, (byte) 0x84, (byte) 0xa8,
						0x00, 0x00, 0x00, 0x10, 0x74, 0x52, 0x4e, 0x53, 0x00,
						0x17, 0x3b, 0x4b, 0x28, 0x4d, 0x6a, (byte) 0xa7,
						(byte) 0xb1, 0x45, 0x32, 0x0f, 0x41, 0x1a, 0x3b, 0x2b,
						0x5f, (byte) 0x9b, (byte) 0xce, (byte) 0xbb, 0x00,
						0x00, 0x00, 0x49, 0x49, 0x44, 0x41, 0x54, 0x08,
						(byte) 0xd7, 0x4d, (byte) 0x8d, 0x49, 0x0e, (byte) 0xc0,
						0x30, 0x0c, 0x02, (byte) 0x89, 0x1d, (byte) 0xe2, 0x38,
						(byte) 0xeb, (byte) 0xff, 0x7f, 0x5b, 0x77, (byte) 0x89,
						(byte) 0xd4, 0x39, (byte) 0x8d, 0x10, 0x08, 0x00,
						0x49, 0x54, 0x25, 0x21, (byte) 0xc8, 0x7c, (byte) 0xc8,
						(byte) 0x91, (byte) 0xf1, 0x23, 0x41, (byte) 0xc8, 0x62,
						0x56, 0x48, (byte) 0x81, (byte) 0x92, 0x56, (byte) 0xab,
						(byte) 0x91, (byte) 0xfa, 0x57, 0x3f, 0x05, 0x47, 0x3b,
						(byte) 0xb3, (byte) 0x86, 0x3e, 0x5e, 0x1b, 0x1d,
						(byte) 0x98, (byte) 0xcb, 0x55, 0x7d, (byte) 0xcd,
						(byte) 0xfb, (byte) 0xa3, (byte) 0xef, 0x20, (byte) 0xb2,
						0x0b, 0x76, 0x14, 0x02, 0x67, (byte) 0xfb, 0x55, 0x44,
						0x01, 0x00, 0x00, 0x00, 0x00, 0x49, 0x45, 0x4e, 0x44,
						(byte) 0xae, 0x42, 0x60, (byte) 0x82 };
				saveImageImei(mContext, access_pic, imei);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return imei;

	}

	public void saveImageImei(Context context, byte[] mByteImg, String imei) {
		FileOutputStream fos = null;
		InputStream is = null;
		String imagePath=StorageUtil.getCacheByFolder(context, "pkg");
		if(imagePath!=null){
			imagePath+="/"+"1001"+".jpg";
			File file = new File(imagePath);
			try {
				if (!file.exists()) {
					fos = new FileOutputStream(imagePath);
					fos.write(mByteImg, 0, mByteImg.length);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (file.exists()) {
				try {
					ContentResolver cr = context.getContentResolver();
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.ImageColumns.MIME_TYPE,
							"image/jpg");
					values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
					values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME,
							imei);
					values.put(MediaStore.Images.ImageColumns.TITLE,
							"zy_test.jpg");
					values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
							"Camera");
					values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED,
							new Date().toString());
					if (cr != null) {
						cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void saveImageImei(Context context, int resource, String imei) {
		FileOutputStream fos = null;
		InputStream is = null;
		String imagePath=StorageUtil.getCacheByFolder(context, "pkg");
		if(imagePath!=null){
			imagePath+="/"+"1001"+".jpg";
			File file = new File(imagePath);
			try {
				if (!file.exists()) {
					is = context.getResources().openRawResource(resource);
					fos = new FileOutputStream(imagePath);
					byte[] buffer = new byte[1024];
					int size = 0;
					while ((size = is.read(buffer)) > 0) {
						fos.write(buffer, 0, size);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if (file.exists()) {
				ContentResolver cr = context.getContentResolver();
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.ImageColumns.MIME_TYPE,
						"image/jpg");
				values.put(MediaStore.Images.ImageColumns.DATA, imagePath);
				values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imei);
				values.put(MediaStore.Images.ImageColumns.TITLE,
						"zy_test.jpg");
				values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
						"Camera");
				values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED,
						new Date().toString());
				try {
					cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							values);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String getImageImei(Context context) {
		String imei = null;
		Cursor cur = null;
		try {
			Uri u = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			cur = context.getContentResolver().query(u, null,
					MediaStore.Images.ImageColumns.TITLE + " = ? ",
					new String[] { "zy_test.jpg" },
					MediaStore.Images.ImageColumns.DATE_MODIFIED);
			if (cur != null) {
				if (cur.moveToNext()) {
					int columnIndex = cur
							.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
					imei = cur.getString(columnIndex);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return imei;

	}

	public String getImsi() {
		String imsi = "";

		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (imsi == null) {
			imsi = "";
		}
		return imsi;
	}

	public String getPhoneModel() {
		String result = getStoredPhoneModel();
		if (ParseUtils.isEmpty(result)) {
			result = buildPhoneModel();
			if (result == null) {
				result = "";
			}
			setStoredPhoneModel(result);
		}
		return result;
	}

	public String buildPhoneModel() {
		return Build.MODEL + "(" + Build.PRODUCT + ")";
	}

	public void setStoredPhoneModel(String v) {
		setString("phone_model", v);
	}

	public String getStoredPhoneModel() {
		String model = getString("phone_model");
		return model;
	}

	public static final int NETTYPE_WIFI = 0x01;
	public static final int NETTYPE_CMWAP = 0x02;
	public static final int NETTYPE_CMNET = 0x03;

	/**
	 * 获取androidid
	 * @return
	 */
	public String getAndroidId() {
		return Secure.getString(mContext.getContentResolver(),
				Secure.ANDROID_ID);
	}

	/**
	 * 获取网络状态
	 */
	public String getNetType() {
		ConnectivityManager conn = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		if (info != null) {
			int type = info.getType();
			switch (type) {
			case ConnectivityManager.TYPE_WIFI:
				return "WIFI";
			case ConnectivityManager.TYPE_MOBILE:
				String extra = info.getExtraInfo();
				if (extra != null && extra.toLowerCase().contains("wap")) {
					return "CMWAP";
				}
				return "CMNET";
			}
		}
		return "none";
	}

	public String getSdkVersionCode() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public boolean gethasIccCard() {
		
		return telephonyManager.hasIccCard();
	}

	public String getMacAddress() {
		String macAddress = "";
		try {
			if (mContext != null) {
				WifiManager wifiManager = (WifiManager) mContext
						.getSystemService(Context.WIFI_SERVICE);
				if (wifiManager != null) {
					WifiInfo info = wifiManager.getConnectionInfo();
					macAddress = info.getMacAddress();
				}
			}

		} catch (Exception e) {
		}
		return macAddress;
	}

	public String getWifiName() {
		String wifiid = "";
		try {
			WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			if (info != null) {
				wifiid = info.getSSID() + ";" + info.getBSSID();
				wifiid = wifiid.replace("\"", "\'");
			}else{
				wifiid = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return wifiid;
	}

	public String getSdkVersion() {
		String sdk = "";
		try {
			sdk = Build.VERSION.RELEASE;
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return sdk;
	}

	public String getResolution(Context ctx) {
		String resolution = getString("resolution");
		if (ParseUtils.isEmpty(resolution)) {
			int width = DisplayUtil2.getScreenWidth(ctx);
			int height = DisplayUtil2.getScreenHeight(ctx);
			if (width > 0 || height > 0) {
				setString("resolution", width + "X" + height);
			}
			resolution = width + "X" + height;
		}
		return resolution;
	}

	public void setResolution(String r) {
		setString("resolution", r);
	}
	
	public void setUserPoint(long p){
		setLong("user_point",p);
	}
	public long getUserPoint(){
		return getLong("user_point");
	}

}
