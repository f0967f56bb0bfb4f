package com.vellator.jh.wall.entity.type;

/** A task's state, with the LB SDK's numbers (SignDay/SignTask states, AdTaskDao finish 1). */
public class AdJhTaskState {
	/** Not yet open (a later sign day). */
	public static final int noRun = -1;
	/** Can be done now. */
	public static final int run = 0;
	/** Done and rewarded. */
	public static final int finish = 1;
	/** Expired or withdrawn. */
	public static final int out = -2;
}
