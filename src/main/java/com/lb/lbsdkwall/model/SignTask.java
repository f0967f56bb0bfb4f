/*
 * Models check-in tasks in two roles. A parent is built from a server record, and its signArr and
 * stateJson are expanded into a map of per-day SignDay entries. Flattened per-day rows copy the
 * parent's app fields and add one day's key, state, points and calendar date. parseList drives the
 * process: it reads each record, lets the signArr and stateJson setters rebuild the day map and
 * its states, then emits one row per day and sorts the rows with TaskOrderComparator. Those two
 * setters do work when called, so the order of setter calls matters.
 */
package com.lb.lbsdkwall.model;

import com.lb.lbsdkwall.util.DateUtil;
import com.lb.lbsdkwall.util.Logger;
import com.lb.lbsdkwall.util.ParseUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignTask implements Serializable{

	

	private static final long serialVersionUID = 1L;
	private String appName;
	private String adTitle;
	private String appIcon;
	private String appDownUrl;
	private String appPresentUrl;
	private String appPresent;
	private String appPackageName;
	private String appSize;
	private String appVersion;
	private double allPoint;
	/**
	 * Semicolon-separated day entries of the form day:taste:point:howDo, with an optional fifth
	 * cue part. The string is parsed into signMap each time it is set.
	 */
	private String signArr;
	/**
	 * Compared with day keys, which start at 2, in refreshStates. Keys below it default to -2, and
	 * the equal key is the current day.
	 */
	private int progressState;
	private String progressNextDate;
	/**
	 * When 0, refreshStates marks the current day's state as 0. parseList reads it from isNowSign.
	 */
	private int nowSign;
	public int getNowSign() {
		return nowSign;
	}
	public void setNowSign(int nowSign) {
		this.nowSign = nowSign;
	}
	/**
	 * Sum of points and count of the day entries parsed by parseSignArr. Malformed entries that
	 * were skipped count toward neither.
	 */
	private double signSumPoint;
	private int signSumCount;
	/**
	 * JSON array of {n,s} pairs that map a day key to an explicit state. In refreshStates these
	 * states override the defaults derived from progressState.
	 */
	private String stateJson;
	private long createDate;
	private long updateDate;
	private int finish;
	
	
	
	/**
	 * 计算内存中的signarr
	 * 
	 */
	
	private Map<Integer, SignDay> signMap;
	
	
	
	public SignTask(String appName, String adTitle,
			 String appSize, int state ,
			String appIcon) {
		super();
		this.appName = appName;
		this.adTitle = adTitle;
		this.appIcon = appIcon;
		this.appSize = appSize;
		
	}

	
	
	/**
	 * Builds the flattened per-day list from a response whose message holds a JSON array of task
	 * records and whose other holds a server time in milliseconds. With onlyUnFinished true, days
	 * whose parsed state is 1 or -2 are dropped. Any exception stops the loop, but rows built so
	 * far are kept and still sorted; the returned list is never null.
	 */
	public static List<SignTask> parseList(ApiResponse res,boolean onlyUnFinished) {

		String json = res.getMessage();
		
		long timeMills=ParseUtils.parseLong(res.getOther());
		Date date;
		// A nonzero server time is cut to midnight in the default time zone, so "today" follows
		// the server clock. Zero falls back to the device's current time, which is not truncated.
		if(timeMills!=0){
			Calendar calendar=Calendar.getInstance();
			calendar.setTimeInMillis(timeMills);
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			date=calendar.getTime();
		}else{
			date=new Date();
		}
		
		// Today's day string. Each sign date is compared with it so that a day falling on today is
		// never marked as missed.
		String nowstr=DateUtil.toDate(date);
		
		List<SignTask> result = new ArrayList<SignTask>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);

		
		
		
				SignTask adTask = new SignTask();
				adTask.setTaskId(object.getInt("id"));
				adTask.setAppName(object.getString("appName"));
				adTask.setAdTitle(object.getString("adTitle"));
				adTask.setAppSize(object.getString("appSize"));
				
				adTask.setAppPackageName(object.getString("appPackageName"));
				adTask.setAppPresentUrl(object.getString("appPresentUrl"));
				adTask.setAppPresent(object.getString("appPresent"));
				adTask.setAppDownUrl(object.getString("appDownUrl"));
				adTask.setAppIcon(object.getString("appIcon"));
				adTask.setAppVersion(object.getString("appVersion"));
				adTask.setAllPoint(ParseUtils.parseFloat(object.getString("allPoint")));
				// setSignArr parses the string into adTask.signMap at once.
				adTask.setSignArr(object.getString("signArr"));
				if(object.has("progressState")){
					adTask.setProgressState(object.getInt("progressState"));
				}
				
				if(object.has("isNowSign")){
					adTask.setNowSign(object.getInt("isNowSign"));
				}
				if(object.has("progressNextDate")){
					adTask.setProgressNextDate(object.getString("progressNextDate"));
				}
				if(object.has("createDate")){
					adTask.setCreateDate(object.getLong("createDate"));
				}
				
				// Must stay after setSignArr, setProgressState, setNowSign and
				// setProgressNextDate. setStateJson calls refreshStates, which reads all of those
				// values and needs signMap already built. progressState and nowSign stay 0 when
				// their keys are absent.
				adTask.setStateJson(object.getString("stateJson"));
				
				// Records with an empty signArr or no createDate produce no rows, since no sign
				// date can be computed for them.
				if(adTask.signMap!=null&&adTask.getCreateDate()!=0){//计算每个签到日期
					
					Date createDate=new Date(adTask.getCreateDate());
					
					Set<Integer> keySet=adTask.signMap.keySet();
					for(int index :keySet){
						SignDay signDay=adTask.signMap.get(index);
						// The filter uses the state refreshStates produced. The missed-day check
						// further down can still turn a row that was kept here into -2.
						if(!onlyUnFinished||signDay.getState()!=1&&signDay.getState()!=-2){
							SignTask signTask=new SignTask();
							
							signTask.setTaskId(adTask.getTaskId());
							signTask.setAppName(adTask.getAppName());
							signTask.setAdTitle(adTask.getAdTitle());
							signTask.setAppSize(adTask.getAppSize());
							
							signTask.setAppPackageName(adTask.getAppPackageName());
							signTask.setAppPresentUrl(adTask.getAppPresentUrl());
							signTask.setAppPresent(adTask.getAppPresent());
							signTask.setAppDownUrl(adTask.getAppDownUrl());
							signTask.setAppIcon(adTask.getAppIcon());
							signTask.setAppVersion(adTask.getAppVersion());
							signTask.setAllPoint(adTask.getAllPoint());
							// Setting signArr on the copy builds a separate signMap with every
							// state at -1, because stateJson is never set on the copy. The row's
							// own state fields carry the real values.
							signTask.setSignArr(adTask.getSignArr());
							
							
							// The day's signMap key, numbered from 2.
							signTask.setIndex(index);
					
							
							signTask.setHowDo(signDay.getHowDo());
							signTask.setState(signDay.getState());
							signTask.setCue(signDay.getCue());
							signTask.setTaste(signDay.getTaste());
							signTask.setState(signDay.getState());
							signTask.setDay(signDay.getDay());
							signTask.setDayPoint(signDay.getPoint());
							
							// The row id joins taskId and the day key; for example, taskId 7 and
							// key 3 give "7_3".
							signTask.setId(signTask.getTaskId()+"_"+index);
							signTask.setTaskId(adTask.getTaskId());
							
							signTask.setNowSign(signDay.getNowSign());
							
							
							// Day 1 falls on the creation date and day 3 falls two days later.
							// Example: a task created on the 10th has day 3 on the 12th.
							Date signDate=DateUtil.addDays(createDate, signDay.getDay()-1);
							// A null date from DateUtil.addDays drops the row.
							if(signDate!=null){
								
								
								String strDate=DateUtil.toDate(signDate);
								// A day that DateUtil.isBefore places before the reference date,
								// and that is not today, is marked missed (-2), whatever state
								// came from stateJson.
								if(strDate!=null&&!strDate.equals(nowstr)&&DateUtil.isBefore(signDate, date)){
									signTask.setState(-2);
								}
								
								
								signTask.setSignDate(strDate);
								result.add(signTask);
							}
						}
					}
				}
				

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(result!=null){
			Collections.sort(result, new TaskOrderComparator());
		}
	
		return result;
	}
	
	/**
	 * Rebuilds signMap with keys numbered from 2 in input order; each day's state is -1 until
	 * refreshStates corrects it. Example: "1:2:5:open;2:1:3:share:tip" yields key 2 (day 1, 5
	 * points, cue "open") and key 3 (day 2, 3 points, cue "tip"), with count 2 and sum 8. When
	 * ParseUtils.isEmpty reports signArr empty, signMap and the sums keep their earlier values.
	 */
	public void parseSignArr(){
		if(!ParseUtils.isEmpty(this.getSignArr())){
			// String.split drops trailing empty strings, so a final ';' adds no entry.
			String[] signs=this.getSignArr().split(";");
			signMap=new LinkedHashMap<Integer, SignDay>();
			
			//signArr: 天数:任务:积分:简介;
			int i=2;//下标从2开始
			//创建一个signMap
			int count=0;
			double sumPoint=0;
			for(String sign:signs){
				String[] propArr=sign.split(":");
				SignDay signDay=new SignDay();
				try{
					signDay.setDay(ParseUtils.parseInt(propArr[0]));
					signDay.setTaste(ParseUtils.parseInt(propArr[1]));
					signDay.setPoint(ParseUtils.parseDouble(propArr[2]));
					// An entry with fewer than four parts throws here and is skipped without using
					// up a key.
					signDay.setHowDo(propArr[3]);
					
					// Without a fifth part, the cue repeats howDo.
					if(propArr.length>=5)
						signDay.setCue(propArr[4]);
					else
						signDay.setCue(signDay.getHowDo());
					
					signDay.setIndex(i);
					signDay.setState(-1);//初始化时设置为未开始状态，后面再校正;
					signMap.put(i,signDay);
					
					i++;
					
					count++;
					sumPoint+=signDay.getPoint();
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
			this.setSignSumCount(count);
			this.setSignSumPoint(sumPoint);
		}
		
		
		
	}
	
	/**
	 * Sets each day's state using these rules in rising priority: the -1 from parseSignArr, -2 for
	 * keys below progressState, 0 for the key equal to progressState when nowSign is 0, then any
	 * state in stateJson. Does nothing while signMap is null. Example: progressState 4, nowSign 0
	 * and stateJson mapping 2 to 1 give key 2 state 1, key 3 state -2, key 4 state 0, and key 5
	 * stays -1.
	 */
	public void refreshStates() {
		if(this.signMap!=null){
			Map<Integer,Integer> stateMap=null;
			if(!ParseUtils.isEmpty(this.getStateJson()))
				stateMap=StateMapJson.parseMap(this.getStateJson());
			
			Set<Integer> keySet=this.signMap.keySet();
			//下标
			for(int index:keySet){
				SignDay signDay=this.signMap.get(index);
				
				//将progressState以下状态都设置为-2,在statemap中如果有的,以stateMap为准，否则以progressState为准;
				if(stateMap!=null&&stateMap.containsKey(signDay.getIndex())){
					signDay.setState(stateMap.get(signDay.getIndex()));
				}else if(signDay.getIndex()<this.getProgressState())
					signDay.setState(-2);
				
				if(signDay.getIndex()==this.getProgressState()&&getNowSign()==0){
					//当天还没有开始
					signDay.setState(0);
				}
			
			
				// Applied again after the current-day rule, so an explicit stateJson entry still
				// wins over the 0 set just above.
				if(stateMap!=null&&stateMap.containsKey(signDay.getIndex())){
					signDay.setState(stateMap.get(signDay.getIndex()));
				}
				
				// The current day counts as already signed when stateJson holds an entry for it
				// and progressNextDate is empty.
				if(signDay.getIndex()==this.getProgressState()){
					
					if(stateMap!=null&&stateMap.containsKey(this.getProgressState())){
						if(ParseUtils.isEmpty(this.getProgressNextDate())){
							signDay.setNowSign(1);//已经签到了
						}
					}
				}
				
				if(Logger.debug){
					Logger.log(" index:"+this.index+" "+signDay.getState());
				
				}
				
				
				
				
			}
		
			
		}
		
	}
	

	public int getProgressState() {
		return progressState;
	}

	public void setProgressState(int progressState) {
		this.progressState = progressState;
	}

	public Map<Integer, SignDay> getSignMap() {
		return signMap;
	}

	public void setSignMap(Map<Integer, SignDay> signMap) {
		this.signMap = signMap;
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

	public SignTask() {
		super();
	}

	

	public String getAdTitle() {
		return adTitle;
	}

	public void setAdTitle(String adTitle) {
		this.adTitle = adTitle;
	}



	public String getSignArr() {
		return signArr;
	}



	/**
	 * Reparses at once, which replaces signMap and the sums and resets every state to -1. Call it
	 * before setStateJson, or the states that call computed are lost.
	 */
	public void setSignArr(String signArr) {
		this.signArr = signArr;
		this.parseSignArr();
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





	public String getStateJson() {
		return stateJson;
	}



	/**
	 * Recomputes day states at once from the current signMap, progressState, nowSign and
	 * progressNextDate. If there is no signMap yet, it only stores the string.
	 */
	public void setStateJson(String stateJson) {
		this.stateJson = stateJson;
		refreshStates();
	}

	public double getAllPoint() {
		return allPoint;
	}
	public void setAllPoint(double allPoint) {
		this.allPoint = allPoint;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}

	public long getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(long updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * The fields from here to id describe one day when this object is a flattened row built by
	 * parseList. index holds that day's signMap key.
	 */
	private int index;
	private int day;
	private int taste;// 口味
	private double dayPoint;// 积分数量
	private String howDo;// 做法
	private int state;
	private String cue;// 做法提示
	/**
	 * The row id, of the form taskId_index.
	 */
	private String id;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getTaste() {
		return taste;
	}

	public void setTaste(int taste) {
		this.taste = taste;
	}

	public double getDayPoint() {
		return dayPoint;
	}

	public void setDayPoint(double point) {
		this.dayPoint = point;
	}

	public String getHowDo() {
		return howDo;
	}

	public void setHowDo(String howDo) {
		this.howDo = howDo;
	}


	
	public String getCue() {
		return cue;
	}

	public void setCue(String cue) {
		this.cue = cue;
	}

	private String signDate;
	
	/**
	 * Replaces a null date with an empty string and keeps it, so callers never receive null.
	 */
	public String getSignDate() {
		
		if(signDate==null)
			signDate="";
		return signDate;
	}

	public void setSignDate(String signDate) {
		this.signDate = signDate;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Numeric server id of the task; all of its per-day rows share it.
	 */
	private int taskId;
	

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int id) {
		this.taskId = id;
	}

	public String getProgressNextDate() {
		return progressNextDate;
	}
	public void setProgressNextDate(String progressNextDate) {
		this.progressNextDate = progressNextDate;
	}
	public int getFinish() {
		return finish;
	}
	public void setFinish(int finish) {
		this.finish = finish;
	}
	
	
	
	
	
	
	
}
