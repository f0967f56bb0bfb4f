/*
 * Converts between a map from day key to state and a JSON array of objects with n (key) and s
 * (state). toJson writes both numbers as quoted strings, and parseMap reads them back with getInt,
 * which accepts numeric strings, so the two round-trip.
 */
package com.lb.lbsdkwall.model;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StateMapJson {
	private int key;
	private int value;

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Never returns null. Text that fails to parse gives the entries read before the failure,
	 * possibly none. A repeated n keeps the last s.
	 */
	public static Map<Integer, Integer> parseMap(String json) {

		Map<Integer, Integer> resultMap = new HashMap<Integer, Integer>();

		try {
			JSONArray jarray = new JSONArray(json);
			for (int i = 0; i < jarray.length(); i++) {
				JSONObject substate = jarray.getJSONObject(i);
				int n = substate.getInt("n");
				int s = substate.getInt("s");
				resultMap.put(n, s);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return resultMap;

	}

	/**
	 * Appends each entry followed by a comma, then cuts the final comma; a null or empty map gives
	 * "[]". Example: keys 1 and 2 with states 2 and 3 give [{"n":"1","s":"2"},{"n":"2","s":"3"}],
	 * in the map's iteration order.
	 */
	public static String toJson(Map<Integer, Integer> map) {
		// [{"n":"1","s":"1"},{"n":"2","s":"0"}]
		if (map != null) {
			Set<Integer> keySet=map.keySet();
			Iterator<Integer> it=keySet.iterator();
			StringBuffer sb=new StringBuffer();
			sb.append("[");
			while(it.hasNext()){
				int key=it.next();
				int value=map.get(key);
				sb.append("{");
				sb.append("\"n\":\""+key+"\",");
				sb.append("\"s\":\""+value+"\"");
				sb.append("},");
			}
			
			// A length above 2 means at least one entry was written; an empty map leaves only "["
			// here.
			if(sb.length()>2){
				String temp=sb.substring(0,sb.length()-1);
				temp+="]";
				return temp;
			}else
				return "[]";
			
		}
		else
			return "[]";
	}
	
	/**
	 * Prints a two-entry map as JSON, then prints the map parsed back from that JSON.
	 */
	public static void main(String args[]){
		Map<Integer,Integer> map=new HashMap<Integer, Integer>();
		map.put(1, 2);
		map.put(2, 3);
		System.out.println(toJson(map));
		System.out.println(parseMap(toJson(map)));
	}

}
