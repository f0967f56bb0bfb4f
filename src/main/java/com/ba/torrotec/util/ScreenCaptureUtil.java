/*
 * Renders views into Bitmaps through the View drawing cache. Each capture enables the cache,
 * forces a measure at a fixed size, builds the cache and reads it back; some captures then copy
 * the result and destroy the cache. A separate instance method writes a Bitmap to a file as PNG.
 */
package com.ba.torrotec.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 屏幕截图工具
 *
 */
public class ScreenCaptureUtil {

    public static Bitmap captureScreen(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is the top of the visible window area and is cropped off as the status bar
        // height: with a 1920-pixel display and a top of 72, the capture is 1848 pixels tall.
        int statusBarHeight = frame.top;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        // Measuring with EXACTLY forces the decor view to the display size regardless of its
        // current layout, and layout places it at the origin before the cache is built.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        bmp = view.getDrawingCache();
        if (bmp != null) {
            // The copy is made before destroyDrawingCache because the cached bitmap belongs to the
            // view and is released when its cache is destroyed.
            bmp = Bitmap.createBitmap(bmp, 0, statusBarHeight, width, height - statusBarHeight);
            view.destroyDrawingCache();
            return bmp;

        }
        return null;
    }

    public static Bitmap captureViewBitmap(View view, int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.setDrawingCacheEnabled(true);
        // Transparent areas of the view are drawn over white in the cache.
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        bmp = view.getDrawingCache();
        if (bmp != null) {
            bmp = Bitmap.createBitmap(bmp, 0, 0, width, height);
            view.destroyDrawingCache();
            return bmp;
        }
        return null;
    }

    public static Bitmap captureViewCache(View view, int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        bmp = view.getDrawingCache();
        if (bmp != null) {
            // Returns the view's own cache bitmap, not a copy, and leaves caching enabled, so the
            // bitmap can be replaced or released when the view rebuilds or destroys its cache.
            return bmp;
        }
        return null;
    }

    public static Bitmap captureViewSnapshot(View view, int width, int height) {
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        // No layout call follows the measure, so the cache is built at the view's current layout
        // bounds, not necessarily width by height; a view that has never been laid out gives no
        // cache, and null is returned.
        view.buildDrawingCache();
        bmp = view.getDrawingCache();
        if (bmp != null) {
            return bmp;
        }
        return null;
    }

    /**
     * 保存Bitmap到文件
     *
     * @param bitmap   bitmap
     * @param filePath 图片保存的路径
     */
    public boolean saveBitmap(Bitmap bitmap, String filePath) {

        File path = new File(filePath);
        //如果图片存在，则删除
        if (path.exists()) {
            path.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            if (null != fos) {
                // PNG is lossless, so the quality value 100 has no effect. True is returned only
                // after compress, flush and close finish without an exception.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                return true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any exception from opening or writing the file ends here with false.
        return false;
    }
}
