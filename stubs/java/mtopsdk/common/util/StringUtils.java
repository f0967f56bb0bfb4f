// Stand-in for the mtop SDK's mtopsdk.common.util.StringUtils: the three members MtopRequest calls
// (blank checks and the request key "apiName$version").
package mtopsdk.common.util;

public class StringUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotBlank(String s) {
        return !isBlank(s);
    }

    public static String buildKey(String apiName, String version) {
        return apiName + "$" + version;
    }
}
