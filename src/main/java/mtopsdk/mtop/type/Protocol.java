/*
 * URL schemes for requests; getProtocol returns the scheme prefix including the colon and slashes.
 */
package mtopsdk.mtop.type;

/**
 * Mtop请求协议类型
 *
 */
public enum Protocol {
	/**
	 * HTTP
	 */
	HTTP("http://"),
	/**
	 * HTTPS
	 */
	HTTPSECURE("https://");

	private String protocol;

	private Protocol(String protocol) {
		this.protocol = protocol;
	}

	public final String getProtocol() {
		return this.protocol;
	}
}
