package com.telvitix.ericwall.listener;

/**
 * Progress of one task started with EricWallManager.startTask. Called on the main thread.
 */
public interface AdCallBack {
    void downloadSuccess();

    /**
     * @param progress  share downloaded, 0..1
     * @param totalSize size of the APK in bytes
     */
    void inProgress(float progress, Long totalSize);

    void error(String message);
}
