/*
 * Keeps all of AudioPlayView's behaviour and overrides only getLayoutId, so the parent gets
 * LayoutRes.cmtAudioPlayerView whenever it asks for its layout id.
 */
package cn.com.valsavel.module.main.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.res.AppResourceIds.LayoutRes;
import cn.com.valsavel.module.task.ui.AudioPlayView;

public class CmtAudioPlayerView extends AudioPlayView {

    public CmtAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.cmtAudioPlayerView;
    }
}
