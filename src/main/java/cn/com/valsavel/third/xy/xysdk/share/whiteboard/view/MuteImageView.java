/*
 * An image view that shows one of two drawables read from XML attributes and picks between them by
 * a muted flag. The constructor loads both drawables and the starting flag, then applies the flag
 * through setMuted, which can be called again later to swap the image.
 */
package cn.com.valsavel.third.xy.xysdk.share.whiteboard.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.com.app.AppResourceIds;

public class MuteImageView extends AppCompatImageView {
    private volatile boolean muted = false;
    private Drawable mutedDrawable = null;
    private Drawable unmutedDrawable = null;

    public MuteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableRes.muteImageView);
        mutedDrawable = typedArray.getDrawable(AppResourceIds.StyleableRes.muteImageViewMutedDrawable);
        unmutedDrawable = typedArray.getDrawable(AppResourceIds.StyleableRes.muteImageViewUnmutedDrawable);
        boolean muted = typedArray.getBoolean(AppResourceIds.StyleableRes.muteImageViewMuted, false);
        // Both drawables must be loaded before this call; if an attribute is missing, that
        // drawable is null and the view shows no image in that state.
        setMuted(muted);
        typedArray.recycle();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        setImageDrawable(this.muted ? mutedDrawable : unmutedDrawable);
    }
}
