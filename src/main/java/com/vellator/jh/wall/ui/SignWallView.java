/*
 * Builds a scrollable expandable list of sign-in tasks inside the given RelativeLayout and keeps
 * it in step with ad SDK results and broadcasts. loadAd clears the shared flat list taskNoGroup
 * and gets the app settings (DevApp). It reads them from the local database when the
 * "appDataCache" flag is "true", and otherwise over HTTP GET. It then initializes SDKs once per
 * process, builds an empty adapter and asks WallSignUtil to fetch tasks. Each SDK replies with a
 * success message on the inner handler, which appends tasks, bumps acCount and regroups the list
 * through initListViewData. A registered broadcast receiver removes finished or taken tasks by
 * position, so destoy must be called to unregister it.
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
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellator.jh.wall.data.AppContext;
import com.vellator.jh.wall.entity.AdJhSignGroup;
import com.vellator.jh.wall.entity.AdJhTaskApp;
import com.vellator.jh.wall.entity.DevApp;
import com.vellator.jh.wall.entity.JsonResult;
import com.vellator.jh.wall.entity.old.AdJhTaskSign;
import com.vellator.jh.wall.entity.type.AdJhTaskState;
import com.vellator.jh.wall.manager.JhWallManager;
import com.vellator.jh.wall.manager.WallSignUtil;
import com.vellator.jh.wall.ui.adapter.ListSignAdapter;
import com.vellator.jh.wall.ui.downstate.AlertSignDownActivity;
import com.vellator.jh.wall.util.ClickUtil;
import com.vellator.jh.wall.util.ColorUtil;
import com.vellator.jh.wall.util.ExpendableListviewScroll;
import com.vellator.jh.wall.util.LogUtil;
import com.vellator.jh.wall.util.StringUtil;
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

/**
 * Acts as the child-click listener of its own list, so every child click goes to onChildClick.
 */
public class SignWallView implements ExpandableListView.OnChildClickListener{
	
	Activity context = null;
	RelativeLayout root = null;
	
	List<AdJhTaskApp> tempDuomeng = null;
	List<AdJhTaskApp> tempYoumi = null;
	List<AdJhTaskApp> tempWj = null;
	/**
	 * Counts SDK success messages handled so far; initListViewData compares it with sdkAll to
	 * decide when loading is done.
	 */
	AtomicInteger acCount = new AtomicInteger(0);
	//开启了几个添加广告的sdk
	int sdkAll = 1;
	
    DevApp devApp = null;
	
	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * builds this object. List changes made in handleMessage therefore run on that thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(LogUtil.debug){
				LogUtil.log("msg sign.what "+ msg.what);
			}
			if(msg.what==0){
				//what为0时不做处理
			}else if(msg.what==10031){
				// Only the finish state clears the per-package cache key "appSign" plus the
				// package name. Any other state just shows the keep-going toast.
				AdJhTaskSign info = (AdJhTaskSign) msg.obj;
				if(info.getState()==AdJhTaskState.finish){
					AppContext.getInstace(context).help.showToast("\u606d\u559c\u4f60\u5b8c\u6210\u4e86"+info.getCue());
					//清除该应用的签到缓存
					AppContext.getInstace(context).getAppConfig().removeString(StringUtil.formatStr("appSign%s", info.getExtAppPackageName()));
				}else{
					AppContext.getInstace(context).help.showToast("\u4efb\u52a1\u672a\u5b8c\u6210,\u8bf7\u7ee7\u7eed\u4f53\u9a8c~_~");
				}
			}else if(msg.what==10004){
				String str = msg.obj.toString();
				AppContext.getInstace(context).help.showToast(str);
			}else if(msg.what==10000){
				StringUtil.parseInt(msg.obj);
				}else if(msg.what==WallSignUtil.DIANLE_SIGN_SUCCESS){
					//点乐
					List<AdJhTaskApp> task = (List)msg.obj;
					// Every success branch below does the same three things: append the SDK's
					// tasks to the flat list, increment acCount, and regroup the list. They differ
					// only in the log text.
					if(taskNoGroup!=null){
						taskNoGroup.addAll(task);
						int count = acCount.incrementAndGet();
						LogUtil.log("dianle count:"+task.size()+" wallAddCount:"+count);
						initListViewData();
					}
				}else if(msg.what==WallSignUtil.WJ_SIGN_SUCCESS){
					//微加
					List<AdJhTaskApp> task = (List)msg.obj;
					if(taskNoGroup!=null){
						taskNoGroup.addAll(task);
						int count = acCount.incrementAndGet();
						LogUtil.log("weijia count:"+task.size()+" wallAddCount:"+count);
						initListViewData();
					}
				}else if(msg.what==WallSignUtil.YOUMI_SIGN_SUCCESS){
					//有米
					List<AdJhTaskApp> task = (List)msg.obj;
					if(taskNoGroup!=null){
						taskNoGroup.addAll(task);
						int count = acCount.incrementAndGet();
						LogUtil.log("youmi count:"+task.size()+" wallAddCount:"+count);
						initListViewData();
					}
				}else if(msg.what==WallSignUtil.DUOMENG_SIGN_SUCCESS){
					//多盟
					List<AdJhTaskApp> tasks = (List)msg.obj;
					if(taskNoGroup!=null){
						taskNoGroup.addAll(tasks);
						int count = acCount.incrementAndGet();
						LogUtil.log("duomeng signcount:"+tasks.size()+" wallAddCount:"+count);
						initListViewData();
					}
				}else if(msg.what==WallSignUtil.BAIDU_SIGN_SUCCESS){
					//百度
					List<AdJhTaskApp> tasks = (List)msg.obj;
					if(taskNoGroup!=null){
						taskNoGroup.addAll(tasks);
						int count = acCount.incrementAndGet();
						LogUtil.log("baidu signcount:"+tasks.size()+" wallAddCount:"+count);
						initListViewData();
					}
				}else if(msg.what==WallSignUtil.MIJIFEN_SIGN_SUCCESS){
					List<AdJhTaskApp> tasks = (List)msg.obj;
					if(taskNoGroup!=null){
						taskNoGroup.addAll(tasks);
						int count = acCount.incrementAndGet();
						LogUtil.log("mijifen signcount:"+tasks.size()+" wallAddCount:"+count);
						initListViewData();
					}
				}else if(msg.what==WallSignUtil.LINGYQ_SIGN_SUCCESS){
					List<AdJhTaskApp> tasks = (List)msg.obj;
					if(taskNoGroup!=null){
						taskNoGroup.addAll(tasks);
						int count = acCount.incrementAndGet();
						LogUtil.log("lingyongqian signcount:"+tasks.size()+" wallAddCount:"+count);
						initListViewData();
					}
				}
		}
	};
	
	/**
	 * The host's handler, which receives message 1 once acCount reaches sdkAll.
	 */
	Handler mHandler = null;
	private ExpandableListView listView;
    /**
     * Grouped form of taskNoGroup built by AdJhSignGroup.valueOf. The adapter, the receiver and
     * the click and progress methods all index into it by group and child position.
     */
    List<AdJhSignGroup> taskSign = null;
	public List<AdJhTaskApp> taskNoGroup = new ArrayList<AdJhTaskApp>();
    ListSignAdapter adapter = null;
    /**
     * context and root must be set before addListView, which creates the list with context and
     * adds it to root. The receiver is registered here, so each instance needs a matching destoy.
     */
    public SignWallView(Activity context,RelativeLayout root,Handler handler){
    	this.context = context;
    	this.root = root;
    	addListView();
    	mHandler = handler;
    	initSet();
    }
    
    public void initSet(){
    	initFinishBroadcast();
    }
    
    /**
     * Clears before loading so a reload does not keep tasks from the previous load.
     */
    public void loadAd(){
    	//先清空列表
    	if(taskNoGroup!=null){
    		taskNoGroup.clear();
    	}
    	// The flag is written as "true" with a 3600 argument only after a server load succeeds and
    	// is saved. Until then, each call goes to the network.
    	boolean isLoadServerData = "true".equals(AppContext.getInstace(context).getAppConfig().getCache("appDataCache"));
        if(isLoadServerData){
        	devApp = AppContext.getInstace(context).getDevAppDb().getCurrent();
        	if(devApp!=null){
            	// The initialized flag lives in JhWallManager, not in this object, so a second
            	// view or a reload skips SDK setup. Only keys 11 and 13 of the order map trigger
            	// an init.
            	if(!JhWallManager.isInitSDK()){
            		LogUtil.log("\u5c1a\u672a\u521d\u59cb\u5316sdk\uff0c\u5148\u521d\u59cb\u5316");
            		Map<Integer,Integer> order = devApp.getMapOrder();
            		//按配置初始化点乐、有米的sdk
            		if(order!=null&&order.containsKey(11)){//点乐
                    	JhWallManager.initDianle(context,JhWallManager.getDianleKey(context),JhWallManager.getDianleUserId(context));
                    }
            		if(order!=null&&order.containsKey(13)){
                    	//有米
	                	JhWallManager.initYoumi(context.getApplicationContext(),JhWallManager.getYoumiKey(context),JhWallManager.getYoumiId(context),JhWallManager.getYoumiUserId(context));
                    }
            		JhWallManager.setInitSDK(true);
            	}else{
            		LogUtil.log("\u5df2\u7ecf\u521d\u59cb\u5316\u8fc7sdk");
            	}
            	//签到
    			initAdapter();
    			//再加载数据
    			initData(); 
    			// Skips the server request; the request below runs only when the flag is not
    			// "true" or the database has no current DevApp.
    			return;
    		}
        }
        //无缓存或本地无应用信息时从服务器获取
        	HttpUtils ajax = new HttpUtils();
			RequestParams ajaxParams = new RequestParams();
			// The app id is always sent; the package name is added only when it is non-null.
			ajaxParams.addQueryStringParameter("id", JhWallManager.getAppId(context));
			String packageName = context.getPackageName();
			if(packageName!=null){
				ajaxParams.addQueryStringParameter("packageName", packageName);
			}
			ajax.send(HttpRequest.HttpMethod.GET,
					"http://" + System.getProperty("host.203.0.113.10", "203.0.113.10") + "/LbWall/api/v1/adTask/jh/getApp",
					ajaxParams, new RequestCallBack<String>() {

						@Override
						public void onStart() {
						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							LogUtil.log(responseInfo.result);
							JsonResult result = JsonResult.parse(responseInfo.result);
							// A parse that is not ok, a null DevApp, or a save returning 0 each
							// end in a toast, leaving the list without an adapter and the cache
							// flag unset.
							if(result.isOk()){
								devApp = DevApp.parse(result.getMessage());
								boolean flag = false;
								if(devApp!=null){
									flag = AppContext.getInstace(context).getAppConfig().getDevAppDb().save(devApp)!=0;
								}
								if(!flag){
									AppContext.getInstace(context).help.showToast("\u521d\u59cb\u5316\u4fe1\u606f\u5931\u8d25");
								}else{
									if(!JhWallManager.isInitSDK()){
					            		LogUtil.log("\u5c1a\u672a\u521d\u59cb\u5316sdk\uff0c\u5148\u521d\u59cb\u5316");
					            		Map<Integer,Integer> order = devApp.getMapOrder();
					            		//按配置初始化点乐、有米的sdk
					            		if(order!=null&&order.containsKey(11)){//点乐
					                    	JhWallManager.initDianle(context,JhWallManager.getDianleKey(context),JhWallManager.getDianleUserId(context));
					                    }
					            		if(order!=null&&order.containsKey(13)){
					                    	//有米
						                	JhWallManager.initYoumi(context.getApplicationContext(),JhWallManager.getYoumiKey(context),JhWallManager.getYoumiId(context),JhWallManager.getYoumiUserId(context));
					                    }
					            		JhWallManager.setInitSDK(true);
					            	}else{
					            		LogUtil.log("\u5df2\u7ecf\u521d\u59cb\u5316\u8fc7sdk");
					            	}
					            	//签到
				        			initAdapter();
				        			//再加载数据
				        			initData(); 
									// Set after initData so the next loadAd inside the cache
									// period takes the local path above.
									AppContext.getInstace(context).getAppConfig().setCache("appDataCache", "true", 3600);
								}
							}else{
								AppContext.getInstace(context).help.showToast("\u83b7\u53d6\u521d\u59cb\u5316\u4fe1\u606f\u5931\u8d25");
							}
						}

						@Override
						public void onFailure(HttpException t,
								String strMsg) {
							AppContext.getInstace(context).help.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
						}
					});
    }
    /**
     * Called right after loadAd cleared taskNoGroup, so the adapter normally starts with no groups
     * and is filled later by handler messages. Returning true from the group click handler
     * consumes the click, so groups stay expanded. updateProgressView depends on that when it
     * computes row positions.
     */
    private void initAdapter(){
		taskSign = AdJhSignGroup.valueOf(taskNoGroup);
		adapter = new ListSignAdapter(this, taskSign, context, devApp);
		listView.setAdapter(adapter);
		listView.setGroupIndicator(null);
		int temp = adapter.getGroupCount();
		for(int i=0;i<temp;i++){
			listView.expandGroup(i);
		}
        // 设置item点击的監听器
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
	}
    /**
     * Results arrive asynchronously as messages on handler, not as a return value.
     */
    public void initData() {
		LogUtil.log("sdkAll:"+sdkAll);
		WallSignUtil.showOfferSignList(context,handler,devApp);
	}
    
    public void addListView(){
    	AbsListView.LayoutParams gridParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
    	// Uses the project's ExpendableListviewScroll subclass and fills the width of root.
    	listView = new ExpendableListviewScroll(context);
    	listView.setLayoutParams(gridParam);
        listView.setBackgroundColor(ColorUtil.getColor("#ffeaeaea"));
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false); 
        //删除背景色
        listView.setSelector(android.R.color.transparent);
        root.addView(listView);
    }
    
    /**
     * With sdkAll at 1, the first success message makes acCount 1, which meets the limit. The host
     * then gets message 1, and if no SDK returned any task the method returns without refreshing.
     * Before the limit is reached, the refresh below still runs after each message. While adapter
     * is null, that is before initAdapter, nothing is redrawn.
     */
    public void initListViewData(){
    	if(acCount.get()>=sdkAll){
			if(mHandler!=null){
				mHandler.sendEmptyMessage(1);
			}
			//如果各广告平台加载完返回数据长度是0，也不显示
			if(taskNoGroup!=null&&taskNoGroup.size()<=0){
				return;
			}
		}
    	//刷新列表
    	if(adapter!=null){
    		// Regroups the whole flat list each time and swaps the adapter's group list directly,
    		// then expands every group again, including new ones.
    		taskSign = AdJhSignGroup.valueOf(taskNoGroup);
    		adapter.listGroup = taskSign;
    		int temp = adapter.getGroupCount();
    		for(int i=0;i<temp;i++){
    			listView.expandGroup(i);
    		}
    		listView.setVisibility(View.GONE);
    		adapter.notifyDataSetChanged();
    		listView.setVisibility(View.VISIBLE);
        }
    }
    
    
    /**
     * Both actions carry the group and child positions that onChildClick put in the intent it
     * started. A missing extra reads as 0 through Bundle.getInt.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context cont, Intent intent) {
			String action = intent.getAction();
			LogUtil.log("finishReceiver:"+action);
			if(action.equals("jhsdk.broadcastreceiverregister.sign.finish2")){
				if(devApp==null){
					return;
				}
				int groupPosition =intent.getExtras().getInt("groupPosition");
	        	int  childPosition =intent.getExtras().getInt("childPosition");
	        	LogUtil.log("groupPosition:"+groupPosition+"  childPosition:"+childPosition);
	        	if(taskSign!=null&&groupPosition>=0&&groupPosition<taskSign.size()){
	        		List<AdJhTaskApp> child = taskSign.get(groupPosition).getList();
	        		int size = child.size();
	        		LogUtil.log("size:"+size);
	        		if(childPosition>=0&&childPosition<size){
	        			// Removing a group's only child also removes the group. Example: groups [A
	        			// with 1 child, B with 3]; removing A's child leaves [B], and B is flagged
	        			// as first. Out-of-range positions leave the list unchanged, but the
	        			// adapter is still notified.
	        			if(size==1){
	        				//如果只有一条记录
	        				//先清除子记录
	        				child.remove(childPosition);
		        			taskSign.remove(groupPosition);
		        			//取第一个设置为带有父标识
	        				if(taskSign.size()>=1){
	        					taskSign.get(0).setFirst(true);
	        				}
	        			}else{
	        				child.remove(childPosition);
	        			}
	        		}
	        	}
	        	if(adapter!=null){
	        		adapter.notifyDataSetChanged();
	        	}
			}else if(action.equals("jhsdk.broadcastreceiverregister.sign.out2")){
				if(devApp==null){
					return;
				}
				String pn = intent.getExtras().getString("packageName");
				int groupPosition =intent.getExtras().getInt("groupPosition");
	        	int  childPosition =intent.getExtras().getInt("childPosition");
	        	if(taskSign!=null&&groupPosition>=0&&groupPosition<taskSign.size()){
	        		List<AdJhTaskApp> child = taskSign.get(groupPosition).getList();
	        		int size = child.size();
	        		if(childPosition>=0&&childPosition<size){
	        			AppContext.getInstace(cont).help.showToast("\u8be5\u4efb\u52a1\u88ab\u62a2\u5b8c\u4e86~_~");
	        			if(size==1){
	        				//如果只有一条记录
	        				//先清除子记录
	        				child.remove(childPosition);
		        			taskSign.remove(groupPosition);
		        			//取第一个设置为带有父标识
	        				if(taskSign.size()>=1){
	        					taskSign.get(0).setFirst(true);
	        				}
	        			}else{
	        				child.remove(childPosition);
	        			}
	        		}
	        	}
	        	if(adapter!=null){
	        		adapter.notifyDataSetChanged();
	        	}
			}
			}
	};
    
    private void initFinishBroadcast(){
    	IntentFilter filter = new IntentFilter();
    	filter.addAction("jhsdk.broadcastreceiverregister.sign.finish2");
    	filter.addAction("jhsdk.broadcastreceiverregister.sign.out2");
    	// Maximum priority only affects ordered broadcasts.
    	filter.setPriority(Integer.MAX_VALUE);
    	// From API 33, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
    	// Earlier versions use the plain two-argument registration.
    	if (Build.VERSION.SDK_INT >= 33) {
    		context.registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    	} else {
    		context.registerReceiver(finishReceiver, filter);
    	}
    }
    
    
    /**
     * Record the last clicked position on each child click, even when the click is dropped as a
     * fast double click.
     */
    int currentGroupPosition;
	int currentChildPosition;
	/**
	 * The positions go to AlertSignDownActivity under the same keys the receiver reads back. The
	 * task object is attached for every qudaoType except 17. Returning false leaves the click
	 * unconsumed.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
			int childPosition, long id) {
		currentGroupPosition = groupPosition;
		currentChildPosition = childPosition;
		if (!ClickUtil.isFastDoubleClick()) {
			AdJhTaskApp t = taskSign.get(groupPosition).getList().get(childPosition);
			if(context!=null){
				Intent i = new Intent(context,AlertSignDownActivity.class);
		        Bundle bundle = new Bundle();
		        bundle.putInt("groupPosition", groupPosition);
		        bundle.putInt("childPosition", childPosition);
		        bundle.putInt("qudaoType", t.getQudaoType());
		        if(t.getQudaoType()!=17){
		        	 i.putExtra("object", t);
		        }
		       
		        i.putExtras(bundle);
		        // Request code 1; onActivityResult here only handles code 2, so a result for code
		        // 1 is not acted on in this class.
		        context.startActivityForResult(i, 1);
			}
		}
		return false;
	}
	/**
	 * Both bounds checks return quietly, so stale positions from a download callback do nothing.
	 */
	public void updateProgressView(int groupPosition,int childPosition) {
    	if(taskSign!=null){
    		if(taskSign.size()<=groupPosition){
    			return;
    		}
    		boolean flag = taskSign.get(groupPosition).getList().size()>childPosition;
    		if(!flag){
    			return;
    		}
    		AdJhTaskApp t = taskSign.get(groupPosition).getList().get(childPosition);
    		if(t.getDownStatus()>0){
	    		//计算该子项在列表中的位置(每组含一个组头)
	    		int count = 0;
	    		for(int i=0;i<groupPosition;i++){
	    			count=count+1+adapter.getChildrenCount(i);
	    		}
	    		count=count+1;
	    		LinearLayout rowLayout = (LinearLayout) listView.getChildAt(count+childPosition-listView.getFirstVisiblePosition());
		    		// getChildAt returns null for rows scrolled off screen, so only visible rows
		    		// are updated; off-screen rows pick up their state when the adapter binds
		    		// them.
		    		if(rowLayout!=null){
		    			TextView tv = (TextView) rowLayout.findViewById(ListSignAdapter.signViewId);
		    			if(tv!=null){
		    				tv.setEnabled(true);
		    			}
		    			// Statuses 1, 3 and 4 set the text, and status 1 shows the percentage. Any
		    			// other positive status only re-enables the view.
		    			switch (t.getDownStatus()) {
			    			case 1://正在下载
			    				if(tv!=null){
			    					tv.setText(t.getDownProgress()+ "%" );
			    				}
			    				break;
			    			case 3://下载完成
			    				if(tv!=null){
			    					tv.setText("\u5df2\u4e0b\u8f7d");
			    				}
			    				break;
			    			case 4:
			    				if(tv!=null){
			    					tv.setText("\u4e0b\u8f7d\u5931\u8d25");
			    				}
			    				break;
			    			default:
			    				break;
			    			}
		    		}
    		}
    	}
    }
    
	/**
	 * Must be forwarded from the host activity. Request code 2 shows one of two toasts, chosen by
	 * UsageStatsUtil.isNoSwitch.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode==2){
			if(UsageStatsUtil.isNoSwitch(context)){
				AppContext.getInstace(context).help.showToast("\u6743\u9650\u5f00\u542f\u6210\u529f\uff0c\u53ef\u6b63\u5e38\u83b7\u5f97\u4efb\u52a1\u5956\u52b1");
			}else{
				AppContext.getInstace(context).help.showToast("\u6743\u9650\u5f00\u542f\u5931\u8d25\uff01");
			}
		}
		
	}
	
	/**
	 * Unregistering a receiver that is not registered, for example on a second call, throws
	 * IllegalArgumentException, which is logged instead of thrown.
	 */
	public void destoy(){
		try{
			if(context!=null){
				try {
					context.unregisterReceiver(finishReceiver);
				} catch (IllegalArgumentException e) {
					LogUtil.log(e.getMessage());
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
