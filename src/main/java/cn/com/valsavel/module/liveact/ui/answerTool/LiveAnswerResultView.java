/*
 * Shows the outcome of one answer as an icon, an outlined caption and a sound, then hides itself
 * once the sound ends. showResult chooses the right or wrong icon, text and border colour, starts
 * an asset sound through AudioPlayer and plays the result animation. The player's stop or error
 * callback hides the view and cancels the animation. Only one player is kept at a time, so a new
 * result stops a sound that is still playing.
 */
package cn.com.valsavel.module.liveact.ui.answerTool;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.module.liveact.AudioPlayer;
import cn.com.valsavel.ui.StrokeTextView;

public class LiveAnswerResultView extends FrameLayout {


    private Context context;
    private ImageView resultIcon;
    private StrokeTextView resultText;
    private AudioPlayer player;
    private Animation animation;

    public LiveAnswerResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Drops the player only while it is playing; a finished player is simply replaced by the next
     * playSound.
     */
    private void stopPlayer() {
        if (player != null && player.isPlaying()) {
            player.stop();
            player = null;
        }
    }


    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        View mView = mInflater.inflate(AppResourceIds.LayoutRes.view_live_answer_result, this, true);
        initViews(mView);

    }

    private void initViews(View mView) {
        resultIcon = findViewById(AppResourceIds.IdRes.result_icon);
        resultText = findViewById(AppResourceIds.IdRes.result_text);
    }

    /**
     * Exceptions from creating or starting the player are only printed. The view is hidden by the
     * player's stop or error callback, never by this method itself.
     */
    private void playSound(String assetSound) {
        try {
            stopPlayer();
            player = AudioPlayer.create(assetSound);
            player.setListener(new AudioPlayer.PlayerListener() {

                @Override
                public void onStart(String audioUrl) {

                }

                @Override
                public void onError(String audioUrl, String msg) {
                    stopPlayer();
                    hideResult();
                }

                @Override
                public void onStop(String audioUrl) {
                    stopPlayer();
                    hideResult();
                }
            });
            player.play(context, assetSound);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void playAnimation() {
        animation = AnimationUtils.loadAnimation(context, AppResourceIds.AnimRes.answer_result_anim);
        startAnimation(animation);
    }

    private void cancelAnimation() {
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    private void hideResult() {
        setVisibility(GONE);
        cancelAnimation();
    }

    /**
     * 显示作答结果
     *
     * @param isRight 是否正确
     */
    public void showResult(boolean isRight) {
        stopPlayer();
        setVisibility(VISIBLE);
        // Starts with the wrong-answer sound and switches to the right-answer one only when the
        // answer is correct.
        String assetSound = "livexy_answer_wrong.mp3";
        if (isRight) {
            //正确
            resultIcon.setImageResource(AppResourceIds.DrawableRes.ic_answer_right);
            resultText.setText(AppResourceIds.StringRes.answer_right);
            resultText.setBorderColor(Color.parseColor("#FFB919"));
            assetSound = "livexy_answer_right.mp3";
        } else {
            //错误
            resultIcon.setImageResource(AppResourceIds.DrawableRes.ic_answer_wrong);
            resultText.setText(AppResourceIds.StringRes.answer_wrong);
            resultText.setBorderColor(Color.parseColor("#4F709A"));
        }

        // The sound starts before the animation. The animation is cancelled when the sound reports
        // stop or error, so the sound decides how long the result stays on screen.
        playSound(assetSound);
        playAnimation();
    }


}
