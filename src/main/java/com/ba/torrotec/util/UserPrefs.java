/*
 * Keeps per-user values in the PrefsBase store named by PREFS_NAME and exposes each one as a typed
 * get/set pair. Each pair reads and writes one fixed key string with the matching PrefsBase
 * saveX/getX call, so the type and key used to save must match those used to read.
 * SignUtil.getServerTime reads the timestamp entry as a clock offset.
 */
package com.ba.torrotec.util;

import android.content.Context;

/**
 * 用户的信息
 */

public class UserPrefs extends PrefsBase {

    /**
     * Every instance passes this name to PrefsBase, so all instances read and write the same named
     * store.
     */
    private static final String PREFS_NAME = "yytj_user_info";
    /**
     * The key strings below are the stored names. The getter and setter of a pair share one
     * constant, so changing a string changes where both of them look.
     */
    private static final String KEY_OPEN_ID = "open_id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_UNION_ID = "union_id";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_ICON_IMAGE = "icon_image";
    private static final String KEY_FRIEND_PAGE = "friend_page";
    private static final String KEY_TORROTEC_PAGE = "torrotec_page";
    private static final String KEY_AD_SHOW_TIME = "ad_show_time";
    private static final String KEY_AD_OPEN_TIME = "ad_open_time";
    private static final String KEY_TOTAL_POINT = "total_point";
    private static final String KEY_TODAY_POINT = "today_point";
    private static final String KEY_MAY_POINT = "may_point";
    private static final String KEY_SHARE_POINT = "share_point";
    private static final String KEY_IMEI_ID = "imei_id";
    private static final String KEY_INVITE_POINT = "invite_point";
    private static final String KEY_SHOW_INVITE_DIALOG = "show_invite_dialog";
    private static final String KEY_SOCKET_TICKET = "socket_ticket";
    /**
     * SignUtil.getServerTime adds the value under this key to the current time in milliseconds, so
     * the value works as a clock offset rather than a point in time.
     */
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_NEED_POINT = "need_point";
    private static final String KEY_INVITE_URL = "invite_url";
    private static final String KEY_MSG_ARRAYS = "msg_arrays";
    private static final String KEY_TASK_STATUS = "task_status";
    /**
     * Unlike the keys around it, this one is camelCase; keys match by exact string, so it must
     * stay as written.
     */
    private static final String KEY_QR_CODE_URL = "qrCodeUrl";
    private static final String KEY_REFRESH_TOKEN_TIME = "refresh_token_time";
    private static final String KEY_EXPIRE = "expire";
    private static final String KEY_SEND_MSG_TIME = "send_msg_time";
    private static final String KEY_HTTP_TICKET = "http_ticket";
    private static final String KEY_NET_IP = "net_ip";
    private static final String KEY_NET_PORT = "net_port";
    /**
     * Stored under token, the same string as SignKeys.FILED_TOKEN.
     */
    private static final String TOKEN = "token";

    public UserPrefs(Context context) {
        super(context, PREFS_NAME);
    }

    public void setTimestamp(Long timestamp) {
        saveLong(KEY_TIMESTAMP, timestamp);
    }

    public Long getTimestamp() {
        // Returns a boxed Long, which SignUtil.getServerTime unboxes when it adds the value to the
        // clock.
        return getLong(KEY_TIMESTAMP);
    }

    public void setOpenId(String openId) {
        saveString(KEY_OPEN_ID, openId);
    }

    public String getOpenId() {
        return getString(KEY_OPEN_ID);
    }

    public void setUserId(String userId) {
        saveString(KEY_USER_ID, userId);
    }

    public String getUserId() {
        return getString(KEY_USER_ID);
    }

    public void setUnionId(String unionId) {
        saveString(KEY_UNION_ID, unionId);
    }

    public String getUnionId() {
        return getString(KEY_UNION_ID);
    }

    public void setNickName(String nickName) {
        saveString(KEY_NICK_NAME, nickName);
    }

    public String getNickName() {
        return getString(KEY_NICK_NAME);
    }

    public void setIconImage(String iconImage) {
        saveString(KEY_ICON_IMAGE, iconImage);
    }

    public String getIconImage() {
        return getString(KEY_ICON_IMAGE);
    }

    /**
     * The page numbers and point counts below are plain ints, each under its own key.
     */
    public void setFriendPage(int friendPage) {
        saveInt(KEY_FRIEND_PAGE, friendPage);
    }

    public int getFriendPage() {
        return getInt(KEY_FRIEND_PAGE);
    }

    public void setTorrotecPage(int torrotecPage) {
        saveInt(KEY_TORROTEC_PAGE, torrotecPage);
    }

    public int getTorrotecPage() {
        return getInt(KEY_TORROTEC_PAGE);
    }

    public void setAdShowTime(int adShowTime) {
        saveInt(KEY_AD_SHOW_TIME, adShowTime);
    }

    public int getAdShowTime() {
        return getInt(KEY_AD_SHOW_TIME);
    }

    /**
     * Stored as a long under its own key, while the show-time setter above stores an int; the
     * getter returns a boxed Long.
     */
    public void setAdOpenTime(long adOpenTime) {
        saveLong(KEY_AD_OPEN_TIME, adOpenTime);
    }

    public Long getAdOpenTime() {
        return getLong(KEY_AD_OPEN_TIME);
    }

    public void setTotalPoint(int totalPoint) {
        saveInt(KEY_TOTAL_POINT, totalPoint);
    }

    public int getTotalPoint() {
        return getInt(KEY_TOTAL_POINT);
    }

    public void setTodayPoint(int todayPoint) {
        saveInt(KEY_TODAY_POINT, todayPoint);
    }

    public int getTodayPoint() {
        return getInt(KEY_TODAY_POINT);
    }

    public void setMayPoint(int mayPoint) {
        saveInt(KEY_MAY_POINT, mayPoint);
    }

    public int getMayPoint() {
        return getInt(KEY_MAY_POINT);
    }


    public void setSharePoint(int sharePoint) {
        saveInt(KEY_SHARE_POINT, sharePoint);
    }

    public int getSharePoint() {
        return getInt(KEY_SHARE_POINT);
    }

    public void setImeiId(String imeiId) {
        saveString(KEY_IMEI_ID, imeiId);
    }

    public String getImeiId() {
        return getString(KEY_IMEI_ID);
    }

    public void setInvitePoint(int invitePoint) {
        saveInt(KEY_INVITE_POINT, invitePoint);
    }

    public int getInvitePoint() {
        return getInt(KEY_INVITE_POINT);
    }


    public void setShowInviteDialog(boolean showInviteDialog) {
        saveBoolean(KEY_SHOW_INVITE_DIALOG, showInviteDialog);
    }

    public boolean isShowInviteDialog() {
        // Passes false as the fallback, so an unset flag reads as false.
        return getBoolean(KEY_SHOW_INVITE_DIALOG, false);
    }

    public void setQuitFlag(int quitFlag) {
        // The key is an inline literal rather than a constant, so getQuitFlag must use the
        // identical string.
        saveInt("quitFlag", quitFlag);
    }

    public int getQuitFlag() {
        return getInt("quitFlag");
    }


    /**
     * The socket ticket, the HTTP ticket and the token live under three separate keys, so setting
     * one leaves the others unchanged.
     */
    public void setTicket(String ssToken) {
        saveString(KEY_SOCKET_TICKET, ssToken);
    }

    public String getTicket() {
        return getString(KEY_SOCKET_TICKET);
    }

    public void setHttpTicket(String httpToken) {
        saveString(KEY_HTTP_TICKET, httpToken);
    }

    public String getHttpTicket() {
        return getString(KEY_HTTP_TICKET);
    }

    public void setToken(String token) {
        saveString(TOKEN, token);
    }

    public String getToken() {
        return getString(TOKEN);
    }
    /**
     * The expiry is an int and the refresh time is a Long, under separate keys. Nothing here
     * relates the two, so callers must combine them.
     */
    public void setExpire(int expire) {
        saveInt(KEY_EXPIRE, expire);
    }

    public int getExpire() {
        return getInt(KEY_EXPIRE);
    }

    public void setRefreshTokenTime(Long refreshTokenTime) {
        saveLong(KEY_REFRESH_TOKEN_TIME, refreshTokenTime);
    }

    public Long getRefreshTokenTime() {
        return getLong(KEY_REFRESH_TOKEN_TIME);
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        saveString(KEY_QR_CODE_URL, qrCodeUrl);
    }

    public String getQrCodeUrl() {
        return getString(KEY_QR_CODE_URL);
    }

    public void setTaskStatus(int taskStatus) {
        saveInt(KEY_TASK_STATUS, taskStatus);
    }

    public int getTaskStatus() {
        return getInt(KEY_TASK_STATUS);
    }

    public String getInviteUrl() {
        return getString(KEY_INVITE_URL);
    }

    public void setInviteUrl(String inviteUrl) {
        saveString(KEY_INVITE_URL, inviteUrl);
    }

    /**
     * The messages are kept as one string, so callers must serialise and parse it themselves.
     */
    public void setMsgArrays(String msgArrays) {
        saveString(KEY_MSG_ARRAYS, msgArrays);
    }

    public String getMsgArrays() {
        return getString(KEY_MSG_ARRAYS);
    }

    public void setSendMsgTime(int sendMsgTime) {
        saveInt(KEY_SEND_MSG_TIME, sendMsgTime);
    }

    public int getSendMsgTime() {
        return getInt(KEY_SEND_MSG_TIME);
    }


    public void setNetIp(String netIp) {
        saveString(KEY_NET_IP, netIp);
    }

    public String getNetIp() {
        return getString(KEY_NET_IP);
    }

    public void setNetPort(String netPort) {
        // The port is stored as a string, so callers parse it before use.
        saveString(KEY_NET_PORT, netPort);
    }

    public String getNetPort() {
        return getString(KEY_NET_PORT);
    }

}
