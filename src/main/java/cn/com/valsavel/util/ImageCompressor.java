/*
 * Makes a smaller, upright JPEG copy of a picture. compressImage decodes the file at reduced
 * resolution through decodeSampledBitmap and asks readExifRotation for the stored orientation. It
 * straightens the pixels with rotateBitmap when needed and writes the result into an images folder
 * under the app's external cache. Unmounted external storage, or any failure along the way, makes
 * it return the caller's original path, so a path always comes back.
 */
package cn.com.valsavel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;

import com.pelnevo.common.app.BaseApplication;
import com.pelnevo.common.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具。
 * 按约 1024 像素的边长采样解码图片，按 EXIF 方向旋转后另存为 JPEG。
 */
public class ImageCompressor {

    /**
     * Returns a new bitmap rotated by degree, with filtering on, and passes a null input straight
     * back. The source bitmap is not recycled here.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap != null) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    private static Bitmap decodeSampledBitmap(String filePath, float reqWidth, float reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and allocates no pixels. RGB_565
        // stays set for the second, real decode, which halves the memory per pixel compared with
        // ARGB_8888.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);
        options.inJustDecodeBounds = false;

        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        // A square image takes the first branch and is sampled by its width.
        if (width >= height && width > reqWidth) {
            // The ratio is truncated. A 4000 by 3000 image with reqWidth 1024 gives 4000/1024 =
            // 3.9, so inSampleSize is 3, and the decoder may round that down to a power of two,
            // which leaves a result wider than 1024. Images already within the limit keep a sample
            // size of 1.
            inSampleSize = (int) (options.outWidth / reqWidth);
        } else if (width < height && height > reqHeight) {
            inSampleSize = (int) (options.outHeight / reqHeight);
        }

        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;

        return BitmapFactory.decodeFile(filePath, options);
    }

    public static String compressImage(String oldPath) {
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return oldPath;
            }

            String fileName = FileUtils.getFileNameWithoutExtension(oldPath);
            File originalFile = new File(oldPath);
            File cacheDir = new File(BaseApplication.getAppContext().getExternalCacheDir() + "/images/");
            // The output name is the source's base name plus .jpg. Two sources with the same base
            // name in different folders therefore write to the same cache file, and the later call
            // overwrites the earlier one.
            File targetFile = new File(BaseApplication.getAppContext().getExternalCacheDir() + "/images/" + fileName + ".jpg");

            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            targetFile.createNewFile();
            LogUtils.error("image", "compressImage==" + targetFile.getAbsolutePath() + "==original size:" + originalFile.length());

            // If decoding fails and returns null, the compress call below throws and the catch
            // returns the original path.
            Bitmap bitmap = decodeSampledBitmap(oldPath, 1024, 1024);
            int degree = readExifRotation(oldPath);
            // Skipping rotation at 0 degrees avoids allocating a second full-size bitmap.
            if (degree != 0) {
                bitmap = rotateBitmap(bitmap, degree);
            }

            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            try {
                // At quality 100 the size reduction comes from the downsampling above rather than
                // from a lower JPEG quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }

            return targetFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return oldPath;
        }
    }

    /**
     * Maps the EXIF orientation tag to a rotation angle and recognises only the three plain
     * rotations. Mirrored orientations, a missing tag and an unreadable file all give 0.
     */
    private static int readExifRotation(String file) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(file);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }
}
