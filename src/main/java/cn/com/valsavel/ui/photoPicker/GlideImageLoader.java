/*
 * Adapts the image picker's ImageLoader interface to the app's own ImageLoader utility, turning
 * each local file path into a file Uri before handing it to that utility along with the target
 * view.
 */
package cn.com.valsavel.ui.photoPicker;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import cn.com.common.lib.R;

import com.bumptech.glide.request.RequestOptions;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void a(Activity activity, String path, ImageView imageView, int width, int height) {
        RequestOptions option = new RequestOptions();
        // Width and height are not passed on; the default drawable goes in as the placeholder
        // argument.
        cn.com.valsavel.util.ImageLoader.loadWithPlaceholder(activity, Uri.fromFile(new File(path)), R.drawable.load_im_default, imageView);
    }

    @Override
    public void b(Activity activity, String path, ImageView imageView, int width, int height) {

        // Same path-to-Uri conversion as a, but with no placeholder drawable.
        cn.com.valsavel.util.ImageLoader.load(activity,Uri.fromFile(new File(path)),imageView);
    }
}
