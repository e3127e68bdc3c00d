package im.zego.zegoexpress.internal;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoMediaPlayerAudioHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerSeekToCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerVideoHandler;
import im.zego.zegoexpress.constants.ZegoMediaPlayerState;
import im.zego.zegoexpress.constants.ZegoVideoFrameFormat;
import im.zego.zegoexpress.entity.ZegoCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Zego Express SDK's media player implementation (the SDK is not served). A
 * plain player with no media: it loads and plays nothing, so its duration and progress stay 0;
 * only its index and volume are kept.
 */
public class ZegoMediaPlayerInternalImpl extends ZegoMediaPlayer {

    private static final Object LOCK = new Object();
    /** Players made and not yet destroyed. */
    private static final List<ZegoMediaPlayerInternalImpl> sPlayers = new ArrayList<>();
    private static int sNextIndex = 0;

    private final int index;
    private int volume = 100;

    private ZegoMediaPlayerInternalImpl(int index) {
        this.index = index;
    }

    /**
     * Makes a player with the next index.
     */
    public static ZegoMediaPlayer createMediaPlayer() {
        synchronized (LOCK) {
            ZegoMediaPlayerInternalImpl player = new ZegoMediaPlayerInternalImpl(sNextIndex++);
            sPlayers.add(player);
            return player;
        }
    }

    /**
     * Forgets the player; it must not be used afterwards.
     */
    public static void destroyMediaPlayer(ZegoMediaPlayer mediaPlayer) {
        synchronized (LOCK) {
            sPlayers.remove(mediaPlayer);
        }
    }

    @Override
    public int getIndex() {
        return index;
    }

    // Resource, view and handlers: there is no media to load, draw or hand on, so these change
    // nothing.

    @Override
    public void loadResource(String path, IZegoMediaPlayerLoadResourceCallback callback) {
    }

    @Override
    public void setPlayerCanvas(ZegoCanvas canvas) {
    }

    @Override
    public void setEventHandler(IZegoMediaPlayerEventHandler eventHandler) {
    }

    @Override
    public void setVideoHandler(IZegoMediaPlayerVideoHandler videoHandler, ZegoVideoFrameFormat format) {
    }

    @Override
    public void setAudioHandler(IZegoMediaPlayerAudioHandler audioHandler) {
    }

    @Override
    public void muteLocal(boolean mute) {
    }

    /**
     * No media is loaded, so the duration is 0.
     */
    @Override
    public long getTotalDuration() {
        return 0;
    }

    /**
     * Nothing plays, so the progress is 0.
     */
    @Override
    public long getCurrentProgress() {
        return 0;
    }

    /**
     * The state type has no constants here, so there is no state to give.
     */
    @Override
    public ZegoMediaPlayerState getCurrentState() {
        return null;
    }

    // Playback: there is no media, so these change nothing.

    @Override
    public void start() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void enableRepeat(boolean enable) {
    }

    @Override
    public void enableAux(boolean artifical) {
    }

    /**
     * Keeps the volume that getVolume gives back.
     */
    @Override
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public int getVolume() {
        return volume;
    }

    @Override
    public void seekTo(long millisecond, IZegoMediaPlayerSeekToCallback callback) {
    }

    @Override
    public void setProgressInterval(long millisecond) {
    }
}
