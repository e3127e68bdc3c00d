package cn.com.valsavel.module.scan.decode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * 二维码扫码工具类
 */

public class QrDecoder {


    private static byte[] yuvBuffer;

    /**
     * Decode given yuv data which contain a qr code.
     */
    public static Result decodeQr(byte[] yuvData, int width, int height) {
        Result result = null;
        try {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuvData, width, height, 0, 0,
                    width, height, false);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();

            result = reader.decode(binaryBitmap, hints);
        } catch (ReaderException e) {
        }

        return result;
    }

    private static void argbToYuv(byte[] yuv420p, int[] argb8888, int width, int height) {
        final int size = width * height;

        int y, u, v;
        int index = 0, uvi = size;
        int r, g, b;

        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                r = (argb8888[index] & 0xff0000) >> 16;
                g = (argb8888[index] & 0xff00) >> 8;
                b = argb8888[index] & 0xff;

                // well known RGB to YUV algorithm
                y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                //    pixel AND every other scanline.
                yuv420p[index++] = (byte) ((y < 0) ? 0 : ((y > 255) ? 255 : y));

                if (i % 2 == 0 && j % 2 == 0) {
                    yuv420p[uvi++] = (byte) ((v < 0) ? 0 : ((v > 255) ? 255 : v));
                    yuv420p[uvi++] = (byte) ((u < 0) ? 0 : ((u > 255) ? 255 : u));
                }
            }
        }
    }

    /**
     * Convert the given bitmap to yuv data and return it.
     */
    public static byte[] bitmapToYuv(int w, int h, Bitmap bitmap) {
        int[] colors = new int[w * h];
        bitmap.getPixels(colors, 0, w, 0, 0, w, h);

        int bufferSize = (w % 2 == 0 ? w : w + 1) * (h % 2 == 0 ? h : h + 1) * 3 / 2;

        if (QrDecoder.yuvBuffer == null || QrDecoder.yuvBuffer.length < bufferSize) {
            QrDecoder.yuvBuffer = new byte[bufferSize];
        } else {
            Arrays.fill(QrDecoder.yuvBuffer, (byte) 0);
        }

        argbToYuv(QrDecoder.yuvBuffer, colors, w, h);
        bitmap.recycle();

        return QrDecoder.yuvBuffer;
    }

}
