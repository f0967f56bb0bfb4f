/*
 * Serializable request description: API name, version and a business data string that defaults to
 * "{}", plus a header map and ecode and session flags. isValid requires all three strings to be
 * non-blank, and getKey combines the name and version through StringUtils.buildKey.
 */
package mtopsdk.mtop.type;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.common.util.StringUtils;

/**
 * mtop网络请求实现类
 *
 */
public class MtopRequest implements Serializable, MtopResult {
	
	/**
	 * api名称
	 *  
	 */
	private String apiName;
	/**
	 * api版本
	 */
	private String version;
	/**
	 * 业务参数
	 *  
	 */
	private String data = "{}";

	public Map extHeaders;
	
	private boolean needEcode;

	private boolean needSession;

	/**
	 * Changing this value stops previously serialized requests from deserializing.
	 */
	private static final long serialVersionUID = -439476282014493612L;


	public boolean isNeedSession() {
		return this.needSession;
	}

	/**
	 * Setting data to null or blank text makes the request invalid, even though the default "{}"
	 * passes.
	 */
	public boolean isValid() {
		return StringUtils.isNotBlank(apiName)
                && StringUtils.isNotBlank(version)
                && StringUtils.isNotBlank(data);
	}

	public String getApiName() {
		return this.apiName;
	}
	
	public boolean isNeedEcode() {
		return this.needEcode;
	}

	public void setNeedEcode(boolean needEcode) {
		this.needEcode = needEcode;
	}

	public void setNeedSession(boolean needSession) {
		this.needSession = needSession;
	}

	public void setApiName(String apiName) {
		this.apiName = apiName;
	}

	public String getData() {
		return data;
	}
	
	/**
	 * Returns null when the name or the version is blank, so callers must handle a missing key.
	 */
	public String getKey() {
		String key = null;
		if(!StringUtils.isBlank(apiName) && !StringUtils.isBlank(version)) {
			key = StringUtils.buildKey(apiName, version);
		}
		return key;
	}

	public String getVersion() {
		return version;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("MtopRequest [");
		sb.append(" apiName=").append(apiName);
		sb.append(", version=").append(version);
		sb.append(", data=").append(data);
		sb.append(", needEcode=").append(needEcode);
        sb.append(", needSession=").append(needSession);
		sb.append("]");
		return sb.toString();
	}
}
