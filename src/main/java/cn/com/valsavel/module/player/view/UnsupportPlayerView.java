package cn.com.valsavel.module.player.view;

import android.content.Context;

/**
 * Player for resource types that cannot be played. It is the black frame of H5PlayerView with its
 * overlay and fullscreen controls; nothing is loaded or played.
 */
public class UnsupportPlayerView extends H5PlayerView {

    public UnsupportPlayerView(Context context) {
        super(context);
    }
}
