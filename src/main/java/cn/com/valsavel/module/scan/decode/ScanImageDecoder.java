/*
 * Decodes a QR code from an image file. It first reads only the image bounds, then picks a
 * downsampling rate, decodes the bitmap and passes it to QrDecoder as YUV data. It returns null
 * for an empty path, an unreadable image or an image with no code.
 */
package cn.com.valsavel.module.scan.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.Result;

/**
 * 调用相册扫描的二维码工具类
 */

public class ScanImageDecoder {
    /**
     * @param decodeFilePath 文件路径
     */
    public static Result decodeFile(String decodeFilePath) {
        if (TextUtils.isEmpty(decodeFilePath)) {
            return null;
        }
        Result mResult = null;

        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        bmpOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(decodeFilePath, bmpOptions);
        int maxWidth = 1200;
        int maxHeight = 675;
        // Decode width and height are more than maximum size to compress pictures.
        int width = 0;
        int height = 0;
        int rate = 1;
        width = bmpOptions.outWidth;
        height = bmpOptions.outHeight;
        bmpOptions.inSampleSize = 1;
        // The rate comes from the longer side, is never below 1, and uses integer division. For
        // 4000x3000, 4000/1200 gives 3. For 1080x1920, 1920/675 gives 2. For 600x600 the result is
        // 0, so the rate stays 1.
        if (width > height) {
            rate = rate > width / maxWidth ? rate : width / maxWidth;
        } else {
            rate = rate > height / maxHeight ? rate : height / maxHeight;
        }
        bmpOptions.inSampleSize = rate;
        bmpOptions.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(decodeFilePath, bmpOptions);
        // Returns null when the file cannot be decoded as an image, and the caller treats that as
        // no result.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        byte[] yuvData = QrDecoder.bitmapToYuv(w, h, bitmap);
        mResult = QrDecoder.decodeQr(yuvData, w, h);

        return mResult;
    }

}
