/*
 * Shows a percentage as a circular progress ring with a matching text label. The constructor
 * inflates the layout and sets the ring to a maximum of 100 with no cursor, keeping the progress
 * hidden until setProgress first runs. setProgress clamps the value to 0–100 and then updates both
 * the ring and the label.
 */
package cn.com.valsavel.module.courseSystem.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.app.R;
import cn.com.valsavel.module.main.ui.record.CircleProgressView;

/**
 * 圆形进度及百分比显示
 */
public class CircleProgressLayout extends FrameLayout {
    private TextView progressText;
    private CircleProgressView progressView;

    public CircleProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_circle_progress, this, true);
        progressText = findViewById(R.id.tv_progress);
        progressView = findViewById(R.id.circle_progress_view);
        // The maximum of 100 matches the clamping in setProgress, so the value reads directly as a
        // percentage.
        progressView.setMaxProgress(100);
        progressView.setShowCursor(false);
        progressView.setIsShowProgress(false);
    }

    /**
     * 显示进度
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // Out-of-range values are clamped; for example -5 shows 0% and 130 shows 100%.
        if (progress < 0)
            progress = 0;

        if (progress > 100)
            progress = 100;

        progress = Math.round(progress);

        // This reveals the ring that initView hid, so the ring stays blank until the first call.
        progressView.setIsShowProgress(true);
        progressView.setCurrentProgress(progress);
        progressText.setText(progress + "%");
    }
}
