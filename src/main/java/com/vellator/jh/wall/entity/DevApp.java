package com.vellator.jh.wall.entity;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The JH wall's settings for this app (jh/getApp): {"id", "name", "pointRate",
 * "juheOrder" ("14" or "11:14": the channels in list order), "sizes" ({"14":20}: tasks per channel)}.
 */
public class DevApp {
	private String id;
	private String name;
	private float pointRate;
	private String juheOrder;
	private final Map<Integer, Integer> sizes = new LinkedHashMap<Integer, Integer>();
	private String json;

	/** Null when the text is not a settings object with an id. */
	public static DevApp parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			DevApp d = new DevApp();
			d.id = o.getString("id");
			d.name = o.optString("name", "");
			d.pointRate = (float) o.optDouble("pointRate", 1);
			d.juheOrder = o.optString("juheOrder", "");
			JSONObject s = o.optJSONObject("sizes");
			if (s != null) {
				java.util.Iterator<String> keys = s.keys();
				while (keys.hasNext()) {
					String k = keys.next();
					d.sizes.put(Integer.valueOf(k), s.getInt(k));
				}
			}
			d.json = json;
			return d;
		} catch (Exception e) {
			return null;
		}
	}

	public String getId() { return id; }
	public String getName() { return name; }
	public float getPointRate() { return pointRate; }
	public String getJuheOrder() { return juheOrder; }
	/** The settings as received, for storing. */
	public String toJson() { return json; }

	/** Channel -> its place in juheOrder. */
	public Map<Integer, Integer> getMapOrder() {
		Map<Integer, Integer> map = new LinkedHashMap<Integer, Integer>();
		if (juheOrder != null && juheOrder.length() > 0) {
			String[] parts = juheOrder.split(":");
			for (int i = 0; i < parts.length; i++) {
				try {
					map.put(Integer.valueOf(parts[i].trim()), i);
				} catch (NumberFormatException e) {
					// a malformed piece names no channel
				}
			}
		}
		return map;
	}

	/** How many tasks of the channel the list shows; all when the settings name no size. */
	public int getSize(int qudao) {
		Integer size = sizes.get(qudao);
		return size == null ? Integer.MAX_VALUE : size;
	}
}
