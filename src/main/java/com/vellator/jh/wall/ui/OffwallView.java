/*
 * Builds a three-column grid of install tasks inside a caller-supplied RelativeLayout and keeps it
 * in sync with task progress broadcasts. loadAD obtains the DevApp configuration, either from the
 * local database while the "appDataCache" flag is set or from an HTTP GET whose result is saved.
 * It initialises the needed SDKs once per process, creates the adapter and calls
 * WallUtil.showOffer with the internal handler. Batches posted to that handler go through
 * addInstallTask into initListView, which trims to pageSize and reorders by adOrder once acCount
 * reaches sdkAll. Two receivers registered in the constructor remove finished or exhausted tasks,
 * and destoy unregisters them.
 */
package com.vellator.jh.wall.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;

import com.vellator.jh.wall.data.AppContext;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.JsonResult;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.manager.WallUtil;
import com.vellator.jh.wall.service.MyAccessibilityService;
import com.vellator.jh.wall.ui.adapter.ListInstallNewAdapter;
import com.vellator.jh.wall.ui.downstate.AlertDownActivity;
import com.vellator.jh.wall.ui.downstate.AlertSignDownActivity;
import com.vellator.jh.wall.ui.downstate.DownActivity;
import com.vellator.jh.wall.ui.downstate.WJGameActivity;
import com.vellator.jh.wall.util.ClickUtil;
import com.vellator.jh.wall.util.LogUtil;
import com.vellator.jh.wall.util.PointUtil;
import com.torrotec.view.ScrollGridView;
import com.vellator.jh.wall.util.UsageStatsUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class OffwallView implements OnItemClickListener{

	public static final int LISTVIEW_ID = 123456;
	public static final int OFFER = 8;
	public Activity context = null;
	RelativeLayout root;
	View footView;
	View headView;
	/**
	 * Caller's handler. It gets what=1 after every list change and what=2, delayed 1200 ms, once
	 * all expected batches have arrived. It may be null, so every send is guarded.
	 */
	public Handler mHandler;
	
	/**
	 * Counts batches handed to addInstallTask since the last loadAD. initListView compares it with
	 * sdkAll to decide when to reorder. With sdkAll at 1, the first batch already triggers
	 * ordering.
	 */
	AtomicInteger acCount = new AtomicInteger(0);
	int sdkAll = 1;
	/**
	 * Upper bound on the number of tasks kept in the grid. The constructor replaces 0 with 100.
	 */
	int pageSize = 40;
	
	/**
	 * Per-SDK switches, all true by default. Only the Dianle, Youmi and Mijifen flags are read
	 * here, each gating its SDK's initialisation in loadAD.
	 */
	private boolean isLoadWeijia = true;
	private boolean isLoadDianle = true;
	private boolean isLoadDuomeng = true;
	private boolean isLoadYoumi = true;
	private boolean isLoadBaidu = true;
	private boolean isLoadMijifen = true;
	private boolean isLoadLingYQ = true;
	
	/**
	 * Colon-separated channel type numbers, for example "14:11:13". initData copies it from
	 * devApp.getJuheOrder(), and loadAdByOrder uses it to sort the tasks.
	 */
	private String adOrder;
	
	public boolean isLoadWeijia() {
		return isLoadWeijia;
	}

	public void setLoadWeijia(boolean isLoadWeijia) {
		this.isLoadWeijia = isLoadWeijia;
	}

	public boolean isLoadDianle() {
		return isLoadDianle;
	}

	public void setLoadDianle(boolean isLoadDianle) {
		this.isLoadDianle = isLoadDianle;
	}

	public boolean isLoadDuomeng() {
		return isLoadDuomeng;
	}

	public void setLoadDuomeng(boolean isLoadDuomeng) {
		this.isLoadDuomeng = isLoadDuomeng;
	}

	public boolean isLoadYoumi() {
		return isLoadYoumi;
	}

	public void setLoadYoumi(boolean isLoadYoumi) {
		this.isLoadYoumi = isLoadYoumi;
	}

	public boolean isLoadBaidu() {
		return isLoadBaidu;
	}

	public void setLoadBaidu(boolean isLoadBaidu) {
		this.isLoadBaidu = isLoadBaidu;
	}

	public boolean isLoadMijifen() {
		return isLoadMijifen;
	}

	public void setLoadMijifen(boolean isLoadMijifen) {
		this.isLoadMijifen = isLoadMijifen;
	}

	public boolean isLoadLingYQ() {
		return isLoadLingYQ;
	}

	public void setLoadLingYQ(boolean isLoadLingYQ) {
		this.isLoadLingYQ = isLoadLingYQ;
	}

	public String getAdOrder() {
		return adOrder;
	}

	public void setAdOrder(String adOrder) {
		this.adOrder = adOrder;
	}

	/**
	 * The grid is created and added to root right away but stays empty until loadAD runs. The
	 * receivers are registered here too, so destoy must be called even if loadAD never runs.
	 * footView and headView are only stored.
	 */
	public OffwallView(Activity context, RelativeLayout root, View footView,View headView,int pageSize, Handler mHandler) {
		this.pageSize = pageSize;
		if(this.pageSize==0)
			this.pageSize = 100;
		this.context = context;
		this.root = root;
		this.footView = footView;
		this.headView = headView;
		initListViewOne();
		this.mHandler = mHandler;
		initSet();
	}
	
	private void initSet(){
		// Timestamp identifying this instance. It is passed to detail activities as "viewTag", and
		// finishReceiver ignores install broadcasts carrying a different tag.
		viewTag = System.currentTimeMillis();
		//注册广播
		initFinishBroadcast();
	}
	
	/**
	 * 加载数据
	 */
	public void loadAD() {
		// Resets the batch counter and the page fill so a reload counts from zero.
		acCount.set(0);
		allSize = 0;
		// Cached path: while the flag reads "true", the DevApp saved by an earlier successful
		// request is reused and no network call is made. If the database has no current DevApp,
		// execution falls through to the HTTP request.
		if("true".equals(AppContext.getInstace(context).getAppConfig().getCache("appDataCache"))){
			devApp = AppContext.getInstace(context).getDevAppDb().getCurrent();
			if(devApp!=null){
				// The init flag lives in JhWallManager, so only the first load in the process
				// initialises SDKs. Each init needs both its key (11, 13 or 17) in the channel map
				// and the matching load switch, and its duration is logged.
				if(JhWallManager.isInitSDK()==false){
					LogUtil.log("尚未初始化sdk，先初始化");
					Map<Integer,Integer> mapOrder = devApp.getMapOrder();
					if(mapOrder!=null && mapOrder.containsKey(11) && isLoadDianle()){
						long time = System.currentTimeMillis();
						JhWallManager.initDianle(context, 
								JhWallManager.getDianleKey(context), JhWallManager.getDianleUserId(context));
						LogUtil.log("initDianle:"+(System.currentTimeMillis()-time));
					}
					if(mapOrder!=null && mapOrder.containsKey(13) && isLoadYoumi()){
						long time = System.currentTimeMillis();
						JhWallManager.initYoumi(context.getApplicationContext(), 
								JhWallManager.getYoumiKey(context), JhWallManager.getYoumiId(context), JhWallManager.getYoumiUserId(context));
						LogUtil.log("initYoumi:"+(System.currentTimeMillis()-time));
					}
					if(mapOrder!=null && mapOrder.containsKey(17) && isLoadMijifen()){
						long time = System.currentTimeMillis();
						JhWallManager.initMijifen(context.getApplicationContext(), 
								JhWallManager.getMijifenUserId(context));
						LogUtil.log("initMijifen:"+(System.currentTimeMillis()-time));
					}
					// The flag is set even when none of the inits ran, for example when mapOrder
					// is null, so later loads do not retry.
					JhWallManager.setInitSDK(true);
				}else{
					LogUtil.log("已经初始化过sdk");
				}
				
				//加载列表
				initAdapter();
				initData();
				return;
			}
		}
		LogUtil.log("init data");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", JhWallManager.getAppId(context));
		String packageName = context.getPackageName();
		if(packageName!=null){
			params.addQueryStringParameter("packageName", packageName);
		}
		// Query parameters are the app id and, when available, the package name.
		http.send(HttpRequest.HttpMethod.GET, "http://" + System.getProperty("host.203.0.113.10", "203.0.113.10") + "/LbWall/api/v1/adTask/jh/getApp", params, new RequestCallBack<String>(){
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.log(responseInfo.result);
				JsonResult result = JsonResult.parse(responseInfo.result);
				// The body is parsed into a DevApp and saved. A null parse or a save result of 0
				// counts as failure: a toast is shown and nothing is loaded.
				if(result.isOk()){
					devApp = DevApp.parse(result.getMessage());
					boolean isOk = false;
					if(devApp!=null){
						isOk = AppContext.getInstace(context).getAppConfig().getDevAppDb().save(devApp) != 0;
					}
					if(!isOk){
						AppContext.getInstace(context).help.showToast("初始化信息失败");
					}else{
						//devApp 已经初始化，加载sdk
						if(JhWallManager.isInitSDK()==false){
							LogUtil.log("尚未初始化sdk，先初始化");
							Map<Integer,Integer> mapOrder = devApp.getMapOrder();
							if(mapOrder!=null && mapOrder.containsKey(11) && isLoadDianle()){
								long time = System.currentTimeMillis();
								JhWallManager.initDianle(context, 
										JhWallManager.getDianleKey(context), JhWallManager.getDianleUserId(context));
								LogUtil.log("initDianle:"+(System.currentTimeMillis()-time));
							}
							if(mapOrder!=null && mapOrder.containsKey(13) && isLoadYoumi()){
								long time = System.currentTimeMillis();
								JhWallManager.initYoumi(context.getApplicationContext(), 
										JhWallManager.getYoumiKey(context), JhWallManager.getYoumiId(context), JhWallManager.getYoumiUserId(context));
								LogUtil.log("initYoumi:"+(System.currentTimeMillis()-time));
							}
							if(mapOrder!=null && mapOrder.containsKey(17) && isLoadMijifen()){
								long time = System.currentTimeMillis();
								JhWallManager.initMijifen(context.getApplicationContext(), 
										JhWallManager.getMijifenUserId(context));
								LogUtil.log("initMijifen:"+(System.currentTimeMillis()-time));
							}
							JhWallManager.setInitSDK(true);
						}else{
							LogUtil.log("已经初始化过sdk");
						}
						
						//加载列表
						initAdapter();
						initData();
						// The cache flag is set only after a successful save and load start, and
						// lasts 3600 seconds. A loadAD within that hour takes the database path.
						AppContext.getInstace(context).getAppConfig().setCache("appDataCache", "true", 3600);
					}
				}else{
					AppContext.getInstace(context).help.showToast("获取初始化信息失败");
				}
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On network failure only a toast is shown. The grid stays empty and mHandler
				// receives nothing.
				AppContext.getInstace(context).help.showToast("网络连接失败");
			}
		});
	}
	/////////////////////////////////////////////////////////
	//设备相关
	///////////////////////////////////////////////////////////////
	public DevApp devApp = null;
	

	
	/**
	 * Does nothing while devApp is null. Otherwise it stores the channel order, marks
	 * "installInitDataCache" for 1800 seconds and passes the internal handler to
	 * WallUtil.showOffer; that handler's messages feed addInstallTask.
	 */
	public void initData(){
		if(devApp!=null){
			adOrder = devApp.getJuheOrder();
			LogUtil.log("sdkAll:"+sdkAll+" order:"+devApp.getJuheOrder());
			AppContext.getInstace(context).getAppConfig().setCache("installInitDataCache", "true", 1800);
			WallUtil.showOffer(this, context, handler, devApp);
		}
	}
	
	
	//******************************以下为ADAPTER相关
	//布局相关
	public ScrollGridView gridViewMain;
	
	public List<AdJhTaskApp> tasks;
	ListInstallNewAdapter adapter = null;
	
	public void initListViewOne(){
		float width = context.getResources().getDisplayMetrics().widthPixels;
		// Grid spacing scales with screen width. On a 1080 px wide screen, 19*1080/414 = 49.56,
		// which truncates to 49 px.
		int size = (int) (19*width/414);
		
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		gridViewMain = new ScrollGridView(context);
		gridViewMain.setVerticalScrollBarEnabled(false);
		gridViewMain.setId(LISTVIEW_ID);
		gridViewMain.setLayoutParams(listParams);
		gridViewMain.setHorizontalSpacing(size);
		gridViewMain.setVerticalSpacing(size);
		gridViewMain.setSelector(android.R.color.transparent);
		gridViewMain.setNumColumns(3);
		gridViewMain.setOnItemClickListener(this);
		root.addView(gridViewMain);
	}
	
	public void initAdapter(){
		// This list is shared by reference with the adapter. Every later mutation works on this
		// same instance and is followed by notifyDataSetChanged. Each loadAD replaces it,
		// discarding earlier tasks.
		tasks = new ArrayList<AdJhTaskApp>();
		adapter = new ListInstallNewAdapter(tasks, context, devApp, this);
		gridViewMain.setAdapter(adapter);
	}
	
	int allSize = 0;
	/**
	 * count is the size of the batch just appended. While allSize is below pageSize, count is
	 * added to allSize; after that the same refresh runs without counting. Both branches trim
	 * overflow, reorder once acCount reaches sdkAll, and always send what=1.
	 */
	public void initListView(int count){
		
		if(adapter!=null){
			if(pageSize>0 && allSize< pageSize){
				// Trims entries from index pageSize onward. For example, with pageSize 40 and 45
				// tasks, indexes 40 to 44 are collected and then removed by object, so the loop
				// never shifts the indexes it is reading.
				if(pageSize>0 && tasks.size()>pageSize){
					List<AdJhTaskApp> list = new ArrayList<AdJhTaskApp>();
					for(int i=pageSize;i<tasks.size();i++){
						list.add(tasks.get(i));
					}
					for(AdJhTaskApp app:list){
						tasks.remove(app);
					}
				}
				
				allSize = allSize + count;
				// Ordering runs before the adapter refresh so the grid shows the final sequence.
				// what=2 is delayed 1200 ms after that refresh.
				if(acCount.get() >= sdkAll){
					if(!TextUtils.isEmpty(adOrder)){
						loadAdByOrder();
					}
					adapter.notifyDataSetChanged();
					gridViewMain.setVisibility(View.VISIBLE);
					if(mHandler!=null){
						Message m = new Message();
						m.what = 2;
						mHandler.sendMessageDelayed(m, 1200);
					}
				}else{
					adapter.notifyDataSetChanged();
					gridViewMain.setVisibility(View.VISIBLE);
				}
				
				// Sent after every call, whether or not ordering happened.
				if(mHandler!=null){
					Message m = new Message();
					m.what = 1;
					mHandler.sendMessage(m);
				}
			}else{
				if(pageSize>0 && tasks.size()>pageSize){
					List<AdJhTaskApp> list = new ArrayList<AdJhTaskApp>();
					for(int i=pageSize;i<tasks.size();i++){
						list.add(tasks.get(i));
					}
					for(AdJhTaskApp app:list){
						tasks.remove(app);
					}
				}
				
				if(acCount.get() >= sdkAll){
					if(!TextUtils.isEmpty(adOrder)){
						loadAdByOrder();
					}
					adapter.notifyDataSetChanged();
					gridViewMain.setVisibility(View.VISIBLE);
					if(mHandler!=null){
						Message m = new Message();
						m.what = 2;
						mHandler.sendMessageDelayed(m, 1200);
					}
				}else{
					adapter.notifyDataSetChanged();
					gridViewMain.setVisibility(View.VISIBLE);
				}
				
				if(mHandler!=null){
					Message m = new Message();
					m.what = 1;
					mHandler.sendMessage(m);
				}
			}
		}
	}
	
	/**
	 * 互推添加任务
	 * @param list
	 */
	public void addTaskList(ArrayList<AdJhTaskApp> list){
		// Channel 14 tasks whose WeiJiaMap adType is 2 are held back and posted to handler as
		// what=16 with arg1 0. All other tasks are appended directly. This path neither trims to
		// pageSize nor touches acCount. mHandler gets what=1 even when tasks is null.
		if(tasks!=null){
			ArrayList<AdJhTaskApp> lista = new ArrayList<AdJhTaskApp>();
			for(AdJhTaskApp app:list){
				if(app.getQudaoType() == 14){
					if(app.getWeiJiaMap().getAdType() == 2){
						lista.add(app);
					}else{
						tasks.add(app);
					}
				}else{
					tasks.add(app);
				}
			}
			adapter.notifyDataSetChanged();
			gridViewMain.setVisibility(View.VISIBLE);
			
			if(lista.size()>0){
				Message ms = new Message();
				ms.what = 16;
				ms.obj = lista;
				ms.arg1 = 0;
				handler.sendMessage(ms);
			}
		}
		if(mHandler!=null){
			Message m = new Message();
			m.what = 1;
			mHandler.sendMessage(m);
		}
	}
	
	/**
	 * 获取指定大小
	 * @param tasks
	 * @param qudao
	 * @return
	 */
	public List<AdJhTaskApp> getBySize(List<AdJhTaskApp> tasks, int qudao){
		// Truncates the list in place to devApp.getSize(qudao) entries and returns the same list.
		// For example, a size of 5 with 8 offers removes the last 3. devApp must be non-null here.
		int size = devApp.getSize(qudao);
		int y = tasks.size();
		if(y>size){
			List<AdJhTaskApp> list = new ArrayList<AdJhTaskApp>();
			for(int i=size; i<y;i++){
				list.add(tasks.get(i));
			}
			for(AdJhTaskApp app : list){
				tasks.remove(app);
			}
		}
		return tasks;
	}
	

	@Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
		// Ignores positions beyond the current list, which can shrink after broadcasts, and
		// ignores fast double taps.
		if(tasks!=null && tasks.size()>0 && position < tasks.size()){
			if(ClickUtil.isFastDoubleClick()){
				return;
			}
			onItemClick(position);
		}
    }
	
	/**
	 * 按任务类型打开对应的页面
	 * @param position
	 */
	public void onItemClick(int position){
		// The static INVOKE_TYPE is set to 2 before any page opens.
		MyAccessibilityService.INVOKE_TYPE = 2;
		AdJhTaskApp app = tasks.get(position);
		// A task with only a sign map opens AlertSignDownActivity for result with request code 1.
		// The position is stored as both groupPosition and childPosition, which finishReceiver1
		// reads back. A task with both maps set, or neither, opens nothing.
		if(app.getWeiJiaMap() == null && app.getWeijiaSignMap()!=null){
				Intent intent = new Intent(context, AlertSignDownActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("groupPosition", position);
				bundle.putInt("childPosition", position);
				bundle.putInt("qudaoType", app.getQudaoType());
				// Channel 17 tasks are sent without the "object" extra, here and in the
				// DownActivity branch below.
				if(app.getQudaoType()!=17){
					intent.putExtra("object", app);
				}
				intent.putExtras(bundle);
				context.startActivityForResult(intent, 1);
		}else if(app.getWeiJiaMap() != null && app.getWeijiaSignMap()==null){
			// Tasks with only a WeiJiaMap are dispatched by channel and adType. Channel 14 adType
			// 1 shows a toast only, and adType 3 opens WJGameActivity. Channel 18 opens
			// AlertDownActivity. Everything else opens DownActivity. Every started page gets
			// viewTag and position, so the install broadcasts can be matched back to this list.
			if(app.getQudaoType() == 14 && app.getWeiJiaMap().getAdType()==1){
				AppContext.getInstace(context).help.showToast("该任务为深度任务");
			}else if(app.getQudaoType() == 14 && app.getWeiJiaMap().getAdType()==3){
				Intent intent = new Intent(context, WJGameActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("object", app);
				intent.putExtra("viewTag", viewTag);
				bundle.putInt("qudaoType", app.getQudaoType());
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}else if(app.getQudaoType()==18){
				Intent intent = new Intent(context, AlertDownActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("object", tasks.get(position));
				intent.putExtra("viewTag", viewTag);
				bundle.putInt("qudaoType", app.getQudaoType());
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}else if(app.getQudaoType() == 17){
				Intent intent = new Intent(context, DownActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("viewTag", viewTag);
				bundle.putInt("qudaoType", app.getQudaoType());
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}else{
				Intent intent = new Intent(context, DownActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("object", app);
				intent.putExtra("viewTag", viewTag);
				bundle.putInt("qudaoType", app.getQudaoType());
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		}
	} 
	
	//////////////////////////以下为广播相关
	public long viewTag;
	/**
	 * 回调接口
	 */
	public Handler handler = new Handler() {
		// Channel codes 11, 12, 13, 14, 15, 17 and 1004 go to addInstallTask, where msg.what also
		// selects the size limit in getBySize. Codes 0, 16 and unknown codes are dropped.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;
			case 11:
				addInstallTask(msg);
				break;
			case 14:
				addInstallTask(msg);
				break;
			case 13:
				addInstallTask(msg);
				break;
			case 12:
				addInstallTask(msg);
				break;
			case 15:
				addInstallTask(msg);
				break;
			case 16:
				break;
			case 17:
				addInstallTask(msg);
				break;
			case 1004:
				addInstallTask(msg);
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Handles the sign-flow broadcasts without a viewTag check, so it reacts to them regardless of
	 * which page sent them. Both actions remove the entry at childPosition; the exhausted action
	 * also shows a toast.
	 */
	private BroadcastReceiver finishReceiver1 = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.log("finishReceiver:"+action);
			if(action.equals("jhsdk.broadcastreceiverregister.sign.finish2")){
				if(devApp!=null){
					int groupPosition = intent.getExtras().getInt("groupPosition");
					int childPosition = intent.getExtras().getInt("childPosition");
					LogUtil.log("groupPosition:"+groupPosition+"  childPosition:"+childPosition);
					if(tasks!=null && childPosition>=0 && childPosition < tasks.size()){
						int y = tasks.size();
						LogUtil.log("size:"+y);
						if(childPosition>=0 && childPosition < y){
							if(y == 1){
								tasks.remove(childPosition);
								if(tasks.size()>=1){
									
								}
							}else{
								tasks.remove(childPosition);
							}
						}
					}
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
				}
			}else if(action.equals("jhsdk.broadcastreceiverregister.sign.out2")){
				if(devApp!=null){
					String packageName = intent.getExtras().getString("packageName");
					int groupPosition = intent.getExtras().getInt("groupPosition");
					int childPosition = intent.getExtras().getInt("childPosition");
					// This bounds check uses groupPosition and the next one uses childPosition.
					// onItemClick stores the same value in both.
					if(tasks!=null && groupPosition>=0 && groupPosition < tasks.size()){
						int y = tasks.size();
						if(childPosition>=0 && childPosition < y){
							AppContext.getInstace(context).help.showToast("该任务被抢完了~_~");
							if(y == 1){
								tasks.remove(childPosition);
								if(tasks.size()>=1){
									
								}
							}else{
								tasks.remove(childPosition);
							}
						}
					}
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	};
	
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Broadcasts from pages opened by another wall instance carry a different tag and are
			// ignored.
			long tag =intent.getExtras().getLong("viewTag");
			if(tag!=viewTag){
				LogUtil.log(tag+":"+viewTag);
				return;
			}
			String action = intent.getAction();
			LogUtil.log("action:"+action);
			if(action.equals("jhsdk.broadcastreceiverregister.install.finish2")){
				if(devApp!=null){
					int position = intent.getExtras().getInt("position");
					String packageName = intent.getExtras().getString("packageName");
					LogUtil.log("position:"+position);
					LogUtil.log("packageName:"+packageName);
					if(tasks!=null && position>=0 && position < tasks.size()){
						AdJhTaskApp app = tasks.get(position);
						if(app==null){
							return;
						}
						LogUtil.log("完成了该任务"+position+packageName+"父类"+PointUtil.getPointByPointRate(app.getInstallPoint(), devApp.getPointRate()));
						// Outside channel 14, the finished task is removed together with up to two
						// tasks from other channels that share its package name. For example,
						// finishing A(11,p) with B(13,p), C(17,p) and D(12,p) collects A, B and C,
						// hits the cap of 3, and leaves D. Same-channel tasks are skipped by the
						// continue.
						if(app.getQudaoType() != 14){
							List<AdJhTaskApp> list = new ArrayList<AdJhTaskApp>(3);
							list.add(app);
							for(AdJhTaskApp ax: tasks){
								if(ax.getQudaoType()==app.getQudaoType()){
									continue;
								}
								if(app.getAppPackageName()!=null && app.getAppPackageName().equals(ax.getAppPackageName())){
									list.add(ax);
									if(list.size()>=3){
										break;
									}
								}
							}
							for(AdJhTaskApp appa : list){
								tasks.remove(appa);
							}
						}else{
							// A channel 14 task with a positive point value and adType 0 stays in
							// the list and is converted in place. Its task id is offset by
							// 10000000, its install count is set to 1, adType becomes 1 and its
							// name gets a suffix. A later tap then hits the adType 1 toast branch.
							if(app.getWeiJiaMap().getPointValue()>0.0 && app.getWeiJiaMap().getAdType()==0){
								app.setTaskId(app.getTaskId()+10000000);
								app.getWeiJiaMap().setInstallCount(1);
								app.getWeiJiaMap().setAdType(1);
								app.setAppName(app.getAppName()+"[深度]");
							}else{
								List<AdJhTaskApp> list = new ArrayList<AdJhTaskApp>(3);
								list.add(app);
								for(AdJhTaskApp ax: tasks){
									if(ax.getQudaoType()==app.getQudaoType()){
										continue;
									}
									if(app.getAppPackageName()!=null && app.getAppPackageName().equals(ax.getAppPackageName())){
										list.add(ax);
										if(list.size()>=3){
											break;
										}
									}
								}
								for(AdJhTaskApp appa : list){
									tasks.remove(appa);
								}
							}
						}
					}
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					if(mHandler!=null){
						Message m = new Message();
						m.what = 1;
						mHandler.sendMessage(m);
					}
				}
			}else if(intent.getAction().equals("jhsdk.broadcastreceiverregister.install.out2")){
				if(devApp!=null){
					int position = intent.getExtras().getInt("position");
					String packageName = intent.getExtras().getString("packageName");

					if(tasks!=null && position>=0 && position < tasks.size()){
						AppContext.getInstace(context).help.showToast("该任务被抢完了~_~");
						AdJhTaskApp app = tasks.get(position);
						List<AdJhTaskApp> list = new ArrayList<AdJhTaskApp>(3);
						list.add(app);
						for(AdJhTaskApp ax: tasks){
							if(ax.getQudaoType()==app.getQudaoType()){
								continue;
							}
							if(app.getAppPackageName()!=null && app.getAppPackageName().equals(ax.getAppPackageName())){
								list.add(ax);
								if(list.size()>=3){
									break;
								}
							}
						}
						for(AdJhTaskApp appa : list){
							tasks.remove(appa);
						}
					}
					if(adapter!=null){
						adapter.notifyDataSetChanged();
					}
					if(mHandler!=null){
						Message m = new Message();
						m.what = 1;
						mHandler.sendMessage(m);
					}
				}
			}
		}
	};
	
	/**
	 * Unregisters both receivers but keeps the references. An IllegalArgumentException from a
	 * receiver that is not registered is logged.
	 */
	public void destoyBroadcast(){
		if(finishReceiver!=null){
			try {
				context.unregisterReceiver(finishReceiver);
			} catch (IllegalArgumentException e) {
				LogUtil.log(e.getMessage());
			}
		}
		if(finishReceiver1!=null){
			try {
				context.unregisterReceiver(finishReceiver1);
			} catch (IllegalArgumentException e) {
				LogUtil.log(e.getMessage());
			}
		}
	}
	
	/**
	 * Like destoyBroadcast, but also nulls each receiver so repeated calls skip unregistering.
	 */
	public void destoy() {
		if(context!=null){
			if(finishReceiver!=null){
				try {
					context.unregisterReceiver(finishReceiver);
				} catch (IllegalArgumentException e) {
					LogUtil.log(e.getMessage());
				}
				finishReceiver = null;
			}
			if(context!=null && finishReceiver1!=null){
				try {
					context.unregisterReceiver(finishReceiver1);
				} catch (IllegalArgumentException e) {
					LogUtil.log(e.getMessage());
				}
				finishReceiver1 = null;
			}
		}
	}
	
	private void addInstallTask(Message msg){
		// Incremented even when tasks is null or the batch is empty, so every delivered batch
		// counts toward sdkAll.
		LogUtil.log("count:"+acCount.incrementAndGet());
		if(tasks!=null){
			// msg.obj must be a List of AdJhTaskApp or null. A null is treated as an empty batch.
			List<AdJhTaskApp> list = (List<AdJhTaskApp>) msg.obj;
			if(list==null){
				list = new ArrayList<AdJhTaskApp>();
			}
			// Once the page is full, the incoming list is cleared and nothing is added.
			// initListView still runs so ordering and the handler messages happen.
			if(allSize>=pageSize){
				list.clear();
			}
			list = getBySize(list, msg.what);
			// For code 1004 only tasks in the run state are kept; other codes append the whole
			// trimmed batch.
			if(msg.what==1004){
				for(AdJhTaskApp app:list){
					if(app.getState()==AdJhTaskState.run){
						tasks.add(app);
					}
				}
			}else{
				tasks.addAll(list);
			}
			initListView(list.size());
		}
	}

	/**
	 * onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 is handled; a toast reports whether UsageStatsUtil.isNoSwitch now
		// holds. Other codes, including 1 from the sign page, are ignored.
		if (requestCode == 2) {// 返回页面为2
			if (UsageStatsUtil.isNoSwitch(context) ) {
				AppContext.getInstace(context).help.showToast("权限开启成功，可正常获得任务奖励");
			} else {
				AppContext.getInstace(context).help.showToast("权限开启失败！");
			}
		}
	}
	
	/**
	 * Rebuilds tasks in adOrder sequence. For each listed number among 11, 12, 13, 14 and 17, it
	 * appends all tasks of that channel (for 14, excluding adType 2), then appends type 10000
	 * tasks last. Tasks of any other channel are removed. For example, "14:11" with [11a, 14b,
	 * 15c, 10000d] gives [14b, 11a, 10000d].
	 */
	private void loadAdByOrder(){
		List<AdJhTaskApp> list = new ArrayList<AdJhTaskApp>();
		
		
		// Integer.parseInt throws NumberFormatException if any entry is not numeric.
		String[] x = adOrder.split(":");
		for(int i=0; i<x.length; i++){
			if(11 == Integer.parseInt(x[i])){
				for(AdJhTaskApp app : tasks){
					if(app.getQudaoType() == 11){
						list.add(app);
					}
				}
			}
			if(12 == Integer.parseInt(x[i])){
				for(AdJhTaskApp app : tasks){
					if(app.getQudaoType() == 12){
						list.add(app);
					}
				}
			}
			if(13 == Integer.parseInt(x[i])){
				for(AdJhTaskApp app : tasks){
					if(app.getQudaoType() == 13){
						list.add(app);
					}
				}
			}
			if(14 == Integer.parseInt(x[i])){
				for(AdJhTaskApp app : tasks){
					if(app.getQudaoType() == 14 && 
							app.getWeiJiaMap().getAdType()!=2){
						list.add(app);
					}
				}
			}
			if(17 == Integer.parseInt(x[i])){
				for(AdJhTaskApp app : tasks){
					if(app.getQudaoType() == 17){
						list.add(app);
					}
				}
			}
		}
		
		for(AdJhTaskApp app : tasks){
			if(app.getQudaoType() == 10000){
				list.add(app);
			}
		}
		// clear plus addAll keeps the same list instance that the adapter holds.
		tasks.clear();
		tasks.addAll(list);
		list.clear();
	}
	
	private void initFinishBroadcast(){
		//注册一个安装apk结束之后的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("jhsdk.broadcastreceiverregister.install.finish2");
		filter.addAction("jhsdk.broadcastreceiverregister.install.out2");
		// Maximum priority affects delivery order only for ordered broadcasts.
		filter.setPriority(Integer.MAX_VALUE);
		registerAppReceiver(finishReceiver, filter);
		//注册一个按步骤任务结束之后的回调广播
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("jhsdk.broadcastreceiverregister.sign.finish2");
		filter1.addAction("jhsdk.broadcastreceiverregister.sign.out2");
		filter1.setPriority(Integer.MAX_VALUE);
		registerAppReceiver(finishReceiver1, filter1);
	}
	
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter){
		// From API 33 the receivers are registered with RECEIVER_NOT_EXPORTED, so other apps'
		// broadcasts are not delivered to them. Older versions use the two-argument overload.
		if(Build.VERSION.SDK_INT >= 33){
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			context.registerReceiver(receiver, filter);
		}
	}
}
