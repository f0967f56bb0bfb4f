/*
 * Serializable bean that carries one wall task, covering install or sign day, between lists and
 * screens. It holds the channel, ids, app details, install and sign points, sign-day data and
 * download progress, plus the channel's source object. The sign point is kept as text made from a
 * double, which AdJhSignGroup parses back to sum a date group's points.
 */
package com.vellator.jh.wall.entity;

import com.lb.lbsdkwall.model.AppAd;
import com.lb.lbsdkwall.model.SignTask;

import java.io.Serializable;
import java.util.Map;

/**
 * One task of the JH wall as the lists show it (install or sign day), built from a channel's own
 * task (for channel 14 an LB AppAd or SignTask). Travels in the Intent extra "object".
 */
public class AdJhTaskApp implements Serializable {
	/**
	 * A fixed version id lets a serialized instance read back into this class as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private int taskId;
	/**
	 * Channel number, for example 14 for LB tasks. As a short, it must fit in -32768..32767.
	 */
	private short qudaoType;
	private int adType;
	private int state;
	private String appName;
	private String appIcon;
	private String appDownUrl;
	private String appSize;
	private String appVersion;
	private String appPackageName;
	private String adTitle;
	private String installHowDo;
	private String signHowDo;
	/**
	 * The point values are stored exactly as set; nothing in this class derives allPoint or
	 * signSumPoint from the other points.
	 */
	private double installPoint;
	private double allPoint;
	private double signSumPoint;
	private double firstSignPoint;
	/**
	 * A null value, or text that is not a number, adds nothing in AdJhSignGroup.getSumPoint,
	 * because the parse exception is caught there.
	 */
	private String currrentSignPoint;
	private int signDayIndex;
	private String signDate;
	private int downStatus;
	private int downProgress;
	/**
	 * When set, AppAd must itself be serializable for the Intent extra to be written; otherwise
	 * serialization throws NotSerializableException.
	 */
	private AppAd weiJiaMap;
	private SignTask weijiaSignMap;
	/**
	 * Declared as Map, so serializing this bean depends on the runtime map and its values being
	 * serializable.
	 */
	private Map<String, Object> dianleMap;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public int getTaskId() { return taskId; }
	public void setTaskId(int taskId) { this.taskId = taskId; }
	public short getQudaoType() { return qudaoType; }
	public void setQudaoType(short qudaoType) { this.qudaoType = qudaoType; }
	public int getAdType() { return adType; }
	public void setAdType(int adType) { this.adType = adType; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	public String getAppIcon() { return appIcon; }
	public void setAppIcon(String appIcon) { this.appIcon = appIcon; }
	public String getAppDownUrl() { return appDownUrl; }
	public void setAppDownUrl(String appDownUrl) { this.appDownUrl = appDownUrl; }
	public String getAppSize() { return appSize; }
	public void setAppSize(String appSize) { this.appSize = appSize; }
	public String getAppVersion() { return appVersion; }
	public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
	public String getAppPackageName() { return appPackageName; }
	public void setAppPackageName(String appPackageName) { this.appPackageName = appPackageName; }
	public String getAdTitle() { return adTitle; }
	public void setAdTitle(String adTitle) { this.adTitle = adTitle; }
	public String getInstallHowDo() { return installHowDo; }
	public void setInstallHowDo(String installHowDo) { this.installHowDo = installHowDo; }
	public String getSignHowDo() { return signHowDo; }
	public void setSignHowDo(String signHowDo) { this.signHowDo = signHowDo; }
	public double getInstallPoint() { return installPoint; }
	public void setInstallPoint(double installPoint) { this.installPoint = installPoint; }
	public double getAllPoint() { return allPoint; }
	public void setAllPoint(double allPoint) { this.allPoint = allPoint; }
	public double getSignSumPoint() { return signSumPoint; }
	public void setSignSumPoint(double signSumPoint) { this.signSumPoint = signSumPoint; }
	public double getFirstSignPoint() { return firstSignPoint; }
	public void setFirstSignPoint(double firstSignPoint) { this.firstSignPoint = firstSignPoint; }
	/** The day's points as text (the lists format it). */
	public String getCurrrentSignPoint() { return currrentSignPoint; }
	/**
	 * Converts with String.valueOf, so 5 is stored as "5.0" and 0.1 as "0.1".
	 */
	public void setCurrrentSignPoint(double point) { this.currrentSignPoint = String.valueOf(point); }
	public int getSignDayIndex() { return signDayIndex; }
	public void setSignDayIndex(int signDayIndex) { this.signDayIndex = signDayIndex; }
	public String getSignDate() { return signDate; }
	public void setSignDate(String signDate) { this.signDate = signDate; }
	public int getDownStatus() { return downStatus; }
	public void setDownStatus(int downStatus) { this.downStatus = downStatus; }
	public int getDownProgress() { return downProgress; }
	public void setDownProgress(int downProgress) { this.downProgress = downProgress; }
	public AppAd getWeiJiaMap() { return weiJiaMap; }
	public void setWeiJiaMap(AppAd weiJiaMap) { this.weiJiaMap = weiJiaMap; }
	public SignTask getWeijiaSignMap() { return weijiaSignMap; }
	public void setWeijiaSignMap(SignTask weijiaSignMap) { this.weijiaSignMap = weijiaSignMap; }
	/** Dianle channel data ("description", "thumbnail", "appid"); no Dianle SDK feeds it here. */
	public Map<String, Object> getDianleMap() { return dianleMap; }
}
