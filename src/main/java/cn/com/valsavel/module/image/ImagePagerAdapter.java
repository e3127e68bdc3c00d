/*
 * Supplies one zoomable photo page per image string to a ViewPager. instantiateItem inflates a
 * PhotoView, hands the string to ImageLoader with a placeholder, adds the view to the container
 * and returns the view itself as the page key. isViewFromObject then matches that key by identity,
 * and destroyItem removes it. Taps on the photo or around it report the page position to one
 * optional listener, set after construction.
 */
package cn.com.valsavel.module.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.valsavel.util.ImageLoader;
import cn.com.app.res.R;

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {
    private List<String> images = new ArrayList<>();
    private Context context;
    private OnImageClickListener listener;

    public ImagePagerAdapter(List<String> images, Context context) {
        // The caller's list is kept by reference rather than copied, so getCount follows later
        // changes to it.
        this.images = images;
        this.context = context;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoView view = (PhotoView) LayoutInflater.from(context)
                .inflate(R.layout.item_photo_view, container, false);
        // 加载图片
        ImageLoader.loadWithPlaceholder(context, images.get(position),
                R.drawable.image_placeholder, view);

        // Stores the page position on the view, so code that holds only the view can find out
        // which page it is.
        view.setTag(R.id.tag_position, position);

        // Starts every newly created page at scale 1.0, unzoomed.
        view.setScale(1.0f);

        view.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float xPercentage, float yPercentage) {
                if (listener != null) {
                    listener.onImageClick(view, position);
                }
            }
        });

        // Taps on the empty area around the image also report this position, so the listener can't
        // tell the two kinds of tap apart.
        view.setOnOutsidePhotoTapListener(new OnOutsidePhotoTapListener() {
            @Override
            public void onOutsidePhotoTap(ImageView imageView) {
                if (listener != null) {
                    listener.onImageClick(view, position);
                }
            }
        });

        container.addView(view);

        return view;
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so identity is enough to pair
        // them.
        return view == object;
    }

    public interface OnImageClickListener {
        void onImageClick(View v, int pos);
    }
}
