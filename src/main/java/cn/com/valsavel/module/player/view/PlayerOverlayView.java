/*
 * FrameLayout that inflates the overlay layout into itself and marks itself clickable. Touches
 * landing on it are therefore consumed rather than passed to views beneath.
 */
package cn.com.valsavel.module.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import cn.com.app.R;

public class PlayerOverlayView extends FrameLayout {

    public PlayerOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_player_overlay, this);
        this.setClickable(true);
    }
}
