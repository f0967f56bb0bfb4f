/*
 * Turns the server's JSON answer into a status and a message, and never throws while doing so.
 */
package com.vellator.jh.wall.entity;

import org.json.JSONObject;

/** The wall server's answer envelope {"status":1,"msg":payload}; status 1 is success. */
public class JsonResult {
	private int status;
	private String message;

	public static JsonResult parse(String json) {
		JsonResult r = new JsonResult();
		try {
			JSONObject o = new JSONObject(json);
			r.status = o.optInt("status", 0);
			r.message = o.optString("msg", "");
		} catch (Exception e) {
			r.status = 0;
			r.message = "";
		}
		return r;
	}

	public boolean isOk() {
		return status == 1;
	}

	public String getMessage() {
		return message;
	}
}
