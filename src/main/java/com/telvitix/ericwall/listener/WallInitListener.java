package com.telvitix.ericwall.listener;

/**
 * Answer of EricWallManager.init. Called on the main thread.
 */
public interface WallInitListener {
    void initSuccess();

    /** The server refused the app key. */
    void initError(String message);

    /** The request itself failed. */
    void initFail();
}
