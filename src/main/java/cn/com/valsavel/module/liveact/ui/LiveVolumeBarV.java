/*
 * Vertical volume indicator on ToastLayout that shows a volume as a 0 to 100 percent on a
 * VerticalProgressBar and converts back with the same rounding as the horizontal bar. It has no
 * listener or hide timing of its own. setMaxVolume must be called before setVolume or getVolume
 * convert meaningfully.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.app.AppResourceIds.IdRes;
import cn.com.app.AppResourceIds.LayoutRes;

import com.pelnevo.common.ui.ToastLayout;
import com.pelnevo.common.ui.VerticalProgressBar;
import com.pelnevo.common.utils.LogUtils;

public class LiveVolumeBarV extends ToastLayout {

    private Context context2;

    private VerticalProgressBar progressBar;

    private int maxVolume;


    public LiveVolumeBarV(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private int toPercent(int volume) {
        return Math.round(volume * 1.0f / maxVolume * 100);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context2 = context;
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.live_volume_bar_v, this, true);
        bindViews(view);
    }

    private void bindViews(View view) {

        progressBar = (VerticalProgressBar) findViewById(IdRes.volume_progress_bar);
        // Fixed at 100 so the bar counts percent; getMaxProgress returns the same constant.
        progressBar.setMax(100);
    }

    private int toProgress(int percent) {

        int volume = (int) Math.round(percent * 1.0 / 100 * maxVolume);
        // With maxVolume 10, 4 % gives 0.4, which rounds to 0 and is raised to 1, so a nonzero
        // percent never maps to 0.
        if (volume == 0 && percent > 0) {
            volume = 1;
        }
        return volume;
    }

    public int getMaxProgress() {
        return 100;
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    public int getVolume() {
        return toProgress(progressBar.getProgress());
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume = maxVolume;
    }

    public void setProgress(float progress) {
        // The float is rounded to the nearest step, for example 49.5 becomes 50.
        progressBar.setProgress(Math.round(progress));
    }

    public void setVolume(int volume) {
        LogUtils.error("LiveVolumeBar", "setVolume==" + volume);
        progressBar.setProgress(toPercent(volume));
    }


}
