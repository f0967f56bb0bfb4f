/*
 * Orders AppAd objects by ascending getFinish value for sorting. compare casts both arguments to
 * AppAd, so any other element type throws ClassCastException.
 */
package com.lb.lbsdkwall.model;

import java.util.Comparator;

public class FinishComparator implements Comparator {
	// 实现了比较接口
	public int compare(Object o1, Object o2) {
		return compareByFinish((AppAd) o1, (AppAd) o2);
	}

	// 比较程序判定规则
	public int compareByFinish(AppAd task1, AppAd task2) {

		int result = 0;

		
		int active1 = task1.getFinish();
		int active2 = task2.getFinish();
		if(active1>active2){
			result = 1;
		}else if(active1<active2){
			result = -1;
		} else {
			result = 0;
		}
		
		return result;
	}
}
