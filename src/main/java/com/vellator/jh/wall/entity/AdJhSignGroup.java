package com.vellator.jh.wall.entity;

import com.vellator.jh.wall.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The sign days of one date, as a group of the sign list. */
public class AdJhSignGroup {
	private String date;
	private boolean first;
	private final List<AdJhTaskApp> list = new ArrayList<AdJhTaskApp>();

	/** Groups the days by sign date, in the order the dates first appear; the first group is marked. */
	public static List<AdJhSignGroup> valueOf(List<AdJhTaskApp> tasks) {
		Map<String, AdJhSignGroup> map = new LinkedHashMap<String, AdJhSignGroup>();
		if (tasks != null) {
			for (AdJhTaskApp t : tasks) {
				String d = StringUtil.getStringByNULL(t.getSignDate());
				AdJhSignGroup g = map.get(d);
				if (g == null) {
					g = new AdJhSignGroup();
					g.date = d;
					map.put(d, g);
				}
				g.list.add(t);
			}
		}
		List<AdJhSignGroup> groups = new ArrayList<AdJhSignGroup>(map.values());
		if (!groups.isEmpty()) {
			groups.get(0).first = true;
		}
		return groups;
	}

	public List<AdJhTaskApp> getList() { return list; }
	public String getDate() { return date; }
	public boolean isFirst() { return first; }
	public void setFirst(boolean first) { this.first = first; }

	/** The group's points: the sum of its days' points. */
	public String getSumPoint() {
		double sum = 0;
		for (AdJhTaskApp t : list) {
			try {
				sum += Double.parseDouble(t.getCurrrentSignPoint());
			} catch (Exception e) {
				// a day without points adds none
			}
		}
		return String.valueOf(sum);
	}
}
