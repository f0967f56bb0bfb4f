// Stand-in for Umeng share (com.umeng.socialize.media.UMImage): an image to share, by URL or file.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private String url;
    private File file;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public String toUrl() {
        return url;
    }

    public File asFileImage() {
        return file;
    }
}
