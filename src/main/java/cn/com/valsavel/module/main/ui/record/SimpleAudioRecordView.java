/*
 * Wraps an audio recorder in a small panel with start and stop buttons, a duration label and a
 * CircleProgressView that fills over a 60-second limit. Recorder callbacks move the panel through
 * three states via setRecordState: 0 idle, 1 recording and 2 finished. Each state change is
 * forwarded to an optional RecordEventListener. Progress updates write the elapsed time to the
 * label and the ring, and call stop on the recorder once 60 seconds are reached.
 */
package cn.com.valsavel.module.main.ui.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.module.task.audio.AudioRecorder;
import cn.com.valsavel.util.TimeUtils;

import com.pelnevo.common.ui.dialog.ToastUtils;

public class SimpleAudioRecordView extends FrameLayout implements View.OnClickListener {

    private Context context;
    private CircleProgressView circleProgressView;
    private ImageView stopButton;
    private ImageView startButton;
    private TextView durationText;
    private String unStartTips = "";

    private AudioRecorder audioRecorder;
    private int recordedDuration;
    private String audioFilePath;

    public SimpleAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(AppResourceIds.LayoutRes.view_simple_audio_record, this);
        circleProgressView = findViewById(AppResourceIds.IdRes.circle_progress);
        stopButton = findViewById(AppResourceIds.IdRes.iv_stop_record);
        startButton = findViewById(AppResourceIds.IdRes.iv_start_record);
        durationText = findViewById(AppResourceIds.IdRes.tv_record_duration);

        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        // The maximum is set before any progress arrives, so every later setCurrentProgress call
        // clamps to 60.
        circleProgressView.setMaxProgress(60);

        initRecorder();
        // The listener is still null at this point, so this initial reset does not call onReset.
        setRecordState(0);
    }

    private void initRecorder() {
        audioRecorder = new AudioRecorder();
        audioRecorder.setCallback(new AudioRecorder.RecorderCallback() {
            @Override
            public void onStart() {
                setRecordState(1);
            }

            @Override
            public void onProgress(int duration) {
                recordedDuration = duration;
                String timeString = TimeUtils.formatDurationColon(duration);
                durationText.setText(timeString);
                // The duration is divided by 1000 to get whole seconds. For example, 61500 gives
                // 61, which the ring clamps to 60 and which also triggers stop.
                int time = duration / 1000;
                circleProgressView.setCurrentProgress(time);
                if(time >= 60) {
                    audioRecorder.stop();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showToast(error);
                // Any error returns the panel to the idle state, which hides and clears the ring.
                setRecordState(0);
            }

            @Override
            public void onSuccess(String filePath, int duration) {
                audioFilePath = filePath;
                // audioFilePath is stored before the state change because state 2 hands it to
                // onRecordFinished.
                setRecordState(2);
                String timeString = TimeUtils.formatDurationColon(duration);
                recordedDuration = duration;
                durationText.setText(timeString);
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
        // Showing the panel always resets it to idle, which also notifies the listener through
        // onReset.
        setRecordState(0);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isRecording() {
        // This is derived from the stop button, which only setRecordState(1) makes visible.
        return stopButton.getVisibility() == View.VISIBLE;
    }

    public boolean isViewVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if(v == startButton) {
            audioRecorder.start(context);
        } else if(v == stopButton) {
            audioRecorder.stop();
        }
    }

    public interface RecordEventListener {
        void onReset();

        void onRecordFinished(String filePath);

        void onRecordStarted();
    }

    private RecordEventListener eventListener;

    public void setOnEventListener(RecordEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Status values other than 0, 1 and 2 match no branch and change nothing. The finished state
     * leaves the ring and label showing the last recording.
     */
    public void setRecordState(int status) {
        if (status == 0) {
            startButton.setVisibility(VISIBLE);
            stopButton.setVisibility(GONE);
            durationText.setText(unStartTips);
            circleProgressView.setIsShowProgress(false);
            circleProgressView.setCurrentProgress(0);
            if (eventListener != null) {
                eventListener.onReset();
            }
        } else if (status == 1) {
            startButton.setVisibility(GONE);
            stopButton.setVisibility(VISIBLE);
            circleProgressView.setIsShowProgress(true);
            if (eventListener != null) {
                eventListener.onRecordStarted();
            }
        } else if (status == 2) {
            startButton.setVisibility(VISIBLE);
            stopButton.setVisibility(GONE);
            if (eventListener != null) {
                eventListener.onRecordFinished(audioFilePath);
            }
        }
    }

    /**
     * The text is only stored here; it appears the next time the panel is reset to state 0.
     */
    public void setUnStartTips(String unStartTips) {
        this.unStartTips = unStartTips;
    }
}
