/*
 * Holds one depth task parsed from an ad's depthArr: its id, points, instructions, name, category
 * and current state. AppAd.applyStateJson writes raw server values into state. Of the static state
 * codes, only finish (1) is compared there, to advance the ad's currentSignDay.
 */
package com.lb.lbsdkwall.model;

import java.io.Serializable;

public class DepthTask implements Serializable{
	public static int finish = 1;
	public static int STATE_STOPPED = 3;
	public static int start = 2;
	public static int STATE_NONE = -1;
	
	public DepthTask() {
	}
	private int taskId;
	private float point;
	private String howDo;
	private String taskName;
	private int taskCategory;
	private int state;
	public int getTaskId() {
		return taskId;
	}
	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}
	public float getPoint() {
		return point;
	}
	public void setPoint(float point) {
		this.point = point;
	}
	public String getHowDo() {
		return howDo;
	}
	public void setHowDo(String howDo) {
		this.howDo = howDo;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getTaskCategory() {
		return taskCategory;
	}
	public void setTaskCategory(int taskCategory) {
		this.taskCategory = taskCategory;
	}
	
}
