/*
 * Subclasses ViewPager with only the layout-inflation constructor and no added behavior.
 */
package cn.com.valsavel.module.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
