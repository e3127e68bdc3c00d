/*
 * Wraps Glide so that callers can load a model into an ImageView with one call.
 * loadWithPlaceholder delegates to loadWithCallback with no callback, and load uses empty request
 * options. Both loadWithCallback and load catch exceptions raised while starting the request, so a
 * failure to start never reaches the caller.
 */
package cn.com.valsavel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * 图片加载。
 */
public class ImageLoader {

    /**
     * loadWithCallback invokes this only when a load fails, and it passes back the original data
     * object rather than a loaded image.
     */
    public interface OnImageLoaded {
        void onLoaded(Object data);
    }

    public static void loadWithPlaceholder(Context context, Object data, int placeholderRes, ImageView imageView) {
        loadWithCallback(context, data, placeholderRes, imageView, null);
    }

    public static void loadWithCallback(Context context, final Object data, int placeholderRes,
                                         ImageView imageView, final OnImageLoaded callback) {
        // The placeholder is set as the default options of the request manager for this context.
        // It therefore also applies to later loads through that manager until another call, such
        // as load, replaces the defaults.
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholderRes);
        try {
            Glide.with(context)
                    .setDefaultRequestOptions(options)
                    .load(data)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                          Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false from the listener methods lets Glide carry on with
                            // its normal handling of the target, so the listener only observes.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                          Target<Drawable> target, boolean isFirstResource) {
                            // A null callback is allowed, and in that case the failure is ignored.
                            if (callback != null) {
                                callback.onLoaded(data);
                            }
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception ignored) {
        }
    }

    public static void load(Context context, Object data, ImageView imageView) {
        // These empty options replace any defaults, including a placeholder, that an earlier
        // loadWithCallback set on the same request manager.
        RequestOptions options = new RequestOptions();
        try {
            Glide.with(context)
                    .setDefaultRequestOptions(options)
                    .load(data)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                          Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                          Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(imageView);
        } catch (Exception e) {
            // Unlike loadWithCallback, which drops exceptions silently, this method prints them.
            e.printStackTrace();
        }
    }
}
