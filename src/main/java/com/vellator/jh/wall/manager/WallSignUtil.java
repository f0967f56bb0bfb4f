/*
 * Builds the list of sign-in tasks and delivers it to a caller's Handler. When the DevApp's
 * channel map contains channel 14, it asks LbWallManager for sign tasks, turns each SignTask into
 * an AdJhTaskApp and computes its displayed sign points from JhWallManager's Weijia settings. The
 * result is posted as a message. Failure posts an empty list under the same message code, so the
 * handler always receives a list.
 */
package com.vellator.jh.wall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellator.jh.wall.data.AppContext;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.lb.lbsdkwall.manager.ItemListener;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.model.SignTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WallSignUtil {

	/**
	 * Message codes for the Handler. Within this class, only WJ_SIGN_SUCCESS is actually posted.
	 */
	public final static int DIANLE_SIGN_SUCCESS = 1001;
	public final static int DUOMENG_SIGN_SUCCESS = 1002;
	public final static int YOUMI_SIGN_SUCCESS = 1003;
	public final static int WJ_SIGN_SUCCESS = 1004;
	public final static int BAIDU_SIGN_SUCCESS = 1005;
	public final static int MIJIFEN_SIGN_SUCCESS = 1007;

	public final static int LINGYQ_SIGN_SUCCESS = 1008;

	public final static int DOWN_STATE = 100001;
	public final static int DOWN_FINISH = 100002;

	public static void showOfferSignList(Context context, final Handler handler, DevApp app) {
		// A null app, a null map or a missing key 14 returns without posting anything, so the
		// handler gets no message in those cases.
		if (app != null) {
			AppContext.getInstace(context)
					.getAppConfig().getAdCompensationDb()
					.getMapByState(AdJhTaskState.finish);
			Map<Integer, Integer> mapOrder = app.getMapOrder();

			// 渠道类型 14
			if (mapOrder != null && mapOrder.containsKey(14)) {
				LbWallManager.getAdSignListByXsz(context, new ItemListener() {

					@Override
					public void onLoaded(List signTaskList) {
						List<AdJhTaskApp> signList = new ArrayList<>();
						AdJhTaskApp appItem;
						for (SignTask signTask : (List<SignTask>) signTaskList) {
							appItem = new AdJhTaskApp();
							appItem.setQudaoType((short) 14);
							appItem.setAllPoint(signTask.getAllPoint());
							appItem.setId(String.valueOf(signTask.getId()));
							appItem.setTaskId(signTask.getTaskId());
							appItem.setSignDayIndex(signTask.getDay());
							appItem.setAppIcon(signTask.getAppIcon());
							appItem.setAppName(signTask.getAppName());
							appItem.setAppSize(signTask.getAppSize());
							appItem.setAdTitle(signTask.getAdTitle());
							appItem.setAppVersion(signTask.getAppVersion());
							appItem.setAppPackageName(signTask.getAppPackageName());
							appItem.setSignDate(signTask.getSignDate());
							appItem.setAppDownUrl(signTask.getAppDownUrl());
							appItem.setSignHowDo(signTask.getHowDo());
							// SignTask state 0 maps to run. Every other value, including -1, maps
							// to noRun.
							int state = AdJhTaskState.noRun;
							if (signTask.getState() == 0) {
								state = AdJhTaskState.run;
							}
							appItem.setState(state);
							double appPoint = signTask.getDayPoint();       //积分
							// A fixed sign-in point above 0 wins. Otherwise the day point is
							// capped, then scaled. For example, day point 50, cap 30 and rate 2
							// give 60, and a cap of 0 turns any positive day point into 0.
							if (JhWallManager.getWeijia_signPoint() > 0) {
								appPoint = JhWallManager.getWeijia_signPoint() * JhWallManager.getWJPointRate(context);   //得到积分(乘以倍率)
							} else {
								double maxPoint = JhWallManager.getWeijiaMax_POINT(context);      //缓存的积分
								if (appPoint > maxPoint) {
									appPoint = maxPoint;
								}
								appPoint = appPoint * JhWallManager.getWJPointRate(context);   //得到积分(乘以倍率)
							}
							appItem.setCurrrentSignPoint(appPoint);
							// Only tasks in state 0 or -1 reach the list. Other states are
							// converted but dropped.
							if (signTask.getState() == 0 || signTask.getState() == -1) {
								appItem.setWeijiaSignMap(signTask);
								signList.add(appItem);
							}
						}

						Message msg = new Message();
						msg.what = WJ_SIGN_SUCCESS;
						msg.obj = signList;
						msg.arg1 = 0;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(String error) {
						// An empty list is sent under WJ_SIGN_SUCCESS with arg1 0, the same as a
						// successful load with no tasks. The handler cannot tell the two apart.
						List<AdJhTaskApp> itemList = new ArrayList<>(1);

						Message msg = new Message();
						msg.what = WJ_SIGN_SUCCESS;
						msg.obj = itemList;
						msg.arg1 = 0;
						handler.sendMessage(msg);
					}
				}, true);
			}

		}
	}

}
