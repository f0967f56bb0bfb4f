/*
 * Holds one task's progress record, parsed from a JSON object. The record has the task id, the
 * point value as text, the task type, the current progress step, a stateJson string kept as raw
 * text and an update time in milliseconds.
 */
package com.lb.lbsdkwall.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskProgress implements Serializable {
	

	public long getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	private static final long serialVersionUID = 1L;

	private int progressState;

	/**
	 * Returns null for text that is not valid JSON. If any of the six keys is missing, the object
	 * comes back with every field at its default, because every read happens before any setter
	 * runs.
	 */
	public static TaskProgress parseTask(String jsonObject) {

		TaskProgress taskProgress = null;
		try {
			JSONObject object = new JSONObject(jsonObject);

			taskProgress = new TaskProgress();

			int taskId = object.getInt("taskId");
			String taskPoint = object.getString("taskPoint");

			int taskType = object.getInt("taskType");

			int progressState = object.getInt("progressState");

			String stateJson = object.getString("stateJson");
			long updateDate=object.getLong("updateDate");
			taskProgress.setTaskId(taskId);
			taskProgress.setTaskPoint(taskPoint);
			taskProgress.setTaskType(taskType);
			taskProgress.setProgressState(progressState);
			taskProgress.setStateJson(stateJson);
			taskProgress.setUpdateDate(updateDate);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return taskProgress;
	}

	/**
	 * Not filled by parseTask; it is set only through its setter.
	 */
	private String errorMsg;
	
	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public int getProgressState() {
		return progressState;
	}

	public void setProgressState(int progressState) {
		this.progressState = progressState;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public String getStateJson() {
		return stateJson;
	}

	public void setStateJson(String stateJson) {
		this.stateJson = stateJson;
	}

	/**
	 * Returns the constant 1 for this record layout.
	 */
	public static long getSchemaVersion() {
		return 1;
	}


	private int taskId;
	private String taskPoint;
	public String getTaskPoint() {
		return taskPoint;
	}

	public void setTaskPoint(String taskPoint) {
		this.taskPoint = taskPoint;
	}

	private int taskType;
	private String stateJson;
	private long updateDate;
}
