/*
 * Plain holder of the current task row, which EricWallManager reads, changes and saves back
 * through InstallWallDao. Its taskID is a string, while WallDataBean's id is an int and is
 * compared as text.
 */
package com.telvitix.ericwall.bean;

/**
 * The task whose app is being installed or tried out (a row of the installWall table).
 */
public class CurrentAppBean {
    private String taskID;
    private int point;
    private int isCurrentApp;
    private String appName;
    private String packageName;
    /**
     * Uses the same codes as WallDataBean.taskStatus. EricWallManager sets 2 or 5 after a download
     * and 4 or 6 once the app is installed.
     */
    private int taskStatus;
    /** Seconds of use still needed; -1 once the task is finished. */
    private Long taskLeftTime;
    /**
     * 1 marks a sign task; EricWallManager handles any other value as an install task.
     */
    private int taskType;

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getIsCurrentApp() {
        return isCurrentApp;
    }

    public void setIsCurrentApp(int isCurrentApp) {
        this.isCurrentApp = isCurrentApp;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public Long getTaskLeftTime() {
        return taskLeftTime;
    }

    public void setTaskLeftTime(Long taskLeftTime) {
        this.taskLeftTime = taskLeftTime;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
