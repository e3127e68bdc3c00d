/*
 * Shows a trophy pop-up. Each showTrophy call resets pending timers, restarts the trophy
 * animation, queues the star half a second later, sets the message, shows the view through
 * hideTimer and plays a sound. The layout is inflated and bound once at construction, and the
 * current user's avatar is loaded at that point. A Handler made on the constructing thread runs
 * the delayed star step. playSound keeps its player in the audioPlayer field, stopping one that is
 * still playing before creating the next.
 */
package cn.com.valsavel.module.liveact.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.app.AppResourceIds.AnimRes;
import cn.com.app.AppResourceIds.DrawableRes;
import cn.com.app.AppResourceIds.IdRes;
import cn.com.app.AppResourceIds.LayoutRes;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.liveact.AudioPlayer;
import cn.com.valsavel.util.ImageLoader;

public class LiveTrophyView extends FrameLayout {

    private Context context;
    private ImageView trophyImage;
    private ImageView avatarImage;
    private ImageView starImage;
    private TextView messageText;
    private AutoHideView hideTimer;

    private AutoHideView starTimer;

    private Animation trophyAnimation;

    private Handler handler;

    private ImageView badgeImage;


    private AudioPlayer audioPlayer;

    public LiveTrophyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Any exception from creating or starting the player is printed and swallowed, so a sound
     * failure does not propagate out of showTrophy.
     */
    private void playSound(){

        try {
            stopSound();

            audioPlayer = AudioPlayer.create("livexy_trophy.mp3");
            audioPlayer.setListener(new AudioPlayer.PlayerListener() {
                @Override
                public void onStart(String url) {

                }

                @Override
                public void onError(String url, String msg) {
                    // Errors and the end of playback both go through stopSound, which only stops
                    // and clears a player that reports itself as playing.
                    stopSound();
                }

                @Override
                public void onStop(String url) {
                    stopSound();
                }
            });
            audioPlayer.play(context, "livexy_trophy.mp3");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void init(Context context, AttributeSet attrs) {

        // Stored before bindViews, which needs it for the avatar load and later for loading the
        // trophy animation.
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(LayoutRes.live_trophy, this, true);
        bindViews(view);

        // The no-argument constructor binds this Handler to the constructing thread's looper, so
        // the star runnable runs there.
        handler = new Handler();
    }

    private void bindViews(View view) {

        trophyImage = (ImageView) findViewById(IdRes.trophy_image);
        starImage = (ImageView) findViewById(IdRes.star_image);

        badgeImage = (ImageView) findViewById(IdRes.badge_image);

        messageText = (TextView) findViewById(IdRes.message_text);

        avatarImage = (ImageView) findViewById(IdRes.avatar_image);
        // The avatar is loaded only here, from the session, with default_avatar as the
        // placeholder.
        ImageLoader.loadWithPlaceholder(context, UserSession.getInstance().getAvatarUrl(), DrawableRes.default_avatar, avatarImage);

        starTimer = new AutoHideView(starImage, 0);
        hideTimer = new AutoHideView(this, 5000);
    }

    private void stopSound(){

        if(audioPlayer!=null && audioPlayer.isPlaying()){
            audioPlayer.stop();
            audioPlayer = null;
        }

    }

    private void cancelTrophyAnimation() {
        if (trophyAnimation != null) {
            trophyAnimation.cancel();
            trophyAnimation = null;
        }
    }

    private void startTrophyAnimation() {
        // The old animation is cancelled and a fresh one loaded each time, so a repeated call
        // restarts from the beginning.
        if (trophyAnimation != null) {
            cancelTrophyAnimation();
        }

        trophyAnimation = AnimationUtils.loadAnimation(context, AnimRes.trophy);
        trophyImage.startAnimation(trophyAnimation);
    }

    public void showTrophy(String msg) {

        trophyImage.setVisibility(View.VISIBLE);

        // Runnables posted through a Handler carry what 0, so this also drops a star step still
        // queued by an earlier call.
        handler.removeMessages(0);

        // Both timers are cancelled before being re-armed so a hide pending from the previous
        // trophy cannot cut this one short.
        starTimer.cancelHide();
        hideTimer.cancelHide();

        // The star appears 500 ms after the trophy animation starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                starTimer.showView(false);
            }
        }, 500);
        startTrophyAnimation();

        messageText.setText(msg);
        setVisibility(VISIBLE);

        hideTimer.showView(true);

        playSound();
    }
}
