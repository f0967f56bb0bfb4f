package mtopsdk.mtop.type;

/**
 * Mtop网络请求环境
 *
 */
public enum Env {
	/**
	 * <B>ONLINE</B> 正式环境
	 */
	ONLINE(0),
	/**
	 * <B>PREPARE</B> 预发环境
	 */
	PREPARE(1),
	/**
	 * <B>TEST</B> 测试环境
	 */
	TEST(2),
	/**
	 * <B>TEST_SANDBOX</B> 沙箱环境
	 */
	TEST_SANDBOX(3);
	
	private int code;
	
	private Env(int code) {
        this.code = code;
    }
	
	/**
	 * Codes run 0 to 3 in declaration order, matching ordinal().
	 */
	public final int getCode() {
        return this.code;
    }
}
