/*
 * Holds one sign-in day of an ad, built by AppAd.parseSignArr from a day:taste:point:howDo:cue
 * entry. index is the day's key in the ad's signMap, starting at 2, and point is added into the
 * ad's signSumPoint. state stays 0 until applyStateJson sets it to 1, the same value as the static
 * finish.
 */
package com.lb.lbsdkwall.model;

import java.io.Serializable;

public class SignDay implements Serializable{
	private static final long serialVersionUID = 1L;
	private int nowSign;//1则今日任务完成
	private int state;
	private int index;
	private int day;
	private String cue;
	private int taste;
	private String howDo;
	private double point;
	private String progressNextDate;
	public static int finish = 1;
	public int getNowSign() {
		return nowSign;
	}
	public void setNowSign(int nowSign) {
		this.nowSign = nowSign;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getDay() {
		return day;
	}
	public void setDay(int day) {
		this.day = day;
	}
	public int getTaste() {
		return taste;
	}
	public void setTaste(int taste) {
		this.taste = taste;
	}
	public String getHowDo() {
		return howDo;
	}
	public void setHowDo(String howDo) {
		this.howDo = howDo;
	}
	public String getCue() {
		return cue;
	}
	public void setCue(String cue) {
		this.cue = cue;
	}
	public double getPoint() {
		return point;
	}
	public void setPoint(double point) {
		this.point = point;
	}
	public String getProgressNextDate() {
		return progressNextDate;
	}
	public void setProgressNextDate(String progressNextDate) {
		this.progressNextDate = progressNextDate;
	}
	
}
