/*
 * Keeps the settings of a multi-channel offer wall in one static class: per-channel point caps,
 * point conversion rates, skin colors, user and app ids and SDK keys. Values kept across launches
 * go through AppContext, either AppContext's own string accessors or its getAppConfig() store.
 * Session values such as the cookie, toast settings, balance, download flag and init flag live in
 * static fields. Toast setters also forward to LbWallManager so both layers agree.
 * getXxxPointRate, getSkin-style and getFontSize getters replace unset or invalid values with
 * defaults, so callers always get something usable.
 */
package com.vellator.jh.wall.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import com.vellator.jh.wall.data.AppContext;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.util.LogUtil;
import com.vellator.jh.wall.util.PointUtil;
import com.vellator.jh.wall.util.StringUtil;
import com.lb.lbsdkwall.manager.LbWallManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JhWallManager {

	/**
	 * Built once when the class loads: the host comes from a system property, with a literal
	 * fallback, and "/LbWall/" is appended. Changing the property after load has no effect.
	 */
	public static final String host = "http://" + System.getProperty("host.203.0.113.10", "203.0.113.10") + "/LbWall/";

	/**
	 * 是否显示积分提示
	 */
	private static boolean pointRemind = true;

	public static boolean isPointRemind() {
		return pointRemind;
	}

	public static void setPointRemind(boolean pointRemind) {
		JhWallManager.pointRemind = pointRemind;
	}

	/**
	 * Per-channel cap on install points. The same pattern repeats for each channel below: the
	 * stored value is a double and is narrowed to float here, and the setter widens the float
	 * back. WallSignUtil uses the Weijia cap to clamp sign-in points.
	 */
	public static float getDianleMax_POINT(Context context) {
		return (float) AppContext.getInstace(context).getAppConfig()
				.getDouble("dianlemax_install_point");
	}

	/**
	 * The key literal must match the one in the getter exactly. Keys differ in case between
	 * channels ("dianlemax…" versus "Youmimax…"), so renaming one orphans the stored value.
	 */
	public static void setDianleMax_POINT(Context context,
                                          float dianleMax_POINT) {
		AppContext.getInstace(context).getAppConfig()
				.setDouble("dianlemax_install_point", dianleMax_POINT);
	}

	public static float getDuomengMax_POINT(Context context) {
		return (float) AppContext.getInstace(context).getAppConfig()
				.getDouble("duomengmax_install_point");
	}

	public static void setDuomengMax_POINT(Context context,
                                           float duomengMax_POINT) {
		AppContext.getInstace(context).getAppConfig()
				.setDouble("duomengmax_install_point", duomengMax_POINT);
	}

	public static float getYoumiMax_POINT(Context context) {
		return (float) AppContext.getInstace(context).getAppConfig()
				.getDouble("Youmimax_install_point");
	}

	public static void setYoumiMax_POINT(Context context, float youmiMax_POINT) {
		AppContext.getInstace(context).getAppConfig()
				.setDouble("Youmimax_install_point", youmiMax_POINT);
	}

	public static float getWeijiaMax_POINT(Context context) {
		return (float) AppContext.getInstace(context).getAppConfig()
				.getDouble("Weijiamax_install_point");
	}

	public static void setWeijiaMax_POINT(Context context,
                                          float weijiaMax_POINT) {
		AppContext.getInstace(context).getAppConfig()
				.setDouble("Weijiamax_install_point", weijiaMax_POINT);
	}


    public static float getBaiduMax_POINT(Context context) {
        return (float) AppContext.getInstace(context).getAppConfig()
                .getDouble("Baidumax_install_point");
    }

    public static void setBaiduMax_POINT(Context context,
                                          float BaiduMax_POINT) {
        AppContext.getInstace(context).getAppConfig()
                .setDouble("Baidumax_install_point", BaiduMax_POINT);
    }

    public static float getMijifenMax_POINT(Context context) {
        return (float) AppContext.getInstace(context).getAppConfig()
                .getDouble("Mijifenmax_install_point");
    }

    public static void setMijifenMax_POINT(Context context,
                                         float Mijifenmax_POINT) {
        AppContext.getInstace(context).getAppConfig()
                .setDouble("Mijifenmax_install_point", Mijifenmax_POINT);
    }


    /**
	 * cookie
	 */
	private static String Cookie;

	/**
	 * Held only in a static field and never persisted, so it is null again after the process
	 * restarts until setCookie is called.
	 */
	public static String getCookie() {
		return Cookie;
	}

	public static void setCookie(String cookie) {
		Cookie = cookie;
	}

	/**
	 * 提示样式
	 */
	public final static int TOAST_NORMAL = 1;
	/**
	 * mToastType starts at 0, which matches neither TOAST_NORMAL nor TOAST_CUSTOM until
	 * setToastType runs.
	 */
	public final static int TOAST_CUSTOM = 2;
	private static int mToastType;

	public static int getToastType() {
		return mToastType;
	}

	/**
	 * The value is also pushed into LbWallManager, so both layers use the same toast style.
	 * Assigning mToastType any other way would leave them out of step.
	 */
	public static void setToastType(int toastType) {
		mToastType = toastType;
		LbWallManager.setToastType(toastType);
	}

	/**
	 * 自定义Toast背景颜色
	 */
	private static int mToastViewBColor = Color.BLACK;

	public static int getmToastViewBColor() {
		return mToastViewBColor;
	}

	/**
	 * Forwarded to LbWallManager for the same reason as setToastType. The local copy defaults to
	 * Color.BLACK.
	 */
	public static void setmToastViewBColor(int toastViewColor) {
		mToastViewBColor = toastViewColor;
		LbWallManager.setmToastViewBColor(toastViewColor);
	}

	private static float fontSize;

	public static float getFontSize() {
		// Zero means unset, so e.g. fontSize 0 returns 14f and 18f returns 18f. Any non-zero
		// value, negative included, is returned unchanged.
		return fontSize == 0 ? 14f : fontSize;
	}

	public static void setFontSize(float fontSize) {
		JhWallManager.fontSize = fontSize;
	}

	/**
	 * 用户可使用积分(积分余额)
	 */
	private static double userAvailablePoint;

	/**
	 * The balance exists only in memory. It starts at 0 and is whatever the last
	 * setUserAvailablePoint call stored.
	 */
	public static double getUserAvailablePoint() {
		return userAvailablePoint;
	}

	public static void setUserAvailablePoint(double userAvailablePoint) {
		JhWallManager.userAvailablePoint = userAvailablePoint;
	}

	private static boolean isDownLoad;

	public static boolean isDownLoad() {
		return isDownLoad;
	}

	public static void setDownLoad(boolean isDownLoad) {
		JhWallManager.isDownLoad = isDownLoad;
	}
	// 点乐下载一个应用获得的积分
	public static double dianle_installPoint = 0;
	// 点乐每天签到的积分
	public static double dianle_signPoint = 0;
	// 多盟下载一个应用获得的积分
	public static double duomeng_installPoint = 0;
	// 多盟每天签到的积分
	public static double duomeng_signPoint = 0;

	// 有米下载一个应用获得的积分
	public static double youmi_installPoint = 0;
	// 有米每天签到的积分
	public static double youmi_signPoint = 0;

	// 微加下载一个应用获得的积分
	public static double weijia_installPoint = 0;
	// 微加每天签到的积分
	public static double weijia_signPoint = 0;

    // 百度下载一个应用获得的积分
    public static double baidu_installPoint = 0;
    // 百度每天签到的积分
    public static double baidu_signPoint = 0;

    // 米积分下载一个应用获得的积分
    public static double mijifen_installPoint = 0;
    // 米积分每天签到的积分
    public static double mijifen_signPoint = 0;

	/**
	 * The install and sign-in point fields above are public, so code can write them directly
	 * without these accessors. A sign-in value above 0 overrides the cap-and-rate calculation in
	 * WallSignUtil.
	 */
	public static double getDianle_installPoint() {
		return dianle_installPoint;
	}

	public static void setDianle_installPoint(double dianle_installPoint) {
		JhWallManager.dianle_installPoint = dianle_installPoint;
	}

	public static double getDianle_signPoint() {
		return dianle_signPoint;
	}

	public static void setDianle_signPoint(double dianle_signPoint) {
		JhWallManager.dianle_signPoint = dianle_signPoint;
	}

	public static double getDuomeng_installPoint() {
		return duomeng_installPoint;
	}

	public static void setDuomeng_installPoint(double duomeng_installPoint) {
		JhWallManager.duomeng_installPoint = duomeng_installPoint;
	}

	public static double getDuomeng_signPoint() {
		return duomeng_signPoint;
	}

	public static void setDuomeng_signPoint(double duomeng_signPoint) {
		JhWallManager.duomeng_signPoint = duomeng_signPoint;
	}

	public static double getYoumi_installPoint() {
		return youmi_installPoint;
	}

	public static void setYoumi_installPoint(double youmi_installPoint) {
		JhWallManager.youmi_installPoint = youmi_installPoint;
	}

	public static double getYoumi_signPoint() {
		return youmi_signPoint;
	}

	public static void setYoumi_signPoint(double youmi_signPoint) {
		JhWallManager.youmi_signPoint = youmi_signPoint;
	}

	public static double getWeijia_installPoint() {
		return weijia_installPoint;
	}

	public static void setWeijia_installPoint(double weijia_installPoint) {
		JhWallManager.weijia_installPoint = weijia_installPoint;
	}

	public static double getWeijia_signPoint() {
		return weijia_signPoint;
	}

	public static void setWeijia_signPoint(double weijia_signPoint) {
		JhWallManager.weijia_signPoint = weijia_signPoint;
	}


    public static double getBaidu_installPoint() {
        return baidu_installPoint;
    }

    public static void setBaidu_installPoint(double BAIDU_installPoint) {
        JhWallManager.baidu_installPoint = BAIDU_installPoint;
    }

    public static double getBaidu_signPoint() {
        return baidu_signPoint;
    }

    public static void setBaidu_signPoint(double BAIDU_signPoint) {
        JhWallManager.baidu_signPoint = BAIDU_signPoint;
    }

    public static double getMijifen_installPoint() {
        return mijifen_installPoint;
    }

    public static void setMijifen_installPoint(double Mijifen_installPoint) {
        JhWallManager.mijifen_installPoint = Mijifen_installPoint;
    }

    public static double getMijifen_signPoint() {
        return mijifen_signPoint;
    }

    public static void setMijifen_signPoint(double Mijifen_signPoint) {
        JhWallManager.mijifen_signPoint = Mijifen_signPoint;
    }

	/**
	 * 点乐的转换比率
	 */
	public static void setDLPointRate(Context context, float rate) {
		AppContext.getInstace(context).getAppConfig()
				.setDouble("jhwall_dianle_pointrate", rate);
	}

	/**
	 * A stored rate of 0 or below becomes 1, so multiplying by the rate never zeroes or flips
	 * points. For example, stored 0 returns 1 and stored 2.5 returns 2.5. The same rule holds for
	 * every getXxPointRate below.
	 */
	public static double getDLPointRate(Context context) {
		double rate = AppContext.getInstace(context).getAppConfig()
				.getDouble("jhwall_dianle_pointrate");
		return rate <= 0 ? 1 : rate;
	}

	/**
	 * 多盟的转换比率
	 */
	public static void setDMPointRate(Context context, float rate) {
		AppContext.getInstace(context).getAppConfig()
				.setDouble("jhwall_duomeng_pointrate", rate);
	}

	public static double getDMPointRate(Context context) {
		double rate = AppContext.getInstace(context).getAppConfig()
				.getDouble("jhwall_duomeng_pointrate");
		return rate <= 0 ? 1 : rate;
	}

	/**
	 * 有米的转换比率
	 */
	public static void setYMPointRate(Context context, float rate) {
		AppContext.getInstace(context).getAppConfig()
				.setDouble("jhwall_youmi_pointrate", rate);
	}

	public static double getYMPointRate(Context context) {
		double rate = AppContext.getInstace(context).getAppConfig()
				.getDouble("jhwall_youmi_pointrate");
		return rate <= 0 ? 1 : rate;
	}

	/**
	 * 微加的转换比率
	 */
	public static void setWJPointRate(Context context, float rate) {
		AppContext.getInstace(context).getAppConfig()
				.setDouble("jhwall_weijia_pointrate", rate);
	}

	public static double getWJPointRate(Context context) {
		double rate = AppContext.getInstace(context).getAppConfig()
				.getDouble("jhwall_weijia_pointrate");
		return rate <= 0 ? 1 : rate;
	}

    /**
     * 百度的转换比率
     */
    public static void setBAIDUPointRate(Context context, float rate) {
        AppContext.getInstace(context).getAppConfig()
                .setDouble("jhwall_baidu_pointrate", rate);
    }

    public static double getBAIDUPointRate(Context context) {
        double rate = AppContext.getInstace(context).getAppConfig()
                .getDouble("jhwall_baidu_pointrate");
        return rate <= 0 ? 1 : rate;
    }


    /**
     * 米积分的转换比率
     */
    public static void setMJFPointRate(Context context, float rate) {
        AppContext.getInstace(context).getAppConfig()
                .setDouble("jhwall_mijifen_pointrate", rate);
    }

    public static double getMJFPointRate(Context context) {
        double rate = AppContext.getInstace(context).getAppConfig()
                .getDouble("jhwall_mijifen_pointrate");
        return rate <= 0 ? 1 : rate;
    }

	/**
	 * 服务器时间
	 */
	public static long getServerTime(Context context) {
		// Returned exactly as stored, with no fallback. The value is whatever setServerTime last
		// persisted.
		long time = AppContext.getInstace(context).getAppConfig()
				.getLong("server_time");
		return time;
	}

	public static void setServerTime(Context context, long time) {
		AppContext.getInstace(context).getAppConfig().setLong("server_time", time);
	}

	/**
	 * 展示积分计算
	 */
	public static double jhPointRate3 = 100;
	/**
	 * The result depends on the current value of the public, mutable jhPointRate3, which starts at
	 * 100. Reassigning it changes every later display value.
	 */
	public static double getPoint(double dataPoint) {
		double allPoint = PointUtil.getPointByJhRate(dataPoint, jhPointRate3);// 积分
		return allPoint;
	}

	/**
	 * 多盟的用户ID
	 */
	public static void setDuomengUserId(Context context,String userid){
		AppContext.getInstace(context).setString("jhwall_duomeng_userid", userid);
	}

	/**
	 * Read and written through AppContext.getString/setString rather than getAppConfig(), so
	 * setter and getter must stay on the same accessor.
	 */
	public static String getDuomengUserId(Context context){
		String userid = AppContext.getInstace(context).getString("jhwall_duomeng_userid");
		return StringUtil.getStringByNULL(userid);
	}
	/**
	 * app主色调
	 */
	public static void setSkin(Context context, String skin) {
		// A null skin is ignored and the previous value is kept. An empty string is stored, but
		// getSkin then treats it as unset through StringUtil.isEmpty.
		if (skin != null) {
			AppContext.getInstace(context).setString("jhwall_skin", skin);
		}
	}

	public static String getSkin(Context context) {
		String skin = AppContext.getInstace(context)
				.getString("jhwall_skin");
		// Unset or empty falls back to a fixed default color string. The other skin and font
		// getters below follow the same pattern, each with its own default.
		if (StringUtil.isEmpty(skin)) {
			skin = "#00ABF1";
		}
		return skin;
	}
	/**
	 * app次色调
	 */
	public static void setSkin2(Context context, String skin) {
		if (skin != null) {
			AppContext.getInstace(context).setString("jhwall_skin2", skin);
		}
	}

	public static String getSkin2(Context context) {
		String skin = AppContext.getInstace(context)
				.getString("jhwall_skin2");
		if (StringUtil.isEmpty(skin)) {
			skin = "#009BDB";
		}
		return skin;
	}
	/**
	 * 字体颜色(蓝)
	 */
	public static void setFontSkin(Context context, String skin) {
		if (skin != null) {
			AppContext.getInstace(context).setString("jhwall_font_skin", skin);
		}
	}

	public static String getFontSkin(Context context) {
		String skin = AppContext.getInstace(context)
				.getString("jhwall_font_skin");
		if (StringUtil.isEmpty(skin)) {
			skin = "#00ABF1";
		}
		return skin;
	}
	/**
	 * 字体颜色(黑)
	 */
	public static void setFontBlackSkin(Context context, String skin) {
		if (skin != null) {
			// The setter and getter share this exact key literal, so change both together.
			AppContext.getInstace(context).setString("jhwall_balckfont_skin", skin);
		}
	}

	public static String getFontBlackSkin(Context context) {
		String skin = AppContext.getInstace(context)
				.getString("jhwall_balckfont_skin");
		if (StringUtil.isEmpty(skin)) {
			skin = "#181818";
		}
		return skin;
	}
	/**
	 * 字体颜色(灰)
	 */
	public static void setFontGraySkin(Context context, String skin) {
		if (skin != null) {
			AppContext.getInstace(context).setString("jhwall_grayfont_skin", skin);
		}
	}
	public static String getFontGraySkin(Context context) {
		String skin = AppContext.getInstace(context)
				.getString("jhwall_grayfont_skin");
		if (StringUtil.isEmpty(skin)) {
			skin = "#939393";
		}
		return skin;
	}

	/**
	 * 后台应用ID，切换应用时清除应用数据缓存
	 */
	public static void setAppId(Context context, String appId) {
		// A null appId is ignored entirely: nothing is cleared and nothing is stored.
		if (appId != null) {
			DevApp d = AppContext.getInstace(context).getDevAppDb().getCurrent();
			if (d != null) {
				String dbid = d.getId();
				// The cached app data is dropped only when a current DevApp exists and its id
				// differs. For example, stored id "A" with new "B" clears the cache, while new "A"
				// keeps it.
				if (!appId.equals(dbid)) {
					// If getCurrent() returns null, the cache is not cleared even though a new id
					// is stored on the next line.
					AppContext.getInstace(context).getAppConfig().removeString("appDataCache");
				}
			}
			AppContext.getInstace(context).setString("jhwall_appId", appId);
		}
	}

	public static String getAppId(Context context) {
		String appId = AppContext.getInstace(context).getString("jhwall_appId");
		return appId;
	}
	/**
	 * 广告补偿数据
	 */
	public static void setAdCompensation(Context context, String compensation) {
		AppContext.getInstace(context).setString("jhwall_adCompensation", compensation);
	}

	public static String getAdCompensation(Context context) {
		// A null context returns "" instead of reaching AppContext. A non-null context returns
		// whatever AppContext.getString gives for the key.
		if (context != null) {
			return AppContext.getInstace(context).getString("jhwall_adCompensation");
		} else {
			return "";
		}
	}



	/**
	 * 有米的配置值
	 */
	public static void setYouMi(Context context,String yKey,String yId){
		// The key and the id are stored under separate keys. Each getter reads its own, so one can
		// be set while the other is still absent.
		AppContext.getInstace(context).setString("jhwall_youmiKey", yKey);
		AppContext.getInstace(context).setString("jhwall_youmiId", yId);
	}

	public static String getYoumiKey(Context context) {
		String youmiKey = AppContext.getInstace(context).getString("jhwall_youmiKey");
		return StringUtil.getStringByNULL(youmiKey);
	}

	public static String getYoumiId(Context context) {
		String youmiId = AppContext.getInstace(context).getString("jhwall_youmiId");
		return StringUtil.getStringByNULL(youmiId);
	}

	/**
	 * 点乐的Key
	 */
	public static void setDianleKey(Context context,String dianleKey){
		AppContext.getInstace(context).setString("jhwall_dianleKey", dianleKey);
	}

	public static String getDianleKey(Context context) {
		String dianleKey = AppContext.getInstace(context).getString("jhwall_dianleKey");
		return StringUtil.getStringByNULL(dianleKey);
	}

	/**
	 * app的所有配置信息
	 */
	public static void setDevApp(Context context,DevApp devApp){
		// Saved through the DevApp store. setAppId compares against that store's getCurrent() when
		// deciding whether to clear the app data cache.
		AppContext.getInstace(context).getDevAppDb().save(devApp);
	}

	public static DevApp getDevApp(Context context){
		return AppContext.getInstace(context).getDevAppDb().getCurrent();
	}

	/**
	 * 设置是否调试模式
	 */
	public static void setDebug(Context context,boolean debug){
		// Flips the process-wide LogUtil.debug flag, which affects logging everywhere, not just
		// for this context.
		LogUtil.debug = debug;
	}

	/**
	 * 获取自定义任务领取积分的状态
	 */
	public static boolean checkGetPoint(Context context){
		// One-shot read: a stored true is returned once and reset to false, so a second call
		// returns false until something sets the flag again.
		boolean result = AppContext.getInstace(context).getAppConfig().getBoolean("customtaskPoint");
		if(result){
			AppContext.getInstace(context).getAppConfig().setBoolean("customtaskPoint", false);
		}
		return result;
	}

	//是否完成SDK初始化
	private static boolean isInitSDK;

	/**
	 * Kept only in memory, so after a process restart it reads false until setInitSDK(true) is
	 * called again.
	 */
	public static boolean isInitSDK() {
		return isInitSDK;
	}

	public static void setInitSDK(boolean isInitSDK) {
		JhWallManager.isInitSDK = isInitSDK;
	}

	/**
	 * 点乐用户ID
	 */
	public static String getDianleUserId(Context context) {
		String userid = AppContext.getInstace(context).getAppConfig().getString("dianle_userId");
		return userid;
	}

	public static void setDianleUserId(Activity context, String userid) {
		AppContext.getInstace(context).getAppConfig().setString("dianle_userId", userid);
	}

	/**
	 * 初始化点乐
	 */
	public static void initDianle(Activity context, String dianlekey,
                                  String userid) {
		// Stores the user id through setDianleUserId, so getDianleUserId later returns it.
		setDianleUserId(context, userid);
	}

	/**
	 * 有米用户ID
	 */
	public static String getYoumiUserId(Context context) {
		String userid = AppContext.getInstace(context).getAppConfig().getString("youmi_userId");
		return userid;
	}

	public static void setYoumiUserId(Context context, String userid) {
		AppContext.getInstace(context).getAppConfig().setString("youmi_userId", userid);
	}

	/**
	 * 初始化有米
	 */
	public static void initYoumi(Context context, String youmiKey, String youmiId, String userid) {
		// Persists the user id under "youmi_userId" through setYoumiUserId.
		setYoumiUserId(context, userid);
	}

	/**
	 * 获取米积分用户ID
	 */
	public static String getMijifenUserId(Context context) {
		String userid = AppContext.getInstace(context).getAppConfig().getString("mijifen_userId");
		return userid;
	}

	public static void setMijifenUserId(Context context, String userid) {
        try {
            JSONObject json = new JSONObject();
            json.put("uidd",userid);
            // The raw user id is what gets persisted. Because this line follows json.put inside
            // the try, an exception thrown by put skips the save.
            AppContext.getInstace(context).getAppConfig().setString("mijifen_userId", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

	/**
	 * 初始化米积分
	 */
	public static void initMijifen(Context context,String userid) {
		// Delegates to setMijifenUserId, so getMijifenUserId returns this id afterwards.
		setMijifenUserId(context, userid);
	}
}
