/*
 * Orders AppAd objects by ascending getProgressState value for sorting. compare casts both
 * arguments to AppAd, so any other element type throws ClassCastException.
 */
package com.lb.lbsdkwall.model;

import java.util.Comparator;

public class ProgressComparator implements Comparator {
	// 实现了比较接口
	public int compare(Object o1, Object o2) {
		return compareByProgress((AppAd) o1, (AppAd) o2);
	}

	// 比较程序判定规则
	public int compareByProgress(AppAd task1, AppAd task2) {

		int result = 0;

		int active1 = task1.getProgressState();
		int active2 = task2.getProgressState();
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
