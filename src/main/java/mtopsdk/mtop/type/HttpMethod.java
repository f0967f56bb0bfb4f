/*
 * HTTP request methods, each holding the verb text that getMethod returns.
 */
package mtopsdk.mtop.type;

/**
 * Mtop请求methods
 *
 */
public enum HttpMethod {
	GET("GET"), POST("POST");

	private String method; // GET POST

	private HttpMethod(String method) {
		this.method = method;
	}

	public final String getMethod() {
		return this.method;
	}

}
