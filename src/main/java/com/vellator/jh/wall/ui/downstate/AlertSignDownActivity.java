/*
 * Shows one sign-in task as a transparent, dialog-style activity 80% of the screen wide, built
 * from the task passed in the launching intent. onCreate saves an AdPosition and writes a
 * timestamp under "appSign<package>", then registers a receiver for sign-finish broadcasts and one
 * for package additions. Tapping the progress view starts a download through LbWallManager for
 * qudao type 14, and that call reports back through handlerDown to draw progress, start the sign
 * flow, show point results or mark the task expired. When the app is installed and more than 3000
 * ms have passed since the stored timestamp, onResume checks whether the sign is finished, and
 * then either broadcasts completion or sends points once the counted total reaches the task's
 * taste value.
 */
package com.vellator.jh.wall.ui.downstate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.jh.wall.data.AppContext;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.AdPosition;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.manager.AppManager;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.service.PointService;
import com.vellator.jh.wall.service.ReplaceBroadcastReceiver;
import com.vellator.jh.wall.ui.ext.view.DialogView;
import com.vellator.jh.wall.util.DisplayUtil;
import com.vellator.jh.wall.util.LogUtil;
import com.vellator.jh.wall.util.StringUtil;
import com.vellator.jh.wall.util.UsageStatsUtil;
import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.d.MessageEvent;
import com.lb.lbsdkwall.manager.AppInstallHelper;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.service.ShowDialogServer;

import java.io.Serializable;

public class AlertSignDownActivity extends Activity  implements View.OnClickListener {

	
	/**
	 * Read from the "object" extra; if it or devApp is null, onCreate returns before any view is
	 * built, and onClick and handlerDown then do nothing.
	 */
	AdJhTaskApp adJhTaskApp =null;
	

	/**
	 * Row indexes of the task from the intent extras, stored in the AdPosition and sent again in
	 * the finish broadcast from onResume.
	 */
	int childPosition=0;
	int groupPosition=0;	


	TextView txtContent;
	ViewGroup dialogView;
	/**
	 * Only read in onCreate; every later branch uses adJhTaskApp.getQudaoType() instead.
	 */
	int qudaoType;
	int originalStatus;
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Has to come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Drawable background = new ColorDrawable(android.graphics.Color.TRANSPARENT);
		this.getWindow().setBackgroundDrawable(background);

		
		Bundle bundle = getIntent().getExtras();
		childPosition = bundle.getInt("childPosition");
		groupPosition = bundle.getInt("groupPosition");
		qudaoType = bundle.getInt("qudaoType");
		
		
		Serializable appMapSerializable = getIntent().getSerializableExtra("object");
		devApp=JhWallManager.getDevApp(this);
		adJhTaskApp = (AdJhTaskApp)appMapSerializable;
		if (adJhTaskApp==null && qudaoType==17) {
		}
		// Returning here leaves no content view, no receivers and no stored timestamp.
		if (adJhTaskApp==null || devApp==null ) {
			return;
		}

		currentPackage=adJhTaskApp.getAppPackageName();
		
		// DialogView assigns ids 4 to 7, which the lookups below rely on.
		dialogView = (ViewGroup) DialogView.getDialogViewByActivity(this, adJhTaskApp,null, 1,devApp);
		this.setContentView(dialogView);

		// view ids are assigned by DialogView
		downProgressView = (LinearLayout) findViewById(5);
		txtProgressView=(TextView) findViewById(6);
		txtContent=(TextView) findViewById(4);
		findViewById(7).setOnClickListener(this);

		// The progress bar doubles as the action button, and its clicks reach the id 5 branch of
		// onClick.
		downProgressView.setOnClickListener(this);		
		
		
		WindowManager.LayoutParams params = getWindow().getAttributes();
		int screenWidth = DisplayUtil.getScreenWidth(this);
		// 80% of the screen width, so 864 px on a 1080 px screen; updateProgress uses the same 0.8
		// factor so a full bar matches the dialog.
		params.width = (int) (screenWidth * 0.80F);
		getWindow().setAttributes(params);
		
		if (Build.VERSION.SDK_INT > 13)
		{
			setFinishOnTouchOutside(false);
		}
		
		AdPosition adPosition = new AdPosition();
		adPosition.setPackageName(adJhTaskApp.getAppPackageName());
		adPosition.setPosition(groupPosition);
		adPosition.setChildPosition(childPosition);
		// An ad id is set only for types 14 (id of the sign map) and 11 (the "appid" entry of the
		// map), and other types save the position without one.
		if (adJhTaskApp.getQudaoType()!=13) {
			if (adJhTaskApp.getQudaoType()==14) {
				adPosition.setAdId(String.valueOf(adJhTaskApp.getWeijiaSignMap().getId()));
			}
			else if (adJhTaskApp.getQudaoType()==11) {
				adPosition.setAdId(String.valueOf(adJhTaskApp.getDianleMap().get("appid")));
			}
		}
		adPosition.setServiceType(AdPosition.SERVICE_SIGN);
		adPosition.setQudao(adJhTaskApp.getQudaoType());
		// The -1002 branch of handlerDown finds this record again by id, qudao 14 and
		// SERVICE_SIGN.
		AppContext.getInstace(this).getAdPositionDb().save(adPosition);		

		if (adJhTaskApp.getQudaoType()==11) {
			// For type 11 the literal prefix text and every ")" are removed from the sign text
			// before it is shown.
			setContent(adJhTaskApp.getSignHowDo().replace("此任务当前可做(", "").replace(")",""));
		}
		else if (adJhTaskApp.getQudaoType()==14) {
			setContent(adJhTaskApp.getSignHowDo());
		}
		else if (adJhTaskApp.getQudaoType()==13) {
			setContent(adJhTaskApp.getSignHowDo());
		}
		else if (adJhTaskApp.getQudaoType()==17) {
			setContent(adJhTaskApp.getSignHowDo());
		}
		else if (adJhTaskApp.getQudaoType()==12) {
			setContent(adJhTaskApp.getSignHowDo());
		}
		else if (adJhTaskApp.getQudaoType()==18) {
			setContent(adJhTaskApp.getSignHowDo());
		}
		
		
		initFinishBroadcast();				

		
		// onResume compares against this time and only runs its completion check once more than
		// 3000 ms have passed since the last write.
		AppContext.getInstace(this).getAppConfig().setLong(StringUtil.formatStr("appSign%s", adJhTaskApp.getAppPackageName()), System.currentTimeMillis());
		
		
		 AddAppReceiver =new ReplaceBroadcastReceiver(this);
			IntentFilter intentFilter_add =new IntentFilter();
			intentFilter_add.addAction("android.intent.action.PACKAGE_ADDED");
			// Package broadcasts carry a package: URI, so the filter needs this data scheme or it
			// would never match.
			intentFilter_add.addDataScheme("package");  
			registerReceiver(AddAppReceiver, intentFilter_add);
	}

	ReplaceBroadcastReceiver AddAppReceiver;
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	String currentPackage;

	/**
	 * Type 11 sets the text as given, while other types pass it through String.format("%s"), which
	 * turns a null into the text "null".
	 */
	public void setContent(String content) {
		if (txtContent!=null) {
			if (adJhTaskApp.getQudaoType()==11) {
				txtContent.setText(content);
			}
			else {
				txtContent.setText(String.format("%s", content));
			}
		}
	}
	
	LinearLayout downProgressView;
	TextView txtProgressView;
	int downState=0;	//0 未开始;1 下载中;2 下载完成
	/**
	 * Updates for any other package are ignored. Bar width is (screenWidth*0.8 - 20dp) * progress
	 * / 100, and progress 100 or more moves downState to 2.
	 */
	public void updateProgress(int progress,String packageName) {
		if (packageName!=null) {				
			if (packageName.equals(currentPackage)) {
				float dpWidth=20*getResources().getDisplayMetrics().density;
				int screenWidth = DisplayUtil.getScreenWidth(this);

				// For example, a 1080 px screen at density 3 at 50% gives (864 - 60) * 50 / 100 =
				// 402 px; the -1 height is MATCH_PARENT.
				float curWidth=(float) ((screenWidth*0.8f-dpWidth)*progress/100.0);
				RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams((int)curWidth, -1);
				downProgressView.setLayoutParams(params);
				
				if (progress>=100) {
					downState=2;				
					txtProgressView.setText("安装");				

				}	
				else {
					txtProgressView.setText(String.format("下载%s%%", progress));				

				}
			}
		}
	}
	
	DevApp devApp=null;
	@Override
	public void onClick(View v) {
		if (adJhTaskApp==null) {
			return;
		}
		try {
			if (v.getId()==5) {
				// A finished task just closes, and a task that is not in the run state only shows
				// a toast.
				if (adJhTaskApp.getState()== AdJhTaskState.finish) {
					finish();
				}
				else  if (adJhTaskApp.getState()!= AdJhTaskState.run) {
					AppContext.getInstace(this).help.showToast("任务还没有开始哦！");
					return;
				}
				
				else if (UsageStatsUtil.isOpenUsageStats(this, adJhTaskApp)) {
					AppContext.getInstace(this).getAppConfig().setLong(StringUtil.formatStr("appSign%s", adJhTaskApp.getAppPackageName()), System.currentTimeMillis());
					
					// While downState is 1, more taps do nothing; in state 2 the call is made
					// again without changing the state, and onResume puts it back to 0.
					if (downState!=1) {
						if (downState==0) {
							downState=1;
						}
						JhWallManager.setDownLoad(true);
						if (adJhTaskApp.getQudaoType()==14) {
							// Only type 14 starts a download here; progress and sign events come
							// back to handlerDown.
							LbWallManager.downAppStartBySign(adJhTaskApp.getSignDayIndex(), adJhTaskApp.getWeijiaSignMap().getTaskId(), adJhTaskApp.getWeijiaSignMap().getId()
									, adJhTaskApp.getAppDownUrl(), adJhTaskApp.getAppPackageName(), 1, this, handlerDown, 0);
						}
					}

				}	
			}
			else if (v.getId()==7) {
				finish();
			}
		} catch (Exception e) {
			// Any exception in the click path is caught and shown in a toast with its message.
			e.printStackTrace();
			AppContext.getInstace(this).help.showToast("签到失败,请稍后在试"+e.getMessage());
			
		}
	}
	

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When request 2 succeeds, the flag is stored and performClick runs onClick's id 5 path
		// again, so the user does not have to tap a second time.
		if (requestCode==2) {
			if (UsageStatsUtil.isNoSwitch(this)) {
				AppContext.getInstace(this).help.showToast("权限开启成功，可正常获得任务奖励");
				AppContext.getInstace(this).getAppConfig().setBoolean("open_authority", true);
				
				if (downProgressView!=null) {
					downProgressView.performClick();
				}
			}
			else {
				AppContext.getInstace(this).help.showToast("权限开启失败！");

			}
		}
	}
	
	boolean isRegDuomemgDialog=false;	
	boolean isRegingyongqian=false;
	boolean isRegisterMijifen=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			if (!isFinishing()) {
			}

		}
		return false;
	}	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShowDuomemgDialog=true;
		// Each unregister is wrapped because unregisterReceiver throws IllegalArgumentException
		// for a receiver that is not registered.
		if (finishReceiver!=null) {
			try {
				unregisterReceiver(finishReceiver);				
				finishReceiver=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (AddAppReceiver!=null) {
			try {
				unregisterReceiver(AddAppReceiver);				
				finishReceiver=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	boolean isShowDuomemgDialog=false;
	boolean isShowDianleDialog=false;
	@Override
	protected void onPause() {
		super.onPause();
		isShowDuomemgDialog=false;

	}
	
	
	boolean isonRestart=false;
	@Override
	protected void onRestart() {
		super.onRestart();		
		// isonRestart is set by onResume's check and cleared by a progress message. While it is
		// set, this write comes just before onResume, so that resume falls inside the 3000 ms
		// window and skips the check.
		if (isonRestart) {
			AppContext.getInstace(this).getAppConfig().setLong(StringUtil.formatStr("appSign%s", adJhTaskApp.getAppPackageName()), System.currentTimeMillis());
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isShowDuomemgDialog=true;
		// Put back to 0 on every resume so that a tap can start the download again.
		downState=0;
		// Once the app is seen as installed, the result is kept and AppManager is not asked again.
		if (isInstall==false) {			
			isInstall=AppManager.isInstall(this,adJhTaskApp);
		}
		if (isInstall) {
			if (txtProgressView!=null) {
				txtProgressView.setText("继续体验");
			}
		}
		
		if (isInstall) {
			if (txtProgressView!=null && adJhTaskApp!=null && adJhTaskApp.getState()==AdJhTaskState.finish) {
				txtProgressView.setText("任务已完成");
				finish();
			}
			else {
				String key=StringUtil.formatStr("appSign%s", adJhTaskApp.getAppPackageName());
				long appSign = AppContext.getInstace(this).getAppConfig().getLong(key);
				long current=System.currentTimeMillis();
				// A stored time of 0 or less skips the check. For example, a resume 2500 ms after
				// the last write does nothing, while one 3500 ms after runs the check and stores
				// the current time.
				if (appSign>0) {
					if ((current-appSign)>3000 && adJhTaskApp!=null) {
						isonRestart=true;
						LogUtil.log("alert onResume");
						
						if (adJhTaskApp!=null && adJhTaskApp.getState()!=AdJhTaskState.finish) {
							AppContext.getInstace(this).getAppConfig().setLong(key, current);
							if (adJhTaskApp.getQudaoType()==14) {
								boolean signFinished = LbWallManager.getSignFinishState(this, adJhTaskApp.getWeijiaSignMap().getId());
								if (signFinished) {
									if (txtProgressView!=null) {
										txtProgressView.setText("任务已完成");
									}
									setBroadcastFinish(groupPosition, childPosition, adJhTaskApp.getAppPackageName());
								}
								else {
									
									// Set to true before counting; a progress message in
									// handlerDown sets it back to false.
									WallSdk.getInstance(this).getDbManager().setBoolean("appBack1"+adJhTaskApp.getTaskId(), true);	
									int total=AppInstallHelper.getTotal(this, "1", String.valueOf(adJhTaskApp.getTaskId()));
									LogUtil.log("taste:"+total);
									// The count must reach the sign map's taste value before
									// points are sent; the false passed last differs from the true
									// used for the second broadcast action.
									if (total>=adJhTaskApp.getWeijiaSignMap().getTaste()) {
										PointService.sendPoint(this, adJhTaskApp.getWeijiaSignMap().getTaskId(), "1", handlerDown, adJhTaskApp.getAppPackageName(),0, groupPosition, childPosition, false);
									}
									else {
										AppContext.getInstace(this).help.showToast("任务未完成,请继续体验");
									}
								}
							}
						}
					}
				}
				
			}
			
		}
	}
	
	boolean isInstall=false;
	boolean isSendFinishBroadcast=false;
	

	/**
	 * On API 33 and above the receiver is registered not exported; below that, senders must hold
	 * the package-named permission. The high priority matters only for ordered broadcasts.
	 */
	private void initFinishBroadcast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("jhsdk.broadcastreceiverregister.sign.finish");
		intentFilter.addAction("weijiasdk.broadcastreceiverregister.sign.finish");
		intentFilter.setPriority(Integer.MAX_VALUE);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else {
			registerReceiver(finishReceiver, intentFilter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}
	
	/**
	 * setBroadcastFinish in onResume sends the first action, so a completion found there also
	 * passes through this receiver.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("jhsdk.broadcastreceiverregister.sign.finish".equals(action)) {
				if (adJhTaskApp!=null) {
					// Only the first finish broadcast marks the task and forwards "finish2"; later
					// ones just close the activity again, which happens even when adJhTaskApp is
					// null.
					if (!isSendFinishBroadcast) {
						isSendFinishBroadcast=true;
						adJhTaskApp.setState(AdJhTaskState.finish);
						int groupPosition=intent.getExtras().getInt("groupPosition");
						int childPosition=intent.getExtras().getInt("childPosition");
						String packageName_finish=intent.getExtras().getString("packageName");
						LogUtil.log("完成了该任务:"+childPosition+" "+groupPosition+" "+packageName_finish);
						setBroadcastFinishParent(groupPosition, childPosition, packageName_finish);
						if (txtProgressView!=null) {
							txtProgressView.setText("任务已完成");
						}
					}
				}				
				finish();
			}
			else if ("weijiasdk.broadcastreceiverregister.sign.finish".equals(action)) {
				Bundle bundle = intent.getExtras();
				int id=bundle.getInt("id");
				String taskType=bundle.getString("taskType");
				String packageName_finish=bundle.getString("packageName");
				int sign=bundle.getInt("position");
				int groupPosition=bundle.getInt("groupPosition");	
				int childPosition=bundle.getInt("childPosition");
				// The extras are passed straight to PointService, whose replies come back to
				// handlerDown.
				PointService.sendPoint(AlertSignDownActivity.this, id, taskType, handlerDown, packageName_finish, sign, groupPosition, childPosition, true);

			}

		}
	};
	
	/**
	 * what 0 and 1 come from the download and sign flow; -1002 marks the task expired; 200, 400
	 * and 500 come after a point request. Nothing is handled while adJhTaskApp is null.
	 */
	Handler handlerDown=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (adJhTaskApp!=null) {	
				if (msg.what==0) {
					MessageEvent event = (MessageEvent)msg.obj;
					if (event.getType()==MessageEvent.TYPE_PROGRESS) {
						// A progress-type event clears the appBack1 flag and isonRestart, then
						// starts the sign flow with the event content.
						WallSdk.getInstance(AlertSignDownActivity.this).getDbManager().setBoolean("appBack1"+adJhTaskApp.getTaskId(), false);	
						isonRestart=false;
						LbWallManager.startSign(event.getContent(), AlertSignDownActivity.this, groupPosition, childPosition);
					}
					else if (event.getType()==MessageEvent.TYPE_NONE) {
						// content is "downloaded,total"
						String[] split = event.getContent().split(",");
						int _cur=StringUtil.parseInt(split[0]);
						int _total=StringUtil.parseInt(split[1]);

						// For example, "512,2048" gives 512/2048*100 = 25; the double division
						// keeps the fraction until the cast.
						int parseInt = (int) (_cur*1.0/_total*100);	
						if (adJhTaskApp.getAppPackageName()!=null) {
							updateProgress(parseInt, adJhTaskApp.getAppPackageName());
						}
					}
				}		
				else if (msg.what==1) {
					MessageEvent event = (MessageEvent)msg.obj;
					if (event.getType()==MessageEvent.TYPE_NONE) {
						// Here the content is already a percentage; the event's own package name
						// is used first and the task's is the fallback.
						int parseInt = StringUtil.parseInt(event.getContent());
						if (!StringUtil.isEmpty(event.getPackageName())) {									
							updateProgress(parseInt,event.getPackageName() );
						}
						else if (!StringUtil.isEmpty(adJhTaskApp.getAppPackageName())) {
							updateProgress(parseInt, adJhTaskApp.getAppPackageName());
						}
					}
				}		
				else if (msg.what==-1002) {
					Object obj = msg.obj;
					if (obj!=null) {			
						// The id in obj is looked up with qudao 14, matching the record saved in
						// onCreate; the activity closes even when no record is found.
						AdPosition adPosition = AppContext.getInstace(AlertSignDownActivity.this).getAdPositionDb().getById(obj.toString(), 14, AdPosition.SERVICE_SIGN);
						if (adPosition!=null) {											
							setBroadcastOut(adPosition.getPosition(), adPosition.getChildPosition(), adPosition.getPackageName());
						}
						finish();		
					}
				
				}
				else if (msg.what==200) {					
					// The point dialog service starts only when point reminders are on, but the
					// cache is cleared either way.
					if (JhWallManager.isPointRemind()) {
						Intent intent= new Intent(AlertSignDownActivity.this, ShowDialogServer.class);
						intent.putExtra("point", msg.obj.toString());
						intent.putExtra("killPackageName", AppContext.getInstace(AlertSignDownActivity.this).getString("startPackageName"));	
						startService(intent);
					}			
					LbWallManager.removeCache(AlertSignDownActivity.this);
					
				}
				else if (msg.what==400) {
					AppContext.getInstace(AlertSignDownActivity.this).help.showToast(null, msg.obj.toString());
				}	
				else if (msg.what==500) {
					AppContext.getInstace(AlertSignDownActivity.this).help.showToast(null, msg.obj.toString());
				}			
			}	
		}
	};
	
	
	/**
	 * Sends the same action finishReceiver listens to, which leads to the "finish2" broadcast and
	 * closes the activity.
	 */
	private void setBroadcastFinish(int groupPosition,int childPosition,String packageName) {
		Intent intent = new Intent("jhsdk.broadcastreceiverregister.sign.finish");
		Bundle bundle = new Bundle();
		bundle.putInt("childPosition", childPosition);
		bundle.putInt("groupPosition", groupPosition);	
		bundle.putString("packageName", packageName);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}	
	/**
	 * "finish2" is the action the activity sends on, separate from the one it receives on.
	 */
	private void setBroadcastFinishParent(int groupPosition,int childPosition,String packageName) {
		Intent intent = new Intent("jhsdk.broadcastreceiverregister.sign.finish2");
		Bundle bundle = new Bundle();
		bundle.putInt("groupPosition", groupPosition);
		bundle.putInt("childPosition", childPosition);
		bundle.putString("packageName", packageName);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}
	
	
	private void setBroadcastOut(int groupPosition,int childPosition,String packageName) {
		// The state check stops the "out2" broadcast from being sent twice for the same task.
		if (adJhTaskApp.getState()!=AdJhTaskState.out) {
			adJhTaskApp.setState(AdJhTaskState.out);
			LogUtil.log("过期该任务:"+groupPosition+" "+packageName);
			setBroadcastOutParent(groupPosition, childPosition, packageName);
		}
	}
	private void setBroadcastOutParent(int groupPosition,int childPosition,String packageName) {
		Intent intent = new Intent("jhsdk.broadcastreceiverregister.sign.out2");
		Bundle bundle = new Bundle();
		bundle.putInt("groupPosition", groupPosition);
		bundle.putInt("childPosition", childPosition);
		bundle.putString("packageName", packageName);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}
	
}
