/*
 * Records a voice answer and then lets the user replay it, submit it or delete it. A record state
 * picks one of three layouts: 0 shows the idle layout with the start button, 1 shows the recording
 * layout with stop, and 2 shows the finished layout with play, pause, submit and delete. Every
 * button routes to onClick. Start and stop drive an AudioRecorder whose callbacks set the state,
 * while play uses the AudioPlayer from getInstance, whose callbacks swap the play and pause
 * buttons. The recorder callbacks write recordPath and currentDuration, and playback and the
 * OnEventListener calls read them.
 */
package cn.com.valsavel.module.task.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.valsavel.R;
import cn.com.valsavel.module.task.audio.AudioPlayer;
import cn.com.valsavel.module.task.audio.AudioRecorder;
import cn.com.valsavel.util.TimeUtils;

import com.pelnevo.common.ui.dialog.ToastUtils;

public class AudioRecordView  extends FrameLayout implements View.OnClickListener {

    private Context context;

    private ViewGroup idleLayout;           //空闲视图
    private ViewGroup playingLayout;   //录音视图
    private ViewGroup finishedLayout;        //录音完成

    private ImageView startButton;
    private ImageView stopButton;
    private ImageView playButton;
    private ImageView pauseButton;
    private ImageView submitButton;
    private ImageView deleteButton;

    private TextView  recordTimeText; //录音时间
    private TextView  playTimeText; //播放时间

    private AudioRecorder recorder;

    private String recordPath;
    /**
     * Last duration reported by the recorder, in whatever unit TimeUtils.formatDurationColon
     * expects; playback uses it as the full length when it computes elapsed time.
     */
    private int currentDuration;

    private OnEventListener listener;

    public AudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.c_widget_audio_record_view, this);

        finishedLayout = findViewById(R.id.finished_layout);
        playTimeText = findViewById(R.id.play_time_text);
        deleteButton = findViewById(R.id.delete_button);
        pauseButton = findViewById(R.id.pause_button);
        playButton = findViewById(R.id.play_button);
        submitButton = findViewById(R.id.submit_button);

        playingLayout = findViewById(R.id.recording_layout);
        recordTimeText = findViewById(R.id.record_time_text);
        stopButton = findViewById(R.id.stop_button);

        idleLayout = findViewById(R.id.idle_layout);
        startButton = findViewById(R.id.start_record_button);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);

        setupRecorder();

        // The view starts in the idle layout, and only the recorder callbacks move it to the
        // recording or finished layouts.
        setRecordState(0);


    }

    private void setupRecorder(){
        recorder = new AudioRecorder();
        recorder.setCallback(new AudioRecorder.RecorderCallback() {
            @Override
            public void onStart() {
                setRecordState(1);
            }

            @Override
            public void onProgress(int duration) {
                // Progress updates both time texts, so the finished layout already shows the
                // length once recording ends.
                currentDuration = duration;
                String timeStr = TimeUtils.formatDurationColon(duration);
                recordTimeText.setText(timeStr);
                playTimeText.setText(timeStr);
            }

            @Override
            public void onError(String errorMessage) {
                ToastUtils.showToast(errorMessage);
                // An error returns to idle; recordPath keeps any earlier value.
                setRecordState(0);
            }

            @Override
            public void onSuccess(String filePath, int duration) {
                recordPath = filePath;
                // setRecordState(2) calls setPlayState(0), which writes the old currentDuration to
                // playTimeText. The lines below then overwrite both texts with the new duration,
                // so playTimeText ends up correct only because these lines run after the state
                // change.
                setRecordState(2);
                String timeStr = TimeUtils.formatDurationColon(duration);

                currentDuration = duration;
                recordTimeText.setText(timeStr);
                playTimeText.setText(timeStr);
            }
        });
    }

    public void reset(){
        // Only switches back to the idle layout; recordPath and currentDuration keep their values.
        setRecordState(0);
    }

    @Override
    public void onClick(View v) {
        if (v == startButton){
            recorder.start(context);
        }else if(v == stopButton){
            recorder.stop();
        }else if(v == playButton){
            // The callback is set on the player each time play is tapped, just before playLocal,
            // so events for this playback reach this view.
            player = AudioPlayer.getInstance();
            player.setCallback(new AudioPlayer.PlaybackCallback() {
                @Override
                public void onStart(String audioUrl) {
                    setPlayState(1);
                }

                @Override
                public void onProgress(String audioUrl, int remainTime) {
                    // Elapsed time is the full length minus the time remaining. For example,
                    // currentDuration 30 and remainTime 12 display 18, formatted by
                    // formatDurationColon.
                    playTimeText.setText(TimeUtils.formatDurationColon(currentDuration - remainTime));
                }

                @Override
                public void onError(String audioUrl, String message) {
                    ToastUtils.showToast(message);
                    setPlayState(0);
                }

                @Override
                public void onStop(String audioUrl) {
                    setPlayState(0);
                }
            });
            // Every play tap starts playLocal again on recordPath.
            player.playLocal(recordPath);
        }else if(v == pauseButton){
            if (player != null){
                // Pause releases the player instead of pausing it. If play was never tapped,
                // player is null and pause does nothing.
                player.release();
            }
        }else if(v == submitButton){
            if (listener != null){
                // 提交保存音频
                listener.onSubmit(recordPath);
            }
        }else if(v == deleteButton){
           // Submit and delete only forward recordPath to the listener; the view's state and
           // layout are left for the listener to change, for example through reset.
           if (listener != null) listener.onDelete(recordPath);
        }
    }

    /**
     * Set on the first play tap and reused afterward; pause checks it for null.
     */
    private AudioPlayer player;


    public void setOnEventListener(OnEventListener listener){
        this.listener = listener;
    }

    /**
     * Callbacks receive recordPath as it stands, which can be null if no recording has succeeded.
     */
    public interface OnEventListener{

        void onSubmit(String audioPath);

        void onDelete(String audioPath);
    }

    //0-stop 1-playing
    public void setPlayState(int state){
        // State 0 restores the play button and shows the full recorded length; any value other
        // than 0 or 1 changes nothing.
        if (state == 0){
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
            playTimeText.setText(TimeUtils.formatDurationColon(currentDuration));
        }else if(state == 1){
            playButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Any value other than 0, 1 or 2 leaves the layouts unchanged.
     */
    public void setRecordState(int state){
        if (state == 0){
            //idle
            idleLayout.setVisibility(View.VISIBLE);
            finishedLayout.setVisibility(View.GONE);
            playingLayout.setVisibility(View.GONE);
            // Idle resets only recordTimeText; playTimeText keeps its last value.
            recordTimeText.setText("--:--");
        }else if(state == 1){
            idleLayout.setVisibility(View.GONE);
            playingLayout.setVisibility(View.VISIBLE);
            finishedLayout.setVisibility(View.GONE);
        }else if(state == 2){
            idleLayout.setVisibility(View.GONE);
            playingLayout.setVisibility(View.GONE);
            finishedLayout.setVisibility(View.VISIBLE);
            // Entering the finished layout also resets the play controls to the stopped state.
            setPlayState(0);
        }

    }

}
