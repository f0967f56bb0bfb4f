package com.telvitix.ericwall.listener;

import com.telvitix.ericwall.bean.WallDataBean;

import java.util.List;

/**
 * Answer of a task list request. Called on the main thread.
 */
public interface WallDataCallBack {
    void loadSuccess(List<WallDataBean> list);

    /** The server answered with an error code. */
    void loadError(String errorMessage);

    /** The request itself failed (no connection, HTTP error). */
    void loadFail(String httpErrorMessage);
}
