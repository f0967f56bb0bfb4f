/*
 * Encodes a text string as a QR code with ZXing and renders it as an ARGB_8888 Bitmap, one pixel
 * per matrix cell, through a row-major int array. The colour variant paints dark cells by image
 * quadrant at the requested size. The monochrome variant crops the matrix to its dark content and
 * adds a fixed border, so its size follows the code rather than the request. Empty content or a
 * WriterException yields null.
 */
package com.ba.torrotec.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;
import java.util.Random;

/**
 * 二维码工具类
 */
public class QrCodeUtil {
    /**
     * 生成彩色二维码
     *
     * @param content 内容
     * @return 生成的二维码
     */
    public static Bitmap encodeColorQr(Bitmap bitmap, String content, int width, int height) {
        Bitmap qr = null;
        try {
            // Null or empty content returns null before any encoding, so callers must handle a
            // null result.
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 asks the writer for no quiet zone, so dark cells can reach the edge of
            // the bitmap.
            hashtable.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, width, height, hashtable);
            // Cell (x, y) goes to index y * width + x; for width 200, cell (3, 2) is index 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        // The split is at width/2 and height/2 with strict comparisons, so the
                        // top-right quadrant and the exact middle row and column all fall to the
                        // last branch: in a 200x200 image, cell (100, 50) gets the final colour.
                        if (x < (width/2) && y < (height/2)) {
                            pixels[y * width + x] = 0xff0094ff;
                            String color = Integer.toHexString(new Random().nextInt());
                        } else if (x < (width/2) && y > (height/2)) {
                            pixels[y * width + x] = 0xfffed545;
                        } else if (x > (width/2) && y > (height/2)) {
                            pixels[y * width + x] = 0xff5acf00;
                        } else {
                            pixels[y * width + x] = 0xffe1713e;
                        }
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }

                }
            }
            qr = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            qr.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return qr;
    }

    public static Bitmap createQrBitmap(String content, int reqWidth, int reqHeight) {
        Bitmap qr = null;
        try {
            if (content == null || "".equals(content) || content.length() < 1) {
                return null;
            }
            Hashtable<EncodeHintType, Object> hashtable = new Hashtable<EncodeHintType, Object>();
            //编码
            hashtable.put(EncodeHintType.CHARACTER_SET, "utf-8");
            //纠错等级
            hashtable.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
            hashtable.put(EncodeHintType.MARGIN, 0);
            BitMatrix bitMatrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, reqWidth, reqHeight, hashtable);
            // Cropping and re-bordering change the size, so the later steps use the matrix's own
            // width and height: a 300-cell-wide enclosing rectangle gives a 306-wide bitmap.
            bitMatrix = addBorder(bitMatrix, 3);
            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;

                    } else {
                        pixels[y * w + x] = 0xffffffff;
                    }

                }
            }
            qr = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
            qr.setPixels(pixels, 0, w, 0, 0, w, h);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return qr;
    }

    /**
     * 去掉二维码四周的空白，再加上指定宽度的边框
     */
    private static BitMatrix addBorder(BitMatrix matrix, int border) {
        // getEnclosingRectangle gives {left, top, width, height} of the set cells and returns null
        // for an empty matrix, so the input needs at least one dark cell.
        int[] rec = matrix.getEnclosingRectangle();

        int w2 = rec[2] + border * 2;
        int h2 = rec[3] + border * 2;
        BitMatrix matrix2 = new BitMatrix(w2, h2);
        matrix2.clear();

        // Each inner target cell reads the source at its own position minus the border plus the
        // rectangle origin. For rectangle {10, 10, 280, 280} and border 3 the result is 286 wide,
        // target (3, 3) reads (10, 10), and the outer 3 cells stay unset as the border.
        for (int x2 = border; x2 < w2 - border; x2++) {
            for (int y2 = border; y2 < h2 - border; y2++) {
                if (matrix.get(x2 - border + rec[0], y2 - border + rec[1])) {
                    matrix2.set(x2, y2);
                }
            }
        }

        return matrix2;
    }

    /**
     * Copies from the rectangle's top-left corner into a matrix one cell larger than the rectangle
     * in each direction, so {10, 10, 280, 280} gives 281 by 281 with (0, 0) taken from (10, 10).
     */
    private static BitMatrix trimMatrix(BitMatrix matrix) {
        int[] rec = matrix.getEnclosingRectangle();

        int w1 = rec[2] + 1;
        int h1 = rec[3] + 1;
        BitMatrix matrix2 = new BitMatrix(w1, h1);
        matrix2.clear();

        for (int x1 = 0; x1 < w1; x1++) {
            for (int y1 = 0; y1 < h1; y1++) {
                if (matrix.get(x1 + rec[0], y1 + rec[1])) {
                    matrix2.set(x1, y1);
                }
            }
        }

        return matrix2;
    }
}
