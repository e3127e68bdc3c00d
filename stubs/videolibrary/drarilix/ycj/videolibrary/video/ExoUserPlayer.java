/*
 * Wraps one SimpleExoPlayer bound to a VideoPlayerView: the view's start button calls startPlayer,
 * which takes the media source from the WholeMediaSource (building one from the play uri when it
 * holds none) and prepares it only when it differs from the last prepared one or the player is
 * idle. Player callbacks drive the view's loading and cover states and are passed on to the info
 * listeners; while playing, a main-thread task reports position, duration and buffered position to
 * the progress listeners about once a second. The line switch swaps the data source's media and
 * restarts from the current position. After onDestroy, startPlayer, seeking and play/pause do
 * nothing, and position and duration read 0.
 */
package drarilix.ycj.videolibrary.video;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

import drarilix.ycj.videolibrary.listener.VideoInfoListener;
import drarilix.ycj.videolibrary.utils.AnimUtils;
import drarilix.ycj.videolibrary.whole.WholeMediaSource;
import drarilix.ycj.videolibrary.widget.VideoPlayerView;

/**
 * Stand-in for the yjPlay ExoPlayer wrapper's ExoUserPlayer (renamed drarilix.ycj.videolibrary,
 * not served): one ExoPlayer (SimpleExoPlayer, ExoPlayer 2.14) shown in a VideoPlayerView, playing
 * the media source held by a WholeMediaSource. Built by VideoPlayerManager.Builder.
 */
public class ExoUserPlayer {

    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final VideoPlayerView playerView;
    private final WholeMediaSource dataSource;
    private final String playUri;
    private final List<String> switchUris;
    private final List<String> switchNames;
    private int switchIndex;
    private final List<VideoInfoListener> infoListeners;
    private final List<AnimUtils.UpdateProgressListener> progressListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SimpleExoPlayer player;
    private MediaSource preparedSource;
    private long resumePosition = 0;
    /** True between a start and the first time the media is ready, so onPlayStart fires once per start. */
    private boolean waitingForStart;
    private boolean resumeOnResume;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player == null) {
                return;
            }
            for (AnimUtils.UpdateProgressListener listener : progressListeners) {
                listener.updateProgress(getCurrentPosition(), getDuration(), player.getBufferedPosition());
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    ExoUserPlayer(Context context, VideoPlayerView playerView, WholeMediaSource dataSource, String playUri,
                  List<String> switchUris, List<String> switchNames, int switchIndex,
                  List<VideoInfoListener> infoListeners, List<AnimUtils.UpdateProgressListener> progressListeners,
                  final View.OnClickListener playClickListener) {
        this.playerView = playerView;
        this.dataSource = dataSource;
        this.playUri = playUri;
        this.switchUris = switchUris;
        this.switchNames = switchNames;
        this.switchIndex = switchIndex;
        this.infoListeners = new ArrayList<>(infoListeners);
        this.progressListeners = new ArrayList<>(progressListeners);

        player = new SimpleExoPlayer.Builder(context).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                onStateChanged(state);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                handler.removeCallbacks(progressTask);
                if (isPlaying) {
                    handler.post(progressTask);
                }
                for (VideoInfoListener listener : ExoUserPlayer.this.infoListeners) {
                    listener.isPlaying(isPlaying);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                ExoUserPlayer.this.playerView.showLoading(false);
                for (VideoInfoListener listener : ExoUserPlayer.this.infoListeners) {
                    listener.onPlayerError(error);
                }
            }
        });
        playerView.setPlayer(player);
        playerView.showPreview(true);
        playerView.showLoading(false);
        playerView.setPlayerStartListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayer();
                if (playClickListener != null) {
                    playClickListener.onClick(v);
                }
            }
        });
        updateSwitchText();
    }

    private void onStateChanged(int state) {
        playerView.showLoading(state == Player.STATE_BUFFERING);
        if (state == Player.STATE_BUFFERING) {
            for (VideoInfoListener listener : infoListeners) {
                listener.onLoadingChanged();
            }
        } else if (state == Player.STATE_READY && waitingForStart) {
            waitingForStart = false;
            for (VideoInfoListener listener : infoListeners) {
                listener.onPlayStart(getDuration());
            }
        } else if (state == Player.STATE_ENDED) {
            playerView.showPreview(true);
            for (VideoInfoListener listener : infoListeners) {
                listener.onPlayEnd();
            }
        }
    }

    /** The ExoPlayer itself (null after onDestroy). */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /**
     * Plays the data source's media (or the builder's uri when it has none), preparing it first
     * when it is new or was stopped, from the position set with setPosition.
     */
    public void startPlayer() {
        if (player == null) {
            return;
        }
        MediaSource source = dataSource != null ? dataSource.getMediaSource() : null;
        if (source == null && dataSource != null && playUri != null) {
            source = dataSource.initMediaSource(Uri.parse(playUri));
            dataSource.setMediaSource(source);
        }
        if (source == null) {
            return;
        }
        if (source != preparedSource) {
            preparedSource = source;
            player.setMediaSource(source, resumePosition);
            player.prepare();
            waitingForStart = true;
        } else if (player.getPlaybackState() == Player.STATE_IDLE) {
            player.seekTo(resumePosition);
            player.prepare();
            waitingForStart = true;
        } else if (player.getPlaybackState() == Player.STATE_ENDED) {
            player.seekTo(0);
        }
        playerView.showPreview(false);
        player.setPlayWhenReady(true);
    }

    /** The position (ms) the next prepare starts from. */
    public void setPosition(long position) {
        resumePosition = position;
    }

    public void seekTo(long position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    /** Duration in ms, 0 while unknown. */
    public long getDuration() {
        if (player == null || player.getDuration() == C.TIME_UNSET) {
            return 0;
        }
        return player.getDuration();
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /** Whether playback is wanted and under way (playing or buffering to play). */
    public boolean isPlaying() {
        if (player == null || !player.getPlayWhenReady()) {
            return false;
        }
        int state = player.getPlaybackState();
        return state == Player.STATE_READY || state == Player.STATE_BUFFERING;
    }

    /** Plays (true) or pauses (false). */
    public void setStartOrPause(boolean start) {
        if (player != null) {
            player.setPlayWhenReady(start);
        }
    }

    /** Plays again if onPause paused a playing video. */
    public void onResume() {
        if (resumeOnResume && player != null) {
            player.setPlayWhenReady(true);
        }
        resumeOnResume = false;
    }

    /** Pauses, remembering whether it was playing. */
    public void onPause() {
        resumeOnResume = isPlaying();
        setStartOrPause(false);
    }

    /** Releases the player; this object plays nothing afterwards. */
    public void onDestroy() {
        handler.removeCallbacks(progressTask);
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    /** Stops playback and goes back to the start, showing the cover again. */
    public void reset() {
        handler.removeCallbacks(progressTask);
        resumePosition = 0;
        if (player != null) {
            player.stop();
            player.seekTo(0);
        }
        playerView.showPreview(true);
        playerView.showLoading(false);
    }

    /** Lays the view out for the new orientation: the top bar shows in landscape only. */
    public void onConfigurationChanged(Configuration newConfig) {
        boolean land = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        playerView.showBackView(land ? View.VISIBLE : View.GONE, land);
    }

    private void updateSwitchText() {
        if (switchUris == null || switchUris.isEmpty()) {
            playerView.setSwitchText(null, null);
            return;
        }
        String name = switchNames != null && switchIndex < switchNames.size() ? switchNames.get(switchIndex) : String.valueOf(switchIndex + 1);
        playerView.setSwitchText(name, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTo((switchIndex + 1) % switchUris.size());
            }
        });
    }

    /**
     * Plays line index of the switch list from the current position.
     */
    private void switchTo(int index) {
        if (player == null || dataSource == null) {
            return;
        }
        switchIndex = index;
        resumePosition = getCurrentPosition();
        dataSource.setMediaSource(dataSource.initMediaSource(Uri.parse(switchUris.get(index))));
        updateSwitchText();
        startPlayer();
    }
}
