/*
 * Adds older method names and some extra keys on top of UserPrefs. The put overloads forward to
 * the typed save calls, several getters and setters forward to the UserPrefs names, and the rest
 * store JSON strings, flags and times under the keys below. The object holds no values of its own:
 * each call goes straight to the UserPrefs save and get methods.
 */
package com.ba.torrotec.util;

import android.content.Context;

/**
 * The older screens' view of the user store. It is the same file as {@link UserPrefs}, so both
 * screen generations read the same balance, ids and flags.
 */
public class ActivityHelper extends UserPrefs {
    private static final String KEY_TIME_OFFSET = "time_offset";
    private static final String KEY_SYSTEM_INIT = "system_init_json";
    private static final String KEY_SHARE_ITEMS = "share_items_json";
    private static final String KEY_ORDER_POINT = "order_point";
    private static final String KEY_FIRST_LOGIN = "first_login";
    private static final String KEY_LAST_AD_TIME = "last_ad_time";
    private static final String KEY_SHARE_IMAGE_PATH = "share_image_path";

    public ActivityHelper(Context context) {
        super(context);
    }

    /**
     * The three put overloads choose saveInt, saveString or saveBoolean by the static type of the
     * argument.
     */
    public void put(String key, int value) {
        saveInt(key, value);
    }

    public void put(String key, String value) {
        saveString(key, value);
    }

    public void put(String key, boolean value) {
        saveBoolean(key, value);
    }

    /** Points the user may spend. */
    public int getPoint() {
        return getMayPoint();
    }

    public void setPoint(int point) {
        setMayPoint(point);
    }

    /** Local clock minus server clock, in ms (set from system/init). */
    public void setTimeOffset(Long offset) {
        saveLong(KEY_TIME_OFFSET, offset);
    }

    /**
     * getTimeOffset and getTimeDiff read the same key; getTimeDiff returns the value as a
     * primitive long.
     */
    public Long getTimeOffset() {
        return getLong(KEY_TIME_OFFSET);
    }

    public long getTimeDiff() {
        return getLong(KEY_TIME_OFFSET);
    }

    /**
     * Stored under the literal key "time", which keeps it apart from KEY_TIME_OFFSET.
     */
    public void setTime(long time) {
        saveLong("time", time);
    }

    /**
     * These three flags use the literal keys "baiduFlag", "sj360Flag" and "ppFlag".
     */
    public void setBaiduFlag(int flag) {
        saveInt("baiduFlag", flag);
    }

    public void setSj360Flag(int flag) {
        saveInt("sj360Flag", flag);
    }

    public void setPpFlag(int flag) {
        saveInt("ppFlag", flag);
    }

    public void setInitData(String json) {
        saveString(KEY_SYSTEM_INIT, json);
    }

    public String getSystemInitJson() {
        return getString(KEY_SYSTEM_INIT);
    }

    public void setShareInfo(String json) {
        saveString(KEY_SHARE_ITEMS, json);
    }

    public String getShareItemsJson() {
        return getString(KEY_SHARE_ITEMS);
    }

    /**
     * setOrderPoint and getMinExchangePoint share KEY_ORDER_POINT, so the value set here is the
     * one getMinExchangePoint returns.
     */
    public void setOrderPoint(int point) {
        saveInt(KEY_ORDER_POINT, point);
    }

    public int getMinExchangePoint() {
        return getInt(KEY_ORDER_POINT);
    }

    /** The torrotec page flag from system/init: 1 = the share-article page. */
    public int getShareArticleMode() {
        return getTorrotecPage();
    }

    /** The exit flag from homeShake/data: 1 = confirm before leaving. */
    public int getExitConfirmMode() {
        // Read under the literal key "quit_flag", which none of this class's setters write.
        return getInt("quit_flag");
    }

    public void setNickname(String nickname) {
        setNickName(nickname);
    }

    public String getNickname() {
        return getNickName();
    }

    public void setHeadImg(String url) {
        setIconImage(url);
    }

    public String getHeadImg() {
        return getIconImage();
    }

    public void setImei(String imei) {
        setImeiId(imei);
    }

    public String getImei() {
        return getImeiId();
    }

    public void setFirstLogin(boolean first) {
        saveBoolean(KEY_FIRST_LOGIN, first);
    }

    public boolean isFirstLogin() {
        // true is passed as the fallback, so a store where setFirstLogin was never called reports
        // a first login.
        return getBoolean(KEY_FIRST_LOGIN, true);
    }

    public void setLastAdTime(long time) {
        saveLong(KEY_LAST_AD_TIME, time);
    }

    public long getLastAdTime() {
        return getLong(KEY_LAST_AD_TIME);
    }

    public void setShareImagePath(String path) {
        saveString(KEY_SHARE_IMAGE_PATH, path);
    }
}
