/*
 * Holds one sign result: a numeric state, a cue text and the package name of the app it concerns,
 * all set and read through plain accessors with no checks.
 */
package com.vellator.jh.wall.entity.old;

/** A sign result of the older wall (SignWallView's message 10031). */
public class AdJhTaskSign {
	private int state;
	private String cue;
	private String extAppPackageName;

	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public String getCue() { return cue; }
	public void setCue(String cue) { this.cue = cue; }
	public String getExtAppPackageName() { return extAppPackageName; }
	public void setExtAppPackageName(String extAppPackageName) { this.extAppPackageName = extAppPackageName; }
}
