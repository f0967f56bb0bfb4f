/*
 * Base for response objects holding the API name, version and ret array; each subclass decides
 * what getData exposes.
 */
package mtopsdk.mtop.type;

import java.util.Arrays;

/**
 * Mtop接口返回的字段定义
 */
public abstract class MtopOutDo implements MtopResult {

    private String api;

    private String[] ret;

    private String version;

    public String getApi() {
        return api;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the stored array itself, so changes the caller makes also change this object.
     */
    public String[] getRet() {
        return ret;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public abstract Object getData();

    public void setRet(String[] ret) {
        this.ret = ret;
    }

    @Override
    public String toString() {
        // Arrays.toString prints null for an unset ret, so building this text does not fail when
        // fields are missing.
        return "BaseOutDo [api=" + api + ", v=" + version + ", ret="
                + Arrays.toString(ret) + "]";
    }


}
