/*
 * Reads one point rule from a JSON object string. The rule has an id, a name, a unit, a point rate
 * given as text and converted to float, a call type and a call URL.
 */
package com.lb.lbsdkwall.model;

import com.lb.lbsdkwall.util.ParseUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PointRule implements Serializable {
	private static final long serialVersionUID = 1L;

	


	private String id;
	private String name;

	private String unit;
	
	private float pointRate;
	/**
	 * Returns null when the text is not valid JSON. Every key is required. If one is missing, the
	 * exception fires after the object exists but before any setter runs, so the caller gets a
	 * PointRule whose fields all hold their defaults: null strings and 0 numbers.
	 */
	public static PointRule parseRule(String jsonObject) {

		PointRule pointRule = null;
		try {
			JSONObject object = new JSONObject(jsonObject);

			pointRule = new PointRule();
			String id = object.getString("id");
			// pointRate is read as text and converted by ParseUtils.parseFloat when it is set
			// below.
			String pointRate=object.getString("pointRate"); 
			String name = object.getString("name");
			int callType=object.getInt("callType");
			String callUrl=object.getString("callUrl");

			String unit = object.getString("unit");
		
			pointRule.setCallType(callType);
			pointRule.setCallUrl(callUrl);
			pointRule.setId(id);
			pointRule.setName(name);
			pointRule.setPointRate(ParseUtils.parseFloat(pointRate));
			pointRule.setUnit(unit);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pointRule;

	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public float getPointRate() {
		return pointRate;
	}

	public void setPointRate(float pointRate) {
		this.pointRate = pointRate;
	}

	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public String getCallUrl() {
		return callUrl;
	}

	public void setCallUrl(String callUrl) {
		this.callUrl = callUrl;
	}

	private int callType;
	private String callUrl;
}
