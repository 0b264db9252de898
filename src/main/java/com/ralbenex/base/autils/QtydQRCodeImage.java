/*
 * Renders a string as a square black-on-white QR code Bitmap with ZXing, writing one pixel per
 * matrix cell. Callers share one instance through getInstance.
 */
package com.ralbenex.base.autils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 二维码图片 (zxing core).
 */
public class QtydQRCodeImage {

    private static final QtydQRCodeImage instance = new QtydQRCodeImage();

    public static QtydQRCodeImage getInstance() {
        return instance;
    }

    /** a size x size black-on-white QR code of content, null if it cannot be encoded */
    public Bitmap createQRCode(String content, int size) {
        try {
            // ZXing scales the code to fill size by size, quiet zone included.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Pixels are stored row-major, so (x, y) lands at y*size+x; with size 200, the
                    // pixel (3, 1) is index 203.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            // Any encoding error, such as empty content, gives null instead of throwing.
            return null;
        }
    }
}
