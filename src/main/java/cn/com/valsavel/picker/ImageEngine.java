/*
 * Glide-backed image loader handed to the picture picker as one shared instance from getInstance.
 * Plain loads go straight from URL to view. The preview load decodes a bitmap into a custom
 * ImageViewTarget, reports start and end to the optional callback, and lets showBitmap choose
 * between the ordinary view and the subsampling view for long images. Folder covers and grid
 * thumbnails are centre-cropped, and GIFs are loaded as animations.
 */
package cn.com.valsavel.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.luck.picture.lib.listener.OnImageCompleteCallback;
import com.luck.picture.lib.tools.MediaUtils;
import com.luck.picture.lib.widget.longimage.ImageSource;
import com.luck.picture.lib.widget.longimage.ImageViewState;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;

/**
 * Loads the picker's images with Glide. Long images in the preview go to the subsampling view.
 */
public class ImageEngine implements com.luck.picture.lib.engine.ImageEngine {
    /**
     * Created on the first getInstance call and then reused; the class holds no other state.
     */
    private static ImageEngine instance;

    private ImageEngine() {
    }

    public static ImageEngine getInstance() {
        if (instance == null) {
            instance = new ImageEngine();
        }
        return instance;
    }

    /**
     * Loads an image into the view.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Glide.with(context) ties the request to that context's lifecycle, so the request is
        // cleared when that context is destroyed.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Preview image: a long image is shown in longImageView, others in imageView; the callback
     * hears when loading starts and ends.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView, OnImageCompleteCallback callback) {
        // asBitmap makes Glide decode to a Bitmap, even for a GIF, so the image's width and height
        // can be measured for the long-image test.
        Glide.with(context).asBitmap().load(url).into(new ImageViewTarget<Bitmap>(imageView) {
            @Override
            public void onLoadStarted(android.graphics.drawable.Drawable placeholder) {
                super.onLoadStarted(placeholder);
                if (callback != null) {
                    callback.onShowLoading();
                }
            }

            @Override
            public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                if (callback != null) {
                    callback.onHideLoading();
                }
            }

            // Glide may call this with null, as when the target is cleared; showBitmap then
            // returns early.
            @Override
            protected void setResource(Bitmap resource) {
                if (callback != null) {
                    callback.onHideLoading();
                }
                showBitmap(resource, imageView, longImageView);
            }
        });
    }

    /**
     * Preview image without a loading callback.
     */
    @Override
    public void loadImage(Context context, String url, ImageView imageView, SubsamplingScaleImageView longImageView) {
        // A null callback is allowed, since every use of the callback above is null-checked.
        loadImage(context, url, imageView, longImageView, null);
    }

    /**
     * Cover of an album folder.
     */
    @Override
    public void loadFolderImage(Context context, String url, ImageView imageView) {
        // asBitmap shows only the first frame of an animated cover.
        Glide.with(context).asBitmap().load(url).centerCrop().into(imageView);
    }

    /**
     * Animated GIF.
     */
    @Override
    public void loadAsGifImage(Context context, String url, ImageView imageView) {
        Glide.with(context).asGif().load(url).into(imageView);
    }

    /**
     * Thumbnail in the picker grid.
     */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /**
     * Puts the bitmap in the long-image view when it is a long image, otherwise in imageView.
     */
    private static void showBitmap(Bitmap bitmap, ImageView imageView, SubsamplingScaleImageView longImageView) {
        if (bitmap == null) {
            return;
        }
        // longImage is false whenever longImageView is null, so the long branch below never
        // touches a null view and the image falls back to imageView.
        boolean longImage = longImageView != null && MediaUtils.isLongImg(bitmap.getWidth(), bitmap.getHeight());
        if (longImageView != null) {
            longImageView.setVisibility(longImage ? View.VISIBLE : View.GONE);
        }
        // When both views exist, exactly one of them is left visible.
        imageView.setVisibility(longImage ? View.GONE : View.VISIBLE);
        if (longImage) {
            longImageView.setQuickScaleEnabled(true);
            longImageView.setImage(ImageSource.cachedBitmap(bitmap), new ImageViewState(0, new PointF(0, 0), 0));
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
