/*
 * Activity that sets up LbWallManager and requests an ad list. It only does this when it is the
 * root of its task; otherwise it finishes at once. A loaded list is reported as a toast showing
 * its size, through WallSdk's uiHelper.
 */
package com.lb.lbsdkwall.f;

import android.app.Activity;
import android.os.Bundle;

import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.model.AppAd;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.manager.TaskListener;

import java.util.List;

public class TaskWallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Launching this activity into an existing task closes the new copy without running any
		// setup.
		if (!isTaskRoot()) {
			finish();
		} else {

			LbWallManager.initApp(this); // 初始化应用
			LbWallManager.setQuickTask(this, false); // 设置是否快速做任务
			LbWallManager.setAppId(this, "YOUR_APP_ID");
			LbWallManager.setParameter(this, "11523542");
			LbWallManager.setDebug(this, true);
			loadAdList();

		}

	}

	public void loadAdList() {
		LbWallManager.getAdLsit(this, new TaskListener() {

			@Override
			public void onLoaded(List<AppAd> list) {
				// A null list produces no toast.
				if (list != null) {
					WallSdk.getInstance(TaskWallActivity.this).uiHelper.showToast(null, "list.size():" + list.size());
				}
			}

			@Override
			public void onFailure(String t) {

			}
		}, 40, true);
	}

}
