/*
 * Turns a server reply string into a status holder. A status field of 1 marks success and carries
 * msg and an optional other value; any other status stores msg as the error text, plus an optional
 * errorCode. Empty input or unparsable JSON leaves ok false.
 */
package com.lb.lbsdkwall.model;

import com.lb.lbsdkwall.util.ParseUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
	private String message="";
	private String other="";
	private int errorCode;
	private String errorMes="";
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getOther() {
		return other;
	}

	


	public static final String ERROR_CODE="errorCode";
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getErrorMes() {
		return errorMes;
	}

	public void setErrorMes(String errorMes) {
		this.errorMes = errorMes;
	}

	public boolean isOk() {
		return ok;
	}

	public void setOk(boolean ok) {
		this.ok = ok;
	}

	private boolean ok;

	public static final String NODE_ERROR="status";
	public static final String NODE_MES="msg";
	/**
	 * Never returns null, and ok stays false unless status reads as 1. Example:
	 * {"status":0,"msg":"x","errorCode":5} gives ok false, errorMes "x" and errorCode 5.
	 */
	public static ApiResponse parseResponse(String message){
		
		ApiResponse response=new ApiResponse();
		if(ParseUtils.isEmpty(message)){
			response.setOk(false);
			return response;
		}else{
		
			try {
				JSONObject object=new JSONObject(message);
				if(object.getInt(NODE_ERROR)==1){
					
					response.setOk(true);
				}
				
				if(object.getInt(NODE_ERROR)!=1){
					response.setErrorMes(object.getString(NODE_MES));
					if(object.has(ERROR_CODE))
						response.setErrorCode(object.getInt(ERROR_CODE));
				}
				else{
					if(object.has("other")){
						response.setOther(object.getString("other"));
					}
					response.setMessage(object.getString(NODE_MES));
					
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				// A missing status or msg key also lands here. If status was already read as 1, ok
				// stays true even though this error text is set.
				response.setErrorMes("请求解析失败");
			}
			
		}
		
		return response;
	}
}
