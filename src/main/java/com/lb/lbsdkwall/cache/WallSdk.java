/*
 * Acts as a process-wide facade that keeps the application context and hands out settings, the
 * user id, the device id and the two DAOs from LocalStore. getInstance runs init on every call:
 * the object and its UIHelper are created only the first time, while the stored context is
 * refreshed and StorageUtil.getExternal runs each time. Each accessor resolves
 * LocalStore.getInstance with the stored context, so init must have run first.
 */
package com.lb.lbsdkwall.cache;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.app.FragmentActivity;

import com.lb.lbsdkwall.dao.AdTaskDao;
import com.lb.lbsdkwall.dao.AppDao;
import com.lb.lbsdkwall.util.StorageUtil;
import com.lb.lbsdkwall.util.UIHelper;

import java.lang.reflect.Type;

public class WallSdk {
    public static WallSdk instance;
    Context applicationContext;
    public UIHelper uiHelper;

    public static WallSdk getInstance(Context context) {
        // Because init always runs, getInstance never returns an uninitialised object for a
        // non-null context, at the cost of repeating the storage call.
        init(context);
        return instance;
    }

    public synchronized static void init(Context context) {
        if (instance == null) {
            instance = new WallSdk();
            // The UIHelper receives the context passed on the first init, not the application
            // context, and later calls do not replace it.
            instance.uiHelper = new UIHelper(context);
        }
        instance.applicationContext = context.getApplicationContext();
        StorageUtil.getExternal(instance.applicationContext, "pkg");
    }

    // True when cls directly extends Activity or the support library activity class
    public static boolean isActivityClass(Context context, Class<?> cls) {
        boolean isActivity = false;
        if (context != null) {
            // Only the immediate generic superclass is compared, so a class extending a custom
            // Activity subclass gives false; the context is checked for null but otherwise unused.
            Type genericSuperclass = cls.getGenericSuperclass();
            if (genericSuperclass == Activity.class || genericSuperclass == FragmentActivity.class) {
                isActivity = true;
            }
        }
        return isActivity;
    }

    public boolean isNetworkConnected() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so false is returned rather than
        // throwing.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static boolean isMethodsCompat(int i) {
        return Build.VERSION.SDK_INT >= i;
    }

    public LocalStore getDbManager() {
        return LocalStore.getInstance(this.applicationContext);
    }

    public boolean isMobileCardAble() {
        return LocalStore.getInstance(this.applicationContext).gethasIccCard();
    }

    public void setString(String key, String value) {
        LocalStore.getInstance(this.applicationContext).setString(key, value);
    }

    public AppDao getSignStore() {
        return LocalStore.getInstance(this.applicationContext).getDbHelper();
    }

    public AdTaskDao getTaskStore() {
        return LocalStore.getInstance(this.applicationContext).getCacheHelper();
    }

    public String getString(String key) {
        return LocalStore.getInstance(this.applicationContext).getString(key);
    }

    public String getUserId() {
        return LocalStore.getInstance(this.applicationContext).getUserId();
    }

    public void setUserId(String userId) {
        LocalStore.getInstance(this.applicationContext).setUserId(userId);
    }

    public String getImei() {
        return LocalStore.getInstance(this.applicationContext).getImei();
    }

    /**
     * The time is kept in LocalStore's user point slot and read back by getLastUpdateTime, so both
     * methods share that single value.
     */
    public void setLastUpdateTime(long time) {
        LocalStore.getInstance(this.applicationContext).setUserPoint(time);
    }

    public long getLastUpdateTime() {
        return LocalStore.getInstance(this.applicationContext).getUserPoint();
    }
}
