package com.vellator.jh.wall.ui.downstate;

/**
 * A game task (LB adType 3) of the install list: the same task screen as DownActivity (extras
 * "object", "viewTag", "qudaoType", "position"; download, install, open). LbWallManager.startInstall
 * does not time game tasks: their stages are reported by the game itself.
 */
public class WJGameActivity extends DownActivity {
}
