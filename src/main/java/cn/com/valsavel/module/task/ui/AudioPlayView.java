/*
 * Shows one audio clip as a tappable row with a play or pause image, a state icon, a duration
 * label and an optional delete button. A clip is loaded through setPlayFile, setPlayUrl or
 * setPlayInfo. Each of these stores the clip, takes the player from AudioPlayer.getInstance(),
 * installs this view's callback on it and fills in the duration. play and pause must come after
 * that, because the player field is only assigned there. The playing flag changes only inside the
 * player callbacks, and updateViewByState redraws the row from it.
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

import cn.com.app.R;
import cn.com.valsavel.module.task.audio.AudioPlayer;
import cn.com.valsavel.module.task.audio.DurationCallback;
import cn.com.valsavel.module.task.audio.MediaUtils;
import cn.com.valsavel.module.task.bean.AudioInfo;
import cn.com.valsavel.util.FileUtils;
import cn.com.valsavel.util.ImageLoader;

import com.pelnevo.common.ui.dialog.ToastUtils;
import com.pelnevo.common.utils.LogUtils;

/**
 * 音频播放控件，播放本地音频或者线上音频
 */
public class AudioPlayView extends FrameLayout {
    private ViewGroup playContainer;
    private ImageView stateIcon;
    private ImageView deleteButton;
    private TextView durationText;
    private AudioPlayer audioPlayer;
    /**
     * Mirrors what the player last reported through its callbacks; a tap on the row reads it to
     * choose between stopping and starting.
     */
    private boolean playing;
    private Context context;
    private ImageView playImage;
    private ImageView pauseImage;
    /**
     * The loaded clip; null until a setter runs and null again after delete, which makes isEmpty
     * true and turns play into a no-op.
     */
    private AudioInfo playInfo;
    private AudioEventListener eventListener;
    /**
     * False by default, so the delete button stays hidden until setDeleteEnable(true) is called.
     */
    private boolean deleteEnabled;

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        playImage = findViewById(R.id.play_image);
        pauseImage = findViewById(R.id.pause_image);
        durationText = findViewById(R.id.duration_text);
        stateIcon = findViewById(R.id.audio_state);
        deleteButton = findViewById(R.id.delete_button);
        playContainer = findViewById(R.id.audio_layout);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released only while it reports playing, so deleting an idle clip
                // leaves the player alone.
                if (null != audioPlayer && audioPlayer.isPlaying()) {
                    audioPlayer.release();
                }
                if (null != playInfo) {
                    // 类型 1 为本地文件
                    if (playInfo.getType() == 1) {
                        FileUtils.deleteFile(playInfo.getAudio());
                    }
                    // playInfo is cleared before the listener runs, so the listener already sees
                    // the view as empty while still receiving the removed clip.
                    AudioInfo temp = playInfo;
                    playInfo = null;
                    if (null != eventListener) {
                        eventListener.onAudioDeleted(temp);
                    }
                }
            }
        });
        updateDeleteVisibility();
        playContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no separate pause state: a tap while playing releases the player, and
                // the icons change back only when a callback clears the playing flag.
                if (playing) {
                    audioPlayer.release();
                } else {
                    play();
                }
            }
        });
    }

    private void registerPlayerListener() {
        // Called by both playable setters, so playback events from the player are routed to this
        // view's flag and icons.
        audioPlayer = AudioPlayer.getInstance();
        audioPlayer.setCallback(new AudioPlayer.PlaybackCallback() {
            @Override
            public void onStart(String path) {
                playing = true;
                updateViewByState();
            }

            @Override
            public void onProgress(String path, int progress) {

            }

            @Override
            public void onStop(String path) {
                playing = false;
                updateViewByState();
            }

            @Override
            public void onError(String path, String errMsg) {
                // Errors reset the row to the idle look before the player's message is shown as a
                // toast.
                playing = false;
                updateViewByState();
                ToastUtils.showToast(errMsg);
            }
        });
    }

    private void updateViewByState() {
        LogUtils.error("AudioPlayView","updateViewByState==" + playing);
        if (playing) {
            playImage.setVisibility(View.GONE);
            pauseImage.setVisibility(View.VISIBLE);
            ImageLoader.load(context, R.drawable.i_play_red, stateIcon);
        } else {
            playImage.setVisibility(View.VISIBLE);
            pauseImage.setVisibility(View.GONE);
            ImageLoader.load(context, R.drawable.i_play_blue, stateIcon);
        }
    }

    private void updateDeleteVisibility() {
        if (null == deleteButton) {
            return;
        }
        deleteButton.setVisibility(deleteEnabled ? View.VISIBLE : View.GONE);
    }

    public void play() {
        // Returns when no clip is loaded or its audio is null; this also covers the audioPlayer
        // field, which is only assigned together with playInfo.
        if (isEmpty()) {
            return;
        }
        if (playInfo.getType() == 1) {
            audioPlayer.playLocal(playInfo.getAudio());
        } else {
            audioPlayer.playOnline(playInfo.getAudio());
        }
    }

    public void pause() {
        if (null != audioPlayer && audioPlayer.isPlaying()) {
            audioPlayer.release();
        }
    }

    public boolean isEmpty() {
        return null == playInfo || null == playInfo.getAudio();
    }

    /**
     * Subclasses may return another layout, but it must contain every id that init looks up.
     */
    protected int getLayoutId() {
        return R.layout.k_audio_play_view;
    }

    public AudioInfo getPlayInfo() {
        return playInfo;
    }

    /**
     * 设置是否可删除，可删除时显示删除按钮
     */
    public void setDeleteEnable(boolean enable) {
        deleteEnabled = enable;
        updateDeleteVisibility();
    }

    public void setOnEventListener(AudioEventListener listener) {
        this.eventListener = listener;
    }

    public void setPlayFile(String file) {
        LogUtils.error("AudioPlayView","setPlayFile==" + file);
        playInfo = new AudioInfo(1, file);
        registerPlayerListener();
        // The value is treated as milliseconds and rounded to whole seconds, e.g. 2600 gives 2.6
        // and is shown as 3s.
        double duration = MediaUtils.getDuration(file);
        durationText.setText(Math.round(duration / 1000) + "s");
        // A newly loaded clip starts in the idle look and switches only when the player reports
        // onStart.
        playing = false;
        updateViewByState();
    }

    public void setPlayInfo(AudioInfo info) {
        if (null == info) {
            return;
        }
        int type = info.getType();
        String audio = info.getAudio();
        // Type 1 goes to setPlayFile, and every other type goes to setPlayUrl, which stores the
        // clip as type 0. So an info with type 2 comes back from getPlayInfo as type 0.
        if (type == 1) {
            setPlayFile(audio);
        } else {
            setPlayUrl(audio);
        }
    }

    public void setPlayUrl(String url) {
        LogUtils.error("AudioPlayView","setPlayUrl==" + url);
        playInfo = new AudioInfo(0, url);
        registerPlayerListener();
        // The label is filled in only when the callback arrives, e.g. 2400 divided by 1000.0 is
        // 2.4 and is shown as 2s; until then the label keeps its earlier text.
        MediaUtils.getDurationAsync(url, new DurationCallback() {

            @Override
            public void onDuration(int duration) {
                durationText.setText(Math.round(duration / 1000.0) + "s");
            }
        });
        playing = false;
        updateViewByState();
    }

    public interface AudioEventListener {
        void onAudioDeleted(AudioInfo info);
    }
}
