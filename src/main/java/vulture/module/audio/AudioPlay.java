/*
 * Plays call audio on a dedicated thread. Each cycle it pulls a 20 ms frame of people audio, mixes
 * in content audio when available, optionally hands a timestamped copy to the loopback source, and
 * writes the result to an AudioTrack. configure builds the track, startPlay launches the thread,
 * and stopPlay ends the thread and releases the track, so configure must run again before the next
 * start. The three source ids and the mute flag are volatile and may change while the thread runs.
 */
package vulture.module.audio;

import android.log.L;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Process;
import android.os.SystemClock;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class AudioPlay {
    private static final String TAG = "AudioPlay";

    private AudioTrack track;
    private Thread playbackThread;

    private AtomicBoolean isPlaying = new AtomicBoolean(false);
    private volatile boolean mute = false;

    /**
     * A null id disables that input; with no people id, silence is the base frame.
     */
    private volatile String peopleSourceId = null;
    private volatile String contentSourceId = null;
    private volatile String loopbackSourceId = null;

    public void startPlay() {
        if (track == null) {
            L.w(TAG, "startPlay: audioTracker is null");
            return;
        }

        L.i(TAG, "startPlay: sampleRate: " + track.getSampleRate());

        // A second thread is refused while isPlaying is set; a thread whose play() fails leaves
        // the flag set until stopPlay.
        if (!isPlaying.compareAndSet(false, true)) {
            L.w(TAG, "startPlay: isAudioTracking value is not expected");
            return;
        }

        playbackThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

                L.i(TAG, "startPlay: tracking thread enter, id: " + playbackThread.getId());

                try {
                    track.play();
                } catch (Exception e) {
                    L.w(TAG, "startPlay: audioTracker play failed, message is " + e.getMessage());
                    return;
                }

                final int delayMillis = 20; // ms

                // bytes of 20 ms of 16-bit mono PCM
                int bytesPerTime = track.getSampleRate() * 2 * 20 / 1000;

                // Bytes accepted by the track so far, used to estimate how much is still queued.
                // At 48000 Hz each frame is 1920 bytes.
                long totalCount = 0;
                byte[] data = new byte[bytesPerTime];
                byte[] dataContent = new byte[bytesPerTime];

                byte[] silentData = new byte[bytesPerTime];
                while (isPlaying.get()) {
                    if (peopleSourceId != null) {
                        if (!NativeDataSourceManager.getAudioData(peopleSourceId,
                                0,
                                data, data.length, track.getSampleRate())) {
                            L.w(TAG, "DataSourceManager.getAudioData failed, sourceId: " + peopleSourceId);
                            // A failed fetch waits 5 ms, a quarter of the 20 ms period, and plays
                            // silence for this cycle.
                            SystemClock.sleep(delayMillis / 4);
                            Arrays.fill(data, (byte) 0);
                        }
                    } else {
                        Arrays.fill(data, (byte) 0);
                    }

                    if (contentSourceId != null) {
                        if (NativeDataSourceManager.getAudioData(contentSourceId,
                                2,
                                dataContent, dataContent.length, track.getSampleRate())) {
                            // Content is mixed into the people frame only when its fetch succeeds;
                            // otherwise the people frame plays alone.
                            NativeDataSourceManager.mixAudioBuffer(data, dataContent, data.length);
                        }
                    }

                    if (loopbackSourceId != null) {
                        int playbackFrames = track.getPlaybackHeadPosition();
                        // The head position counts 2-byte frames, so this is the number of bytes
                        // written but not yet played. If it is negative, the count is raised to
                        // match the head and nothing is treated as queued.
                        long remainData = totalCount - 2 * playbackFrames;
                        if (remainData < 0) {
                            L.w(TAG, "AudioPlay something wrong, sourceId: " + peopleSourceId
                                    + ", totalCount = " + totalCount + ", remainData = " + remainData);
                            totalCount -= remainData;
                            remainData = 0;
                        }
                        // Now plus the queued audio's duration, both in 100 ns units. At 16000 Hz
                        // with 3200 bytes queued: 3200 * 10^7 / 32000 = 1,000,000 units, or 100
                        // ms, so the frame is stamped for when it starts playing.
                        long timestamp = System.nanoTime() / 100 + remainData * 1000 * 1000 * 10
                                / (track.getSampleRate() * 2);
                        NativeDataSourceManager.putLoopbackData(loopbackSourceId, (mute ? silentData : data),
                                data.length, track.getSampleRate(), timestamp);
                    }

                    // When muted, silence is both written and looped back, while the sources are
                    // still read each cycle.
                    int ret = track.write(mute ? silentData : data, 0, data.length);
                    // A short or negative write waits 5 ms; only non-negative counts are added to
                    // totalCount.
                    if (ret != data.length) {
                        L.i(TAG, "startPlay: Tracker Thread error with result=" + ret);
                        SystemClock.sleep(delayMillis / 4);
                    }

                    if (ret >= 0) {
                        totalCount += ret;
                    }
                }

                // The thread stops the track but does not release it; stopPlay releases it after
                // joining.
                try {
                    track.stop();
                } catch (Exception e) {
                    L.w(TAG, "startPlay: audioTracker stop failed, message is " + e.getMessage());
                }
                L.i(TAG, "startPlay: audio tracking thread exit");
            }
        }, "Audio Tracker");
        playbackThread.start();
    }

    /**
     * Overwrites the track field without releasing an existing track, which is why AudioHandler
     * calls stopPlay first; if construction throws, the field keeps its previous value.
     */
    public void configure(int streamType, int sampleRate) {
        L.i(TAG, "AudioPlay config input: streamType=" + streamType + ", sampleRate=" + sampleRate);

        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        try {
            track = new AudioTrack(streamType, sampleRate,
                    AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
            L.i(TAG, "AudioPlay config success: minBufferSize = " + minBufferSize
                    + ", sampleRate = " + track.getSampleRate());
        } catch (Exception e) {
            L.w(TAG, "AudioPlay construct: create audio tracker failed, message is " + e.getMessage());
        }
    }

    public void setMute(Boolean mute) {
        L.i(TAG, "setMute: change mute from " + this.mute + " to " + mute);
        this.mute = mute;
    }

    public void setPeopleSourceId(String sourceId) {
        L.i(TAG, "setPeopleSourceId: source id from " + this.peopleSourceId + " to " + sourceId);
        this.peopleSourceId = sourceId;
    }

    /**
     * Resets mute, ends the loop and joins the thread before releasing, so release never overlaps
     * a write; an interrupted join keeps waiting and then restores the interrupt status. With no
     * track it returns before touching isPlaying.
     */
    public void stopPlay() {
        L.i(TAG, "stopPlay: stop play");

        mute = false;
        if (this.track == null) {
            L.i(TAG, "stopPlay: stop play failed, audioTracker is null");
            return;
        }

        isPlaying.set(false);
        if (playbackThread != null) {
            try {
                playbackThread.join();
            } catch (InterruptedException e) {
                L.w(TAG, "stopPlay: audioTrackingThread join failed, message is " + e.getMessage());
                while (playbackThread.isAlive()) {
                    try {
                        playbackThread.join();
                    } catch (InterruptedException ignored) {
                    }
                }
                Thread.currentThread().interrupt();
            } finally {
                playbackThread = null;
            }
        }

        if (this.track != null) {
            try {
                track.release();
            } catch (Exception e) {
                L.w(TAG, "startPlay: audioTracker release failed, message is " + e.getMessage());
            } finally {
                this.track = null;
            }
        }
    }

    public void setContentSourceId(String sourceId) {
        L.i(TAG, "setContentSourceId: source id from " + this.contentSourceId + " to " + sourceId);
        this.contentSourceId = sourceId;
    }

    public void setLoopbackSourceId(String sourceId) {
        L.i(TAG, "setLoopbackSourceId: source id from " + this.loopbackSourceId + " to " + sourceId);
        this.loopbackSourceId = sourceId;
    }
}
