package com.vellator.jh.wall.data;

import android.content.Context;

import com.lb.lbsdkwall.cache.LocalStore;
import com.lb.lbsdkwall.cache.WallSdk;

/**
 * The JH wall's state: its settings (AppConfig, kept in the LB SDK's store so both SDKs read one
 * store), the saved DevApp, the task positions and the toasts.
 */
public class AppContext {
	private static AppContext instance;

	private final Context context;
	private final AppConfig config;
	public final Help help;

	private AppContext(Context context) {
		this.context = context.getApplicationContext();
		this.config = new AppConfig(this.context);
		this.help = new Help(this.context);
	}

	public static synchronized AppContext getInstace(Context context) {
		if (instance == null) {
			instance = new AppContext(context);
		}
		return instance;
	}

	public AppConfig getAppConfig() {
		return config;
	}

	public DevAppDb getDevAppDb() {
		return config.getDevAppDb();
	}

	public AdPositionDb getAdPositionDb() {
		return config.getAdPositionDb();
	}

	public String getString(String key) {
		return config.getString(key);
	}

	public void setString(String key, String value) {
		config.setString(key, value);
	}

	/** The wall's toasts (the LB SDK's toast style). */
	public static class Help {
		private final Context context;

		Help(Context context) {
			this.context = context;
		}

		public void showToast(String msg) {
			showToast(null, msg);
		}

		public void showToast(String title, String msg) {
			WallSdk.getInstance(context).uiHelper.showToast(title, msg);
		}
	}

	static LocalStore store(Context context) {
		return WallSdk.getInstance(context).getDbManager();
	}
}
