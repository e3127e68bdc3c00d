package cn.com.valsavel.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

/**
 * 图片加载。
 */
public class ImageLoader {

    /**
     * Called only when a load fails, and it gets the data that was passed in, never a loaded
     * drawable.
     */
    public interface OnImageLoaded {
        void onLoaded(Object data);
    }

    /**
     * Same as loadWithCallback with no failure callback.
     */
    public static void loadWithPlaceholder(Context context, Object data, int placeholderRes, ImageView imageView) {
        loadWithCallback(context, data, placeholderRes, imageView, null);
    }

    /**
     * Any exception thrown while building or starting the request is dropped without logging.
     */
    public static void loadWithCallback(Context context, final Object data, int placeholderRes,
                                         ImageView imageView, final OnImageLoaded callback) {
        com.bumptech.glide.request.e options = new com.bumptech.glide.request.e();
        options.a(placeholderRes);
        try {
            b_2.b(context)
                    .b(options)
                    .a(data)
                    .a(new com.bumptech.glide.request.d<Drawable>() {
                        @Override
                        public boolean a(Drawable resource, Object model,
                                          com.bumptech.glide.request.a.h<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        // This overload takes a GlideException and is the failure path; the
                        // callback fires only here.
                        @Override
                        public boolean a(GlideException e, Object model,
                                          com.bumptech.glide.request.a.h<Drawable> target, boolean isFirstResource) {
                            if (callback != null) {
                                callback.onLoaded(data);
                            }
                            return false;
                        }
                    })
                    .a(imageView);
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads with no placeholder and no callback; exceptions are printed, not rethrown.
     */
    public static void load(Context context, Object data, ImageView imageView) {
        com.bumptech.glide.request.e options = new com.bumptech.glide.request.e();
        try {
            b_2.b(context)
                    .b(options)
                    .a(data)
                    .a(new com.bumptech.glide.request.d<Drawable>() {
                        @Override
                        public boolean a(Drawable resource, Object model,
                                          com.bumptech.glide.request.a.h<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean a(GlideException e, Object model,
                                          com.bumptech.glide.request.a.h<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .a(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
