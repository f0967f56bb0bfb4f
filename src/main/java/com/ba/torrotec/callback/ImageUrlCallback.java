package com.ba.torrotec.callback;

/** Gets the path of a share image once it has been built and saved. */
public interface ImageUrlCallback {
    void onUrlReady(String imgUrl);
}
