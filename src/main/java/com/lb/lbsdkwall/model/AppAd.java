/*
 * Models one offer-wall ad and turns the server's JSON array into AppAd objects. Several setters
 * do more than store a value: setSignArr fills signMap and the sign totals, setDepthArr fills
 * depthTaskMap and depthSumPoint, and setStateJson marks entries in those maps and in the game
 * tasks. For that reason stateJson must be set after the others are in place. parse drops ads
 * whose type is switched off in LbWallManager, totals each ad's points into allPoint, and returns
 * deep ads ahead of all others.
 */
package com.lb.lbsdkwall.model;

import android.text.TextUtils;

import com.lb.lbsdkwall.manager.LbWallManager;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppAd implements Serializable{
	private static final long serialVersionUID = 1L;
	private int id;
	private String appName;
	private String appIcon;
	private String appPackageName;
	// 广告推广链接
	private String appDownUrl;
	// 广告商品展示页面
	private String appPresentUrl;
	// 用于商品展示
	private String appPresent;
	private String appSize;
	
	private String appVersion;
	
	// 广告标题
	private String adTitle;
	private double installPoint;
	//活动 引导
	private String installCue;
	private String installHowDo;
	private String installTaste;
	public static final int TYPE_DEEP = 1;
	public static final int TYPE_FANLI = 2;
	
	public static final int TYPE_GAME = 3 ;
	private int adType;

	private String signArr;
	private double signSumPoint;
	private int signSumCount;
	/**
	 * Sign days keyed by position, starting at 2, in signArr order. This stays null until a
	 * non-empty signArr is set.
	 */
	private Map<Integer, SignDay> signMap;
	private int progressState;
	/**
	 * Starts at 1 and goes up once for each depth task that applyStateJson marks finished.
	 */
	private int currentSignDay = 1;
	private boolean loadDone;
	private String progressNextDate;
	//深度
	private String depthArr;
	private int depthCount;
	private double depthSumPoint;
	/**
	 * Depth tasks keyed by their own taskId. applyStateJson reaches them through state keys offset
	 * by 10000.
	 */
	private Map<Integer, DepthTask> depthTaskMap;
	private int requestType;
	private int finish;
	private int depthFinish;
	private double allPoint;
	private String stateJson;
	private long startTime;
	private long endTime;
	private int installCount;
	private int appGuide;
	private int nowSign;//1则今日任务完成
	private ArrayList<TaskRecord> gameTasks;


	public Map<Integer, DepthTask> getDepthTaskMap() {
		return depthTaskMap;
	}


	public void setDepthTaskMap(Map<Integer, DepthTask> depthTaskMap) {
		this.depthTaskMap = depthTaskMap;
	}


	public int getRequestType() {
		return requestType;
	}


	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}


	public boolean isLoadDone() {
		return loadDone;
	}


	public void setLoadDone(boolean loadDone) {
		this.loadDone = loadDone;
	}


	public String getProgressNextDate() {
		return progressNextDate;
	}


	public void setProgressNextDate(String progressNextDate) {
		this.progressNextDate = progressNextDate;
	}


	public int getCurrentSignDay() {
		return currentSignDay;
	}


	public void setCurrentSignDay(int currentSignDay) {
		this.currentSignDay = currentSignDay;
	}


	/**
	 * Builds the ad list from a JSON array string. An exception inside one element drops only that
	 * element; for example, a missing id, finish or depthFinish key read with getInt does this. A
	 * string that is not a JSON array gives an empty list.
	 */
	public static List<AppAd> parse(String jsonStr){
		List<AppAd> apps = new ArrayList<AppAd>();
		List<AppAd> appsDeep = new ArrayList<AppAd>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject obj = array.getJSONObject(i);
					AppAd app = new AppAd();
					
					app.setId(obj.getInt("id"));
					app.setAppName(obj.optString("appName"));
					app.setAdTitle(obj.optString("adTitle"));
					app.setAppSize(obj.optString("appSize").replace("MB", "M"));
				
					app.setAppPackageName(obj.optString("appPackageName"));
					app.setAppPresentUrl(obj.optString("appPresentUrl"));
					app.setAppPresent(obj.optString("appPresent"));
					app.setAppDownUrl(obj.optString("appDownUrl"));
					app.setAppIcon(obj.optString("appIcon"));
					app.setAppVersion(obj.optString("appVersion"));
					app.setSignArr(obj.optString("signArr"));
					app.setInstallCue(obj.optString("installCue"));
					app.setInstallHowDo(obj.optString("installHowDo"));
					app.setInstallTaste(obj.optString("installTaste"));
					app.setInstallPoint(ParseUtils.parseDouble(obj.optString("installPoint")));
					String depthArr = obj.optString("depthArr");
					app.setDepthArr(depthArr);
					app.setAppGuide(obj.optInt("appGuide"));
					// This replaces the sum computed by setDepthArr when the key is present; when
					// it is missing, the computed sum is kept.
					double depthSumPoint = obj.optDouble("depthSumPoint", app.getDepthSumPoint());
					app.setDepthSumPoint(depthSumPoint);
					// Ads of a type switched off in LbWallManager are skipped before any further
					// work. Other adType values pass unchecked.
					int adType =  obj.optInt("adType");
					if(adType==TYPE_DEEP){
						if(!LbWallManager.isLoadDeepApp()){
							continue;
						}
					}else if(adType==TYPE_FANLI){
						if(!LbWallManager.isLoadFanliApp()){
							continue;
						}
					}else if(adType == TYPE_GAME){
						if(!LbWallManager.isLoadGameApp()){
							continue;
						}
					}
					app.setAdType(adType);
					// gameJson holds tasks separated by semicolons, each written as
					// progress,taskId,points,title. If it is present, it forces the game type over
					// the adType read above. Example: "1,5,2.5,Level;2,6,1.5,Win" gives two tasks
					// and an allPoint of 4.0.
					String gameJson = obj.optString("gameJson");
					if(!TextUtils.isEmpty(gameJson)){
						app.setAdType(TYPE_GAME);
						String[] gameJsons = gameJson.split(";");
						double totalPoint = 0;
						ArrayList<TaskRecord> records = new ArrayList<TaskRecord>();
						for(String appjson:gameJsons){
							String[] ary = appjson.split(",");
							// Entries with fewer than four fields are skipped. A non-numeric
							// number field throws and drops the whole ad.
							if(ary.length<4)
								continue;
							double point = Double.parseDouble(ary[2].trim());
							TaskRecord record = new TaskRecord();
							record.setProgress(Integer.parseInt(ary[0].trim()));
							record.setTaskId(Integer.parseInt(ary[1].trim()));
							record.setPoints(point);
							record.setTitle(ary[3]);
							records.add(record);
							totalPoint += point;
						}
						if(records.size()>0){
							app.setGameTasks(records);
						}
					
						app.setAllPoint(totalPoint);
						Logger.log("game app:totalPoint-->"+totalPoint);
						adType = TYPE_GAME;
					}else{
						
						// Non-game ads add sign, install and depth points together. Example: sign
						// 1.5, install 2 and depth 4 give 6.5.
						app.setAllPoint(app.getSignSumPoint() + app.getInstallPoint() + app.getDepthSumPoint());
					}
				
					int installCount = obj.optInt("installCount");
				
					// An installCount of 1 keeps the ad only if the local adType is non-zero or it
					// has depth points. The local adType is TYPE_GAME after gameJson. Otherwise
					// the ad is dropped.
					if(installCount == 1){
						if(adType != 0 || depthSumPoint != 0){
							app.setInstallCount(installCount);
						}else{
							continue;
						}
					}else
						app.setInstallCount(installCount);
					// This is set after the sign days, depth tasks and game tasks exist, because
					// setStateJson marks state on them.
					app.setStateJson(obj.optString("stateJson"));
					app.setFinish(obj.getInt("finish"));
					app.setDepthFinish(obj.getInt("depthFinish"));
					if(obj.has("progressState")){
						app.setProgressState(obj.getInt("progressState"));
					}
					
					if(obj.has("isNowSign")){
						app.setNowSign(obj.getInt("isNowSign"));
					}
					if(obj.has("progressNextDate")){
						app.setProgressNextDate(obj.optString("progressNextDate"));
					}
					// Deep ads are kept only if they have a non-empty depthArr and positive depth
					// points. They are collected separately so they can be placed first.
					if(app.getAdType() == TYPE_DEEP){
						if(!TextUtils.isEmpty(depthArr)&& depthSumPoint>0)
							appsDeep.add(app);
					}else{
						apps.add(app);
					}
				} catch (Exception e) {
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Puts all deep ads ahead of the rest, with each group in JSON order.
		apps.addAll(0, appsDeep);
		appsDeep.clear();
		
		return apps;
	}
	public int getNowSign() {
		return nowSign;
	}


	public void setNowSign(int nowSign) {
		this.nowSign = nowSign;
	}


	/**
	 * Splits signArr on semicolons into day:taste:point:howDo entries with an optional fifth cue
	 * field, and totals the days that parse. Example: "1:0:0.5:Open:Hi;2:0:1:Play" gives keys 2
	 * and 3, a count of 2 and 1.5 points, and logs the missing cue.
	 */
	public void parseSignArr(){
		if(!ParseUtils.isEmpty(getSignArr())){
			String[] signDays = getSignArr().split(";");
			signMap = new LinkedHashMap<Integer, SignDay>();
			try {
				int signCount = 0;
				double signPoint = 0.0d;
				int index = 2;
				for(String s:signDays){
					String[] ss = s.split(":");
					SignDay day = new SignDay();
					
					try {
						// An entry with fewer than four fields throws in this block, is printed
						// and skipped, and index does not advance for it.
						day.setDay(ParseUtils.parseInt(ss[0]));
						day.setTaste(ParseUtils.parseInt(ss[1]));
						day.setPoint(ParseUtils.parseDouble(ss[2]));
						day.setHowDo(ss[3]);
						if(ss.length>=5)
							day.setCue(ss[4]);
						else
							Logger.log(this.getId()+" 报错 "+this.getAppName());
						day.setIndex(index);
						index++;
						signMap.put(day.getIndex(), day);
						signCount++;
						signPoint += day.getPoint();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
				this.setSignSumCount(signCount);
				this.setSignSumPoint(signPoint);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads a key-to-state map from stateJson and applies it to whatever signMap, gameTasks and
	 * depthTaskMap hold at that moment. A collection built later is not updated.
	 */
	public void applyStateJson(){
		if(!ParseUtils.isEmpty(getStateJson())){
			Map<Integer, Integer> map = StateMapJson.parseMap(getStateJson());
			if(map != null){
				Set<Integer> sets = map.keySet();
				for(int index:sets){
					int state = map.get(index);
					// Sign days and game tasks accept only a state of 1; other values leave them
					// unchanged. Depth tasks below take any state.
					if(signMap != null){
					   SignDay day = signMap.get(index);
					   
					   if(state==1 && day != null)
						day.setState(state);
					}
					if(gameTasks!=null){
						for(TaskRecord rcord:gameTasks){
							if(rcord.getTaskId() == index){
								if(state==1)
									rcord.setDone(true);
							}
						}
					}
					// keys above 10000 refer to depth tasks
					if(index > 10000){
						if(depthTaskMap != null){
						   // Example: key 10003 with state 1 sets depth task 3 to finished and
						   // raises currentSignDay, from 1 to 2 on a fresh ad.
						   DepthTask task = depthTaskMap.get(index - 10000);
						   if(task != null){
							   task.setState(state);
							   if(state == DepthTask.finish){
								   currentSignDay++;
							   }
						   }
						}
					}
				}
			}
		}
	}
	
	/**
	 * Splits depthArr on semicolons into taskId,point,howDo,taskName,category entries and sums the
	 * points as a float. Example: "3,2.5,Open,Play,1;4,1.5,Pay,Buy,2" gives tasks 3 and 4, a count
	 * of 2 and 4.0 points. An entry with fewer than five fields throws out of this method, and in
	 * parse that drops the ad.
	 */
	public void parseDepthArr(){
		if(!ParseUtils.isEmpty(getDepthArr())){
			String[] ss = getDepthArr().split(";");
			depthTaskMap = new LinkedHashMap<Integer, DepthTask>();
			float sumPoint = 0.0f;
			int count = 0;
			for(String s:ss){
				String[] item = s.split(",");
				
				DepthTask task = new DepthTask();
				task.setTaskId(ParseUtils.parseInt(item[0]));
				task.setPoint(ParseUtils.parseFloat(item[1]));
				task.setHowDo(item[2]);
				task.setTaskName(item[3]);
				task.setTaskCategory(ParseUtils.parseInt(item[4]));
				depthTaskMap.put(task.getTaskId(), task);
				count++;
				sumPoint += task.getPoint();
			}
			setDepthCount(count);
			setDepthSumPoint(sumPoint);
		}
	}
	public int getProgressState() {
		return progressState;
	}


	public void setProgressState(int progressState) {
		this.progressState = progressState;
	}


	/**
	 * Fills only the display fields. The int installPoint is widened to double, and every other
	 * field keeps its default.
	 */
	public AppAd(String appName, String adTitle, String appsize,
			int installPoint, String appIcon) {
		this.appName = appName;
		this.adTitle = adTitle;
		this.installPoint = installPoint;
		this.appIcon = appIcon;
		this.appSize = appsize;
	}
	
	public AppAd() {
		
	}

	public Map<Integer, SignDay> getSignMap() {
		return signMap;
	}

	public void setSignMap(Map<Integer, SignDay> signMap) {
		this.signMap = signMap;
	}

	public int getInstallCount() {
		return installCount;
	}

	public void setInstallCount(int installCount) {
		this.installCount = installCount;
	}

	
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public String getAppIcon() {
		return appIcon;
	}
	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}
	public String getAppPackageName() {
		return appPackageName;
	}
	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}
	
	
	public String getAppDownUrl() {
		return appDownUrl;
	}
	public void setAppDownUrl(String appDownUrl) {
		this.appDownUrl = appDownUrl;
	}
	public String getAppPresentUrl() {
		return appPresentUrl;
	}
	public void setAppPresentUrl(String appPresentUrl) {
		this.appPresentUrl = appPresentUrl;
	}
	public String getAppPresent() {
		return appPresent;
	}
	public void setAppPresent(String appPresent) {
		this.appPresent = appPresent;
	}
	public String getAppSize() {
		return appSize;
	}
	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}
	
	public String getAppVersion() {
		return appVersion;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getAdTitle() {
		return adTitle;
	}
	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}
	public double getInstallPoint() {
		return installPoint;
	}
	public void setInstallPoint(double installPoint) {
		this.installPoint = installPoint;
	}
	public String getInstallHowDo() {
		return installHowDo;
	}
	public void setInstallHowDo(String installHowDo) {
		this.installHowDo = installHowDo;
	}
	public String getInstallCue() {
		return installCue;
	}
	public void setInstallCue(String installCue) {
		this.installCue = installCue;
	}
	public String getInstallTaste() {
		return installTaste;
	}
	public void setInstallTaste(String installTaste) {
		this.installTaste = installTaste;
	}
	public String getSignArr() {
		return signArr;
	}
	/**
	 * Also reparses signArr, which rebuilds signMap and the sign totals when the string is
	 * non-empty.
	 */
	public void setSignArr(String signArr) {
		this.signArr = signArr;
		parseSignArr();
	}
	public double getSignSumPoint() {
		return signSumPoint;
	}
	public void setSignSumPoint(double signSumPoint) {
		this.signSumPoint = signSumPoint;
	}
	public int getSignSumCount() {
		return signSumCount;
	}
	public void setSignSumCount(int signSumCount) {
		this.signSumCount = signSumCount;
	}

	public String getDepthArr() {
		return depthArr;
	}

	/**
	 * Also reparses depthArr, which rebuilds depthTaskMap, depthCount and depthSumPoint when the
	 * string is non-empty.
	 */
	public void setDepthArr(String depthArr) {
		this.depthArr = depthArr;
		parseDepthArr();
	}

	public int getDepthCount() {
		return depthCount;
	}


	public void setDepthCount(int depthCount) {
		this.depthCount = depthCount;
	}


	/** The points of the task's deep (depth) stages. */
	public double getPointValue() {
		return depthSumPoint;
	}

	/** The points left after the install: sign days and deep stages. */
	public double getRemainingPoint() {
		return signSumPoint + depthSumPoint;
	}

	public double getDepthSumPoint() {
		return depthSumPoint;
	}


	public void setDepthSumPoint(double depthSumPoint) {
		this.depthSumPoint = depthSumPoint;
	}


	public int getFinish() {
		return finish;
	}


	public void setFinish(int finish) {
		this.finish = finish;
	}


	public int getDepthFinish() {
		return depthFinish;
	}


	public void setDepthFinish(int depthFinish) {
		this.depthFinish = depthFinish;
	}


	public String getStateJson() {
		return stateJson;
	}


	/**
	 * Applies the states immediately, so set this after signArr, depthArr and gameTasks.
	 */
	public void setStateJson(String stateJson) {
		this.stateJson = stateJson;
		applyStateJson();
	}


	public double getAllPoint() {
		return allPoint;
	}


	public void setAllPoint(double allPoint) {
		this.allPoint = allPoint;
	}


	public long getStartTime() {
		return startTime;
	}


	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}


	public long getEndTime() {
		return endTime;
	}


	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}


	public int getAdType() {
		return adType;
	}


	public void setAdType(int adType) {
		this.adType = adType;
	}


	public int getAppGuide() {
		return appGuide;
	}


	public void setAppGuide(int appGuide) {
		this.appGuide = appGuide;
	}


	public ArrayList<TaskRecord> getGameTasks() {
		return gameTasks;
	}


	public void setGameTasks(ArrayList<TaskRecord> gameTasks) {
		this.gameTasks = gameTasks;
	}

}
