/*
 * Value object for events carrying a type code, text content, a string key, a package name, an int
 * position and a subtype. The static short constants are candidate type codes: negative values for
 * server and network errors, zero for none, small positive values for start, progress, finish and
 * cancel, and 1000 for custom events. The fields have public getters and setters.
 */
package com.lb.lbsdkwall.d;

public class MessageEvent {
	public static short TYPE_ERROR_SERVER = -500;
	public static short TYPE_ERROR_NETWORK = -100;
	public static short TYPE_NONE = 0;
	public static short TYPE_START = 1;
	public static short TYPE_PROGRESS = 2;
	public static short TYPE_FINISH = 3;
	public static short TYPE_CANCEL = 4;
	public static short TYPE_CUSTOM=1000;

	private short type;
	private String content;
	private String eventKey;
	private String packageName;
	private int position =0;
	private short subType;

	public MessageEvent(){

	}

	/**
	 * The second argument is stored only as its decimal string in eventKey, and the fourth
	 * argument becomes the position field; for example (type, 7, "x", 3) gives eventKey "7" and
	 * getPosition() 3.
	 */
	public MessageEvent(short type, int position, String content, int status) {
		this.type = type;
		this.content = content;
		this.eventKey =String.valueOf(position);
		this.position=status;
	}
	/**
	 * Same mapping as the four-argument constructor (second argument to eventKey, fourth to
	 * position), plus the package name.
	 */
	public MessageEvent(short type, int position, String content, int i, String packageName) {
		this.type = type;
		this.content = content;
		this.eventKey =String.valueOf(position);
		this.position=i;
		this.packageName=packageName;
	}
	/**
	 * Adds a subtype to the five-argument form; the other constructors leave subType at 0.
	 */
	public MessageEvent(short type, int position, String content, int i, String packageName,short subType) {
		this.type = type;
		this.content = content;
		this.eventKey =String.valueOf(position);
		this.position=i;
		this.packageName=packageName;
		this.subType=subType;
	}
	public short getSubType() {
		return subType;
	}

	public void setSubType(short subType) {
		this.subType = subType;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public short getType() {
		return type;
	}
	public void setType(short type) {
		this.type = type;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	@Override
	public String toString() {
		// Only type and content appear in the text; the key, package, position and subtype are
		// left out.
		return "MessageEvent [type=" + type + ", content=" + content + "]";
	}
	public String getEventKey() {
		return eventKey;
	}
	public void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}
}
