/*
 * Formats the server may return, each mapped to the lowercase text that getValue returns.
 */
package mtopsdk.mtop.type;

/**
 * Mtop服务器端返回数据类型类型
 *
 */
public enum ResponseType {
	/**
	 * JSON 格式
	 */
	JSON("json"), 
	/**
	 * 原始JSON格式
	 */
	ORIGINALJSON("originaljson");

	private String value;

	private ResponseType(String value) {
		this.value = value;
	}

	public final String getValue() {
		return this.value;
	}

}
