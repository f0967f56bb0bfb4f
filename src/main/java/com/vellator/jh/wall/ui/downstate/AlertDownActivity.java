package com.vellator.jh.wall.ui.downstate;

/**
 * A task of channel 18 in the install list: the same task screen as DownActivity (extras
 * "object", "viewTag", "qudaoType", "position"). No channel-18 SDK is part of this app, so its
 * download button has no channel to hand the task to.
 */
public class AlertDownActivity extends DownActivity {
}
