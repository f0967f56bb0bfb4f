/*
 * Plain serializable record of a task's progress, id, points, title and done flag, with no logic
 * of its own.
 */
package com.lb.lbsdkwall.model;

import java.io.Serializable;

public class TaskRecord implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * These fields are package-private, so classes in this package can read and write them without
	 * the getters.
	 */
	int progress;
	 
	 int taskId;
	 
	 double points;
	 
	 String title;
	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public double getPoints() {
		return points;
	}

	public void setPoints(double points) {
		this.points = points;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	
	
	 boolean done;
	 
	 public boolean isDone() {
		return done;
	}

	public void setDone(boolean done) {
		this.done = done;
	}

	
	
}
