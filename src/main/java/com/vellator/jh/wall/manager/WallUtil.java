/*
 * Fetches ads for one channel through LbWallManager.getAdLsit, turns each returned AppAd into an
 * AdJhTaskApp with scaled points and a run or finish state, and hands the list to the caller's
 * Handler as a message whose what is 14 and arg1 is 0. The channel is handled only when the
 * back-end order map from DevApp contains key 14. If the OffwallView declines loading, the SDK
 * returns null or the request fails, an empty list is posted instead, so the handler still
 * receives a reply. showOffer is synchronized on the class, but the list arrives later through the
 * listener.
 */
package com.vellator.jh.wall.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.vellator.jh.wall.data.AppContext;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.ui.OffwallView;
import com.vellator.jh.wall.util.LogUtil;
import com.lb.lbsdkwall.model.AppAd;
import com.lb.lbsdkwall.model.SignDay;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.manager.TaskListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 加载积分墙的辅助类
 */
public class WallUtil {
	public static final int	INSTALL_SUCCESS_1 = 11;
	public static final int	INSTALL_SUCCESS_2 = 12;
	public static final int	INSTALL_SUCCESS_3 = 13;
	public static final int	INSTALL_SUCCESS_4 = 14;
	public static final int	INSTALL_SUCCESS_5 = 15;
	public static final int	INSTALL_SUCCESS_6 = 16;
	public static final int	INSTALL_SUCCESS_7 = 17;
	public static final int DIANLE_INSTALL_SUCCESS = 1001;
	public static final int DUOMENG_INSTALL_SUCCESS = 1002;
	public static final int YOUMI_INSTALL_SUCCESS = 1003;
	public static final int WJ_INSTALL_SUCCESS = 1004;

    public static final int DOWN_STATE = 100001;
    public static final int DOWN_FINISH = 100002;

	/**
	 * mwv, context and mhandler are captured by the asynchronous listener, and devApp is read here
	 * only for its order map. The method returns before any list is delivered.
	 */
	public static synchronized void showOffer(final OffwallView mwv,final Context context,final Handler mhandler,DevApp devApp){
		LogUtil.log("showOffer ");

		//已经完成的广告
		AppContext.getInstace(context).getAppConfig()
				.getAdCompensationDb().getMapByState(AdJhTaskState.finish);
		
		//获得当前后台设置的渠道列表
		Map<Integer, Integer> mapOrder = devApp.getMapOrder();

		////////////////////////////////////
		//**************微加**************
		//////////////
		if(mapOrder != null&&mapOrder.containsKey(14)){
			// When the view reports this channel should not load, the else branch posts an empty
			// list instead of requesting ads.
			if(mwv.isLoadWeijia()){
				// Requests ads with the arguments 20 and true. Results come back through
				// TaskListener, which posts to mhandler from whichever thread the library calls it
				// on.
				LbWallManager.getAdLsit(context, new TaskListener() {
					@Override
					public void onLoaded(List list) {

						if(list!=null){
							//////////////积分墙数据请求成功 处理数据//////////
							List<AdJhTaskApp> appsList = new ArrayList<AdJhTaskApp>();		// 列表广告数
							List<AdJhTaskApp> appsList_hua = new ArrayList<AdJhTaskApp>();	// 滑动广告数据

							for (int i = 0; i < list.size(); i++) {
								AppAd adPo = (AppAd) list.get(i);
								// Strips word tags in ASCII or full-width parentheses and any
								// 【...】 block, so "Game(Beta)【Hot】" becomes "Game". The 【.*】
								// pattern is greedy, so everything from the first 【 to the last 】
								// is removed together.
								String appName = adPo.getAppName().replaceAll("\\(\\w+\\)", "").replaceAll("（\\w+）", "").replaceAll("【.*】", "");
								AdJhTaskApp AdJhTaskApp = new AdJhTaskApp();
								AdJhTaskApp.setAdType(0);
								AdJhTaskApp.setTaskId(adPo.getId());
								AdJhTaskApp.setQudaoType((short) 14);
								AdJhTaskApp.setId(String.valueOf(adPo.getId()));
								AdJhTaskApp.setAppDownUrl(adPo.getAppDownUrl());
								AdJhTaskApp.setAppIcon(adPo.getAppIcon());
								AdJhTaskApp.setAppName(appName);
								AdJhTaskApp.setAppSize(adPo.getAppSize());
								AdJhTaskApp.setAdTitle(adPo.getAdTitle());

								Map<Integer, SignDay> signMap = adPo.getSignMap();
								if (signMap != null) {
									// Only the SignDay under key 2 sets the first sign point. A
									// missing map or entry leaves it unset.
									SignDay signDay = signMap.get(2);
									if (signDay != null) {
										AdJhTaskApp.setFirstSignPoint(signDay.getPoint());
									}
								}

								double installPoint = adPo.getInstallPoint();

								double allPoint = adPo.getAllPoint();
								// The state is finish only when the install count is exactly 1 and
								// the ad type is 0. Every other combination is run.
								if (adPo.getInstallCount() == 1 && adPo.getAdType() == 0) {
									AdJhTaskApp.setState(AdJhTaskState.finish);
								} else {
									AdJhTaskApp.setState(AdJhTaskState.run);
								}

								AdJhTaskApp.setAppVersion(adPo.getAppVersion());
								AdJhTaskApp.setInstallHowDo(adPo.getInstallHowDo());
								AdJhTaskApp.setAppPackageName(adPo.getAppPackageName());
								// The sign total is scaled by the rate first, because the
								// configured-install branch below adds it to the total as it
								// stands.
								AdJhTaskApp.setSignSumPoint(adPo.getSignSumPoint() * JhWallManager.getWJPointRate(context));
								// A positive configured install point replaces the ad's own
								// values: install = configured × rate, and all = install plus the
								// scaled sign total. For example, configured 5, rate 10 and raw
								// sign sum 3 give install 50 and all 80.
								if (JhWallManager.getWeijia_installPoint() > 0) {
									AdJhTaskApp.setInstallPoint(JhWallManager.getWeijia_installPoint() * JhWallManager.getWJPointRate(context));
									AdJhTaskApp.setAllPoint(JhWallManager
											.getWeijia_installPoint() * JhWallManager.getWJPointRate(context) + AdJhTaskApp.getSignSumPoint());
								} else {
									double max = JhWallManager.getWeijiaMax_POINT(context);

									// Caps the install point at the max and takes the excess out
									// of the total, so the rest of the total is kept. For example,
									// install 8, all 20 and max 5 give an excess of 3, install 5
									// and all 17, and both are then multiplied by the rate.
									if (installPoint > max) {
										double weji = installPoint - max;
										allPoint = allPoint - weji;
										installPoint = max;
									}
									AdJhTaskApp.setInstallPoint(installPoint * JhWallManager.getWJPointRate(context));
									AdJhTaskApp.setAllPoint(allPoint * JhWallManager.getWJPointRate(context));
								}

								AdJhTaskApp.setWeiJiaMap(adPo);
								// Ad type 2 goes to the sliding list, and all other types go to
								// the list that is posted below.
								if(adPo.getAdType()==2){
									appsList_hua.add(AdJhTaskApp);
								}else{
									appsList.add(AdJhTaskApp);
								}
							}

							// what 14 equals the channel key checked above, obj is the list and
							// arg1 is 0, the same shape as every empty-list reply in this method.
							Message message = new Message();
							message.what = 14;
							message.obj = appsList;
							message.arg1 = 0;
							mhandler.sendMessage(message);

						}else{
							List<AdJhTaskApp> appsList = new ArrayList<AdJhTaskApp>(1);
							Message message = new Message();
							message.what = 14;
							message.obj = appsList;
							message.arg1 = 0;
							mhandler.sendMessage(message);
						}
					}

					@Override
					public void onFailure(String errorMsg) {

						List<AdJhTaskApp> appsList = new ArrayList<AdJhTaskApp>(1);
						Message message = new Message();
						message.what = 14;
						message.obj = appsList;
						message.arg1 = 0;
						mhandler.sendMessage(message);

					}
				}, 20,
						true);
			}else{
				LogUtil.log("isLoadWeijia:false");
				List<AdJhTaskApp> appsList = new ArrayList<AdJhTaskApp>(1);
				Message message = new Message();
				message.what = 14;
				message.obj = appsList;
				message.arg1 = 0;
				mhandler.sendMessage(message);
			}
		}

		if(mapOrder != null&&mapOrder.containsKey(13)){

		}

		if(mapOrder != null&&mapOrder.containsKey(15)){

		}

		if(mapOrder != null&&mapOrder.containsKey(17)){

		}
	}

}
