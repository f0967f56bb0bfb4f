/*
 * Shows one offer-wall install task as a full-screen dialog and drives its download, install,
 * completion and expiry states. onCreate builds the view from the AdJhTaskApp passed in the
 * "object" extra, saves an AdPosition record, fills the description and screenshots by qudaoType,
 * and registers the finish/out receiver and a package-added receiver. A click on the progress view
 * starts a download through LbWallManager for qudaoType 14, which reports back through
 * handlerDown; updateProgress redraws the bar. onResume checks installation and, once five seconds
 * have passed since the stored "appInstall" time, asks whether the task is done and requests
 * points. Completion and expiry travel as broadcasts that finishReceiver catches and forwards to
 * the parent with viewTag.
 */
package com.vellator.jh.wall.ui.downstate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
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
import com.vellator.jh.wall.system.SystemStatusBarUtil;
import com.vellator.jh.wall.ui.ext.view.DialogView;
import com.vellator.jh.wall.util.DisplayUtil;
import com.vellator.jh.wall.util.LogUtil;
import com.vellator.jh.wall.util.PointUtil;
import com.vellator.jh.wall.util.StringUtil;
import com.vellator.jh.wall.util.UsageStatsUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lb.lbsdkwall.cache.WallSdk;
import com.lb.lbsdkwall.d.MessageEvent;
import com.lb.lbsdkwall.manager.AppInstallHelper;
import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.service.ShowDialogServer;

import java.io.Serializable;

import org.json.JSONArray;

public class DownActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Task shown by this screen, cast from the "object" extra; while it is null onCreate builds no
	 * view and handlerDown and onResume do nothing.
	 */
	AdJhTaskApp adJhTaskApp=null;
	/**
	 * List position from the "position" extra; it goes into the stored AdPosition and into every
	 * finish and out broadcast.
	 */
	int position=0;
	int qudaoType;

	int originalStatus;

	TextView txtContent;
	TextView tvInstall;
	TextView tvFirstSign;
	TextView tvOtherSign;

	TextView tvDetailInstro;
	ImageView img1;
	ImageView img2;
	
	RelativeLayout dialogView;
	LinearLayout downProgressView;
	TextView txtProgressView;
	/**
	 * 0 means idle, 1 is set when a download click is accepted, 2 once progress reaches 100; a
	 * click is ignored while it is 1, and onResume puts it back to 0.
	 */
	int downState=0;
	DevApp devApp=null;
	boolean isSetCancel;
	boolean isRegisterMijifen;
	/**
	 * Taken from the intent and echoed only in the parent broadcasts, so the caller can match them
	 * to its own view.
	 */
	long viewTag=0;
	/**
	 * updateProgress drops any progress report whose package name differs from this one.
	 */
	String currentPackage;
	
	/**
	 * Runs on the main thread and dispatches on m.what: 0 and 1 carry MessageEvent download
	 * events, -1002 an ad id to expire, 200 a point success, 400 and 500 toast text; every message
	 * is ignored while adJhTaskApp is null.
	 */
	Handler handlerDown=new Handler(){
		@Override
		public void handleMessage(Message m){
			if(adJhTaskApp!=null){
			if(m.what==0){
				MessageEvent msg=(MessageEvent) m.obj;
				// TYPE_START clears the "appBack0"+taskId flag that onResume sets, then starts
				// installing the downloaded file; isonRestart is cleared so onRestart stops
				// refreshing the install time.
				if(msg.getType()==MessageEvent.TYPE_START){
					WallSdk.getInstance(DownActivity.this).getDbManager()
							.setBoolean(
									"appBack0" + adJhTaskApp.getTaskId(),
									false);
					LbWallManager.startInstall(StringUtil.parseInt(msg.getContent()), DownActivity.this, position);
					isonRestart=false;
				}else if(msg.getType()==MessageEvent.TYPE_NONE){
					// Content is "downloaded,total"; "512,2048" gives 1.0*512/2048*100 = 25. The
					// 1.0 factor makes the division floating, so 512/2048 doesn't truncate to 0
					// before scaling.
					String[] arr = msg.getContent().split(",");
					int downloaded = StringUtil.parseInt(arr[0]);
					int total = StringUtil.parseInt(arr[1]);
					int progress = (int) (1.0 * downloaded / total * 100);
					updateProgress(progress, adJhTaskApp.getAppPackageName());
				}
			}else if(m.what==1){
				MessageEvent msg=(MessageEvent) m.obj;
				if(msg.getType()==MessageEvent.TYPE_NONE){
					// Here the content is already a percent; the event's package wins, with the
					// task's package as fallback when it is empty.
					int progress = StringUtil.parseInt(msg.getContent());
					if (!StringUtil.isEmpty(msg.getPackageName())) {
						updateProgress(progress, msg.getPackageName());
					} else {
						if (!StringUtil.isEmpty(adJhTaskApp
								.getAppPackageName())) {
							updateProgress(progress,
									adJhTaskApp.getAppPackageName());
						}
					}
				}
			}else if(m.what==-1002){
				if(m.obj!=null){
					// Looks up the stored record by ad id for qudao 14 and the install service
					// type, giving the position and package for the out broadcast.
					AdPosition adp=AppContext.getInstace(DownActivity.this).getAdPositionDb().getById(m.obj.toString(), 14, AdPosition.SERVICE_INSTALL);
					setBroadcastOut(adp.getPosition(),adp.getPackageName());
				}
			}else if(m.what==200){
				// The point dialog is shown only when reminders are on, carrying installPoint and
				// the stored "startPackageName"; the cache removal below runs either way.
				if(JhWallManager.isPointRemind()){
				Intent dialog_intent = new Intent(
						DownActivity.this,
						ShowDialogServer.class);
				dialog_intent
						.putExtra(
								"point",
								String.valueOf(adJhTaskApp
										.getInstallPoint()));
				dialog_intent
						.putExtra(
								"killPackageName",
								AppContext.getInstace(
										DownActivity.this)
										.getString(
												"startPackageName"));
				DownActivity.this.startService(dialog_intent);
				}
				// 删除缓存
				LbWallManager
						.removeCache(DownActivity.this);
			}else if(m.what == 400){

					AppContext.getInstace(DownActivity.this).help.showToast(null, m.obj.toString());

			}else if(m.what == 500){

				String jsonSt=m.obj.toString();
				// Error text is shown as a toast except the exact string "connect service error",
				// which is dropped.
				if(!"connect service error".equals(jsonSt)){
					AppContext.getInstace(DownActivity.this).help.showToast(null, jsonSt);

				}


			}
		}
		}
	};
	


	@Override
	@SuppressLint("NewApi")
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatusBarUtil.initSystemBar(this);
		// getExtras() must not be null: callers have to pass position, viewTag and qudaoType.
		position=getIntent().getExtras().getInt("position");
		viewTag=getIntent().getExtras().getLong("viewTag");
		// 取得自定义的广播数据
		qudaoType = getIntent().getExtras().getInt("qudaoType");
		Serializable tempObject = getIntent().getSerializableExtra("object");
		int width=this.getResources().getDisplayMetrics().widthPixels;
		// Width of each of the two screenshots: half the screen width after a 30dp margin.
		float w=(width-DisplayUtil.dip2px(this, 30))/2;
		devApp = JhWallManager
				.getDevApp(this);
		adJhTaskApp = (AdJhTaskApp) tempObject;
		if (adJhTaskApp == null) {
			if (qudaoType == 17) {
				 
			}
		}
		// Nothing below runs unless both the task and the DevApp exist; then no content view is
		// set and no receiver registered, which onDestroy tolerates through its null checks and
		// try blocks.
		if(adJhTaskApp!=null){
			if(devApp!=null){
		currentPackage = adJhTaskApp.getAppPackageName();
		
		dialogView = DialogView
				.getDialogViewByInstallActivity(this,
						adJhTaskApp, null,
						0, devApp);
		this.setContentView(dialogView);
		// Views are found by the numeric ids set on the layout DialogView returns; the view with
		// id 5 is both the progress bar and the download button, and id 7 closes the screen
		// through onClick.
		downProgressView = (LinearLayout) this
				.findViewById(5);
		txtProgressView = (TextView) this.findViewById(6);
		txtContent=(TextView) this.findViewById(92);
		tvInstall=(TextView) this.findViewById(91);
		tvFirstSign=(TextView) this.findViewById(93);
		tvOtherSign=(TextView) this.findViewById(94);
		tvDetailInstro = (TextView) this.findViewById(100);
		img1 = (ImageView) this.findViewById(101);
		img2 = (ImageView) this.findViewById(102);
		this.findViewById(7).setOnClickListener(this);

		downProgressView.setOnClickListener(this);
		// h keeps the screen's aspect ratio: on a 1080x1920 screen at 3x density, w = (1080-90)/2
		// = 495 and h = 1920*495/1080 = 880.
		float h=this.getResources().getDisplayMetrics().heightPixels*w/this.getResources().getDisplayMetrics().widthPixels;
		
		img1.setLayoutParams(new LinearLayout.LayoutParams((int)w, (int)h));
		img2.setLayoutParams(new LinearLayout.LayoutParams((int)w, (int)h));

		
		// Records position and package under the install service type so the -1002 path can find
		// them later; only qudaoType 14 also stores an ad id.
		AdPosition adp=new AdPosition();
		adp.setPackageName(adJhTaskApp.getAppPackageName());
		adp.setPosition(position);
		
		if(adJhTaskApp.getQudaoType()==13){
			
		}else if(adJhTaskApp.getQudaoType()==11){
			
		}else if(adJhTaskApp.getQudaoType()==14){
			adp.setAdId(String.valueOf(adJhTaskApp.getWeiJiaMap().getId()));
		}else if(adJhTaskApp.getQudaoType()==12){
			
		}else if(adJhTaskApp.getQudaoType()==17){
			
		}
		adp.setServiceType(AdPosition.SERVICE_INSTALL);
		adp.setQudao(adJhTaskApp.getQudaoType());
		AppContext.getInstace(DownActivity.this).getAdPositionDb().save(adp);
		
		// qudaoType 11 reads its description and a JSON array of thumbnail URLs from getDianleMap,
		// qudaoType 14 reads text and ";"-separated URLs from getWeiJiaMap; at most the first two
		// images are shown.
		if(adJhTaskApp.getQudaoType()==11){
			setContent(adJhTaskApp.getInstallHowDo());
			tvDetailInstro.setText(Html.fromHtml(adJhTaskApp.getDianleMap().get("description").toString()));
			// A missing key or bad JSON leaves the images empty instead of aborting onCreate.
			try {
			JSONArray imgArr=new JSONArray(adJhTaskApp.getDianleMap().get("thumbnail").toString());
			if(imgArr.length()>=2){
				ImageLoader.getInstance().displayImage(
						imgArr.optString(0), img1);
				ImageLoader.getInstance().displayImage(
						imgArr.optString(1), img2);
			}else if(imgArr.length()==1){
				ImageLoader.getInstance().displayImage(
						imgArr.optString(0), img1);
			}
			
			} catch (Exception e) {
			}

		}else if(adJhTaskApp.getQudaoType()==14){
			setContent(adJhTaskApp.getInstallHowDo());
			tvDetailInstro.setText(adJhTaskApp.getWeiJiaMap().getAppPresent());
			String[] imgUrls=adJhTaskApp.getWeiJiaMap().getAppPresentUrl().split(";");
			if(imgUrls.length>=2){
				ImageLoader.getInstance().displayImage(
						imgUrls[0], img1);
				ImageLoader.getInstance().displayImage(
						imgUrls[1], img2);
			}else if(imgUrls.length==1){
				ImageLoader.getInstance().displayImage(
						imgUrls[0], img1);
			}
		}else if(adJhTaskApp.getQudaoType()==12){
		}else if(adJhTaskApp.getQudaoType()==17){
		}
		initFinishBroadcast();// 初始化 安装监听广播

		// Stamps "appInstall<package>", which onResume compares against, so the completion check
		// waits at least five seconds after opening.
		AppContext.getInstace(this).getAppConfig().setLong(StringUtil.formatStr("appInstall%s", adJhTaskApp.getAppPackageName()), System.currentTimeMillis());

		 // Listens for package additions; unregistered in onDestroy.
		 AddAppReceiver = new ReplaceBroadcastReceiver(DownActivity.this);
		IntentFilter ap = new IntentFilter();
		ap.addAction("android.intent.action.PACKAGE_ADDED");

		ap.addDataScheme("package");
		registerReceiver(AddAppReceiver, ap);

			}
		}

	}
	ReplaceBroadcastReceiver AddAppReceiver;
	/**
	 * qudaoType 11 and 17 text is rendered as HTML and other types as plain text; nothing happens
	 * before onCreate binds txtContent.
	 */
	public void setContent(String installHowDo){
		if(txtContent!=null){
			if(adJhTaskApp.getQudaoType()==11 || adJhTaskApp.getQudaoType()==17 ){
				txtContent.setText(Html.fromHtml(installHowDo));
			}else{
				txtContent.setText(String.format("%s", installHowDo));
			}
		}
		
	}

	/**
	 * Handles progress and score actions prefixed with this app's package name; it receives only
	 * after initDianleDown registers it.
	 */
	private BroadcastReceiver dianleDownReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equals(getPackageName() + ".j_android.intent.action.add_downloading_app")) {

			} else if (action.equals(getPackageName()
					+ ".action_app_download_progress")) {
				String pkgName = intent.getStringExtra("pack_name");
				// Progress for the current package is reposted to handlerDown as a what==1 event
				// so the bar is redrawn on the main thread.
				if (pkgName.equals(currentPackage)) {
					int progress = intent.getIntExtra("progress", 0);
					if (handlerDown != null) {
						Message m = handlerDown.obtainMessage();
						m.what = 1;
						MessageEvent msg = new MessageEvent(
								MessageEvent.TYPE_NONE, 0,
								String.valueOf(progress), -1, pkgName,
								(short) 11);
						m.obj = msg;
						handlerDown.sendMessage(m);
					}
				}
			} else if (action.equals(getPackageName()
					+ ".action.add_score.success")) {

				String pkgName = intent.getStringExtra("pack_name");
				if (LogUtil.debug) {
					AppContext.getInstace(DownActivity.this).help
							.showToast("点乐完成任务成功");
				}
				// Marks the task finished and sends the finish broadcast, which finishReceiver
				// also catches; isShowDianleDialog limits the point dialog to one per activity,
				// shown after 5000 ms with points scaled by devApp's point rate.
				if (adJhTaskApp != null) {
					LogUtil.log("add_score.success:dl完成任务 " + pkgName);
					adJhTaskApp.setState(AdJhTaskState.finish);

					setBroadcastFinish(position,
							adJhTaskApp.getAppPackageName());

					if (!isShowDianleDialog) {
						isShowDianleDialog = true;
						if (JhWallManager.isPointRemind()) {
									final Handler h = new Handler();
									h.postDelayed(new Runnable() {
										@Override
										public void run() {
											Intent dialog_intent = new Intent(
													DownActivity.this,
													ShowDialogServer.class);
											dialog_intent.putExtra(
													"point",
													PointUtil.getPointByPointRate(
															adJhTaskApp
																	.getInstallPoint(),
															devApp
																	.getPointRate()));
											dialog_intent
													.putExtra(
															"killPackageName",
															AppContext
																	.getInstace(
																			DownActivity.this)
																	.getString(
																			"startPackageName"));
											DownActivity.this
													.startService(dialog_intent);
										}
									}, 5000);
						}
					}
				}
			}
		}
	};

	/**
	 * Registers dianleDownReceiver; onDestroy unregisters it only when dianleRegDown is true.
	 */
	public void initDianleDown() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(getPackageName() + ".action_app_download_progress");
		filter.addAction(getPackageName() + ".action.add_score.success");
		filter.addAction(getPackageName()
				+ ".j_android.intent.action.add_downloading_app");
		registerReceiver(dianleDownReceiver, filter);
	}

	public void updateProgress(int progress, String pname) {
		if (pname != null) {
			if (pname.equals(currentPackage)) {
				int w = DisplayUtil.getScreenWidth(this);
				// Bar width is the screen width less a 20dp margin, times the percent: on a 1080px
				// screen at 3x density, 50 gives (1080-60)*50/100 = 510px.
				float width = (float) ((w - DisplayUtil.dip2px(this, 20)) * progress / 100.0);
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int) width, -1);
				downProgressView.setLayoutParams(lp);
				// At 100 or more downState becomes 2 and the label switches to the install
				// caption; below that it reads "下载N%".
				if (progress >= 100) {
					downState = 2;
					txtProgressView.setText("安装");
				} else {
					txtProgressView.setText(String.format("下载%s%%", progress));
				}
			}
		}
	}
	boolean youmiRegDown=false;
	boolean duomengRegDown=false;
	boolean dianleRegDown=false;
	@Override
	public void onClick(View v) {
		 // On a finished task the click closes the screen, for qudaoType 14 only once no points
		 // remain; otherwise a download starts only when UsageStatsUtil.isOpenUsageStats allows it
		 // and none is already running.
		 if(v.getId() == 5){
			 if(adJhTaskApp .getState()==AdJhTaskState.finish){
					if(adJhTaskApp.getQudaoType()==14){
						if(adJhTaskApp.getWeiJiaMap().getRemainingPoint()==0.00){
							finish();
						}
					}else{
						finish();
					}
				}else if(UsageStatsUtil.isOpenUsageStats(this,adJhTaskApp)&&downState!=1){
					if(downState==0){
						downState=1;
					}
					// Restamps the install time so the five-second wait in onResume starts again
					// from this click.
					AppContext.getInstace(this).getAppConfig().setLong(StringUtil.formatStr("appInstall%s", adJhTaskApp.getAppPackageName()), System.currentTimeMillis());
					JhWallManager.setDownLoad(true);
					if(!TextUtils.isEmpty(adJhTaskApp.getInstallHowDo())){
						 AppContext.getInstace(this).help
						 .showToast("任务要求", adJhTaskApp.getInstallHowDo());
					}
					if (adJhTaskApp.getQudaoType() == 13) {
						
					} else if (adJhTaskApp.getQudaoType() == 11) {
						
					} else if (adJhTaskApp.getQudaoType() == 12) {
						
					} else if (adJhTaskApp.getQudaoType() == 14) {
						// handlerDown receives the start and progress events of this download.
						LbWallManager.downAppStart(adJhTaskApp.getWeiJiaMap().getId(),adJhTaskApp.getWeiJiaMap().getAppDownUrl(),adJhTaskApp.getAppPackageName(),0, this,handlerDown,position);
					} else if (adJhTaskApp.getQudaoType() == 17) {
						
					}
				}
		 }else if (v.getId() == 7) {
			 // isSetCancel decides whether closing also stores "appcancel<package>" as true.
			 if(isSetCancel){
				 AppContext.getInstace(this).getAppConfig().setBoolean("appcancel"+currentPackage, true);
			 }
				if(adJhTaskApp!=null&&adJhTaskApp.getQudaoType()==14){
					LbWallManager.downAppCanel(adJhTaskApp.getWeiJiaMap().getId(),this);
				}
				finish();
			}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 is the return from the permission screen; when UsageStatsUtil.isNoSwitch
		// reports it granted, "open_authority" is stored and the download click is replayed.
		if (requestCode == 2) {
			// 判断结果
			if (UsageStatsUtil.isNoSwitch(DownActivity.this)) {
				AppContext.getInstace(DownActivity.this).help
						.showToast("权限开启成功，可正常获得任务奖励");
				AppContext.getInstace(DownActivity.this).getAppConfig()
						.setBoolean("open_authority", true);
				if (downProgressView != null) {
					downProgressView.performClick();
				}
			} else {
				AppContext.getInstace(DownActivity.this).help
						.showToast("权限开启失败！");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels a qudaoType 14 download before the default handling closes the screen;
		// onDestroy cancels it again.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (adJhTaskApp != null) {
				if (adJhTaskApp.getQudaoType() == 14) {
					LbWallManager.downAppCanel(adJhTaskApp.getWeiJiaMap().getId(),
							this);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	boolean isShowDuomemgDialog;
	boolean isShowDianleDialog;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShowDuomemgDialog=true;
		
		// Each unregister sits in a try block because onCreate may have returned before
		// registering; clearing the field stops a second attempt.
		if(finishReceiver!=null){
			try {
				unregisterReceiver(finishReceiver);
				finishReceiver=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		if(AddAppReceiver!=null){
			try {
				unregisterReceiver(AddAppReceiver);
				AddAppReceiver=null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (adJhTaskApp != null) {
			if (adJhTaskApp.getQudaoType() == 14) {
				LbWallManager.downAppCanel(adJhTaskApp.getWeiJiaMap().getId(),
						this);
			}
		}
		
		if (dianleRegDown) {
			try {
				unregisterReceiver(dianleDownReceiver);
			} catch (Exception e) {
			}
		}
		if (duomengRegDown) {

		}
		LogUtil.log("detory dialog");
	}

	@Override
	protected void onPause() {
		super.onPause();
		isShowDuomemgDialog=false;
	}

	boolean isonRestart=false;
	@Override
	protected void onRestart() {
		super.onRestart();
		// onResume sets isonRestart once a completion check has run, and TYPE_START clears it.
		if(isonRestart) {
			AppContext.getInstace(this).getAppConfig().setLong(StringUtil.formatStr("appInstall%s", adJhTaskApp.getAppPackageName()), System.currentTimeMillis());
		}
	}

	boolean isInstall=false;
	@Override
	protected void onResume() {
		super.onResume();
		isShowDuomemgDialog=true;

		if (adJhTaskApp != null) {
			// Each resume re-enables the download click. isInstall latches: once true it is not
			// checked again.
			downState=0;

			if(!isInstall) {
				isInstall = AppManager.isInstall(this, adJhTaskApp);
			}
			if(isInstall) {
				if (txtProgressView != null) {
					txtProgressView.setText("继续体验");
				}
			}
			if(!isInstall) {
				if (txtProgressView != null) {
					txtProgressView.setText("下载");
				}
			}else{
				// A finished, installed task closes under the same remaining-point rule as
				// onClick.
				if (txtProgressView != null && adJhTaskApp != null && adJhTaskApp.getState() == AdJhTaskState.finish) {
					txtProgressView.setText("任务已完成");
					if (adJhTaskApp.getQudaoType() == 14) {
						if (adJhTaskApp.getWeiJiaMap().getRemainingPoint() == 0.00) {
							finish();
						}
					} else {
						finish();
					}
				}else{
					//判断上次点击安装时间
					String key= StringUtil.formatStr("appInstall%s", adJhTaskApp.getAppPackageName());
					long installTime= AppContext.getInstace(this).getAppConfig().getLong(key);
					long currentTime=System.currentTimeMillis();
					// For example, a stamp at 10000 and a resume at 12000 does nothing; a resume
					// at 16000 proceeds and restamps to 16000, so the next check needs another
					// five seconds.
					if(installTime>0&&currentTime-installTime>5000&&adJhTaskApp!=null) {
						isonRestart = true;

						if (adJhTaskApp.getState() != AdJhTaskState.finish) {
							AppContext.getInstace(this).getAppConfig().setLong(key, currentTime);

							//未完成任务
							if (adJhTaskApp.getQudaoType() == 13) {
							} else if (adJhTaskApp.getQudaoType() == 11) {
							} else if (adJhTaskApp.getQudaoType() == 12) {
							} else if (adJhTaskApp.getQudaoType() == 14) {
								// "true" finishes and "old" expires the task, ending onResume; any
								// other value sets the appBack0 flag and compares
								// AppInstallHelper.getTotal with installTaste: a total of 3
								// against "3" requests points, 2 shows the not-finished toast.
								String state = LbWallManager.getInstallFinishState(this, adJhTaskApp.getWeiJiaMap().getId());
								if ("true".equals(state)) {// 完成
									txtProgressView.setText("任务已完成");
									setBroadcastFinish(position, adJhTaskApp.getAppPackageName());
									return;
								} else if ("old".equals(state)) {// 过期任务
									setBroadcastOut(position, adJhTaskApp.getAppPackageName());
									return;
								}
								LogUtil.log("onResume():微加完成任务重新请求");
								String key2 = "appBack0" + adJhTaskApp.getTaskId();

								LogUtil.log("key=" + key2);
								WallSdk.getInstance(this).getDbManager().setBoolean(key2, true);
								int taste = AppInstallHelper.getTotal(this, "0", String.valueOf(adJhTaskApp.getTaskId()));
								LogUtil.log("taste:" + taste);

								if (taste >= Integer.parseInt(adJhTaskApp.getWeiJiaMap().getInstallTaste())) {
									PointService.sendPoint(this, adJhTaskApp.getTaskId(), "0", handlerDown, adJhTaskApp.getAppPackageName(), position, 0, 0, false);
								} else {
									AppContext.getInstace(this).help.showToast("任务未完成,请继续体验");
								}

							} else if (adJhTaskApp.getQudaoType() == 17) {
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Receives the finish, out and weijiasdk finish actions, including the ones this activity
	 * sends itself.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction()
					.equals("jhsdk.broadcastreceiverregister.install.finish")) {

				// isSendFinishBroadcast lets only the first finish mark the task, store
				// "install<package>" as "true" and notify the parent through finish2.
				if (!isSendFinishBroadcast) {
					isSendFinishBroadcast=true;
					adJhTaskApp.setState(AdJhTaskState.finish);
					int pos = intent.getExtras().getInt("position");
					String packageName = intent.getExtras().getString(
							"packageName");
					if (LogUtil.debug) {
						LogUtil.log("完成了该任务:" + pos + " " + packageName);
					}
					AppContext.getInstace(DownActivity.this).setString(StringUtil.formatStr("install%s", adJhTaskApp.getAppPackageName()), "true");

					setBroadcastFinishParent(pos, packageName);
					if (txtProgressView != null) {
						txtProgressView.setText("任务已完成");
					}

				}
				// This close check runs on every finish broadcast, repeats included.
				if (adJhTaskApp.getQudaoType() == 14) {
					if (adJhTaskApp.getWeiJiaMap().getRemainingPoint() == 0.00) {
						finish();
					}
				} else {
					finish();
				}
			} else if (intent.getAction().equals(
					"weijiasdk.broadcastreceiverregister.install.finish")) {
				Bundle b = intent.getExtras();
				int id = b.getInt("id");
				String taskType = b.getString("taskType");
				String packageName = b.getString("packageName");
				int position = b.getInt("position");
				int groupPosition = b.getInt("groupPosition");
				int childPosition = b.getInt("childPosition");
				// Requests points with the ids, task type and positions carried in the bundle;
				// replies come back through handlerDown.
				PointService.sendPoint(DownActivity.this, id, taskType, handlerDown, packageName, position, groupPosition, childPosition, true);
			} else if (intent.getAction().equals(
					"jhsdk.broadcastreceiverregister.install.out")) {
				// Expiry is handled once: the task is marked out, the parent is told through out2,
				// and the screen closes.
				if (adJhTaskApp.getState() != AdJhTaskState.out) {
					adJhTaskApp.setState(AdJhTaskState.out);
					int pos = intent.getExtras().getInt("position");
					String packageName = intent.getExtras().getString(
							"packageName");
					LogUtil.log("过期该任务:" + pos + " " + packageName);
					setBroadcastOutParent(pos, packageName);
					finish();
				}
			}

		}

	};
	boolean isSendFinishBroadcast=false;
	private void initFinishBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("jhsdk.broadcastreceiverregister.install.finish");
		filter.addAction("jhsdk.broadcastreceiverregister.install.out");
		filter.addAction("weijiasdk.broadcastreceiverregister.install.finish");
		// Highest priority; on API 33 and later the receiver is registered non-exported by flag,
		// earlier by a permission string scoped to this package.
		filter.setPriority(Integer.MAX_VALUE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(finishReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
		}
	}

	private void setBroadcastFinish(int position, String packageName) {
		Intent intentFinish = new Intent(
				"jhsdk.broadcastreceiverregister.install.finish");
		Bundle b = new Bundle();
		b.putInt("position", position);
		b.putString("packageName", packageName);

		intentFinish.putExtras(b);
		// finishReceiver picks this up and forwards it to the parent as finish2.
		sendBroadcast(intentFinish);
	}

	/**
	 * 发送任务过期广播
	 */
	private void setBroadcastOut(int position, String packageName) {
		// finishReceiver handles this, and forwards it to the parent as out2 only while the task
		// is not already out.
		Intent intentFinish = new Intent(
				"jhsdk.broadcastreceiverregister.install.out");
		Bundle b = new Bundle();
		b.putInt("position", position);

		b.putString("packageName", packageName);


		intentFinish.putExtras(b);
		sendBroadcast(intentFinish);
	}

	/**
	 * 通知父窗口该任务已过期
	 */
	private void setBroadcastOutParent(int position, String packageName) {
		Intent intentFinish = new Intent(
				"jhsdk.broadcastreceiverregister.install.out2");
		Bundle b = new Bundle();
		b.putInt("position", position);
		// viewTag is added so the parent can tell which view the broadcast belongs to.
		b.putLong("viewTag", viewTag);
		b.putString("packageName", packageName);


		intentFinish.putExtras(b);
		sendBroadcast(intentFinish);
	}

	/**
	 * 通知父窗口该任务已完成
	 */
	private void setBroadcastFinishParent(int position, String packageName) {
		Intent intentFinish = new Intent(
				"jhsdk.broadcastreceiverregister.install.finish2");
		Bundle b = new Bundle();
		// Carries the same viewTag as the out2 broadcast.
		b.putLong("viewTag", viewTag);
		b.putInt("position", position);
		b.putString("packageName", packageName);


		intentFinish.putExtras(b);
		sendBroadcast(intentFinish);
	}
}
