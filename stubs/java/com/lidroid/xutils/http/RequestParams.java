// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): query-string parameters.
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike xUtils, this stub holds only query-string parameters.
 */
public class RequestParams {
    final List<String[]> query = new ArrayList<String[]>();

    public void addQueryStringParameter(String name, String value) {
        query.add(new String[]{name, value});
    }

    public List<String[]> getQueryStringParams() {
        return query;
    }
}
