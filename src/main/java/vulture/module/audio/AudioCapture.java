/*
 * Records 16-bit mono microphone PCM on a dedicated thread and hands it in 20 ms packets to
 * NativeDataSourceManager under the current source id. setConfig builds the AudioRecord and,
 * optionally, a platform echo canceler. startCapture launches the reader thread, and stopCapture
 * ends it, joins it and releases the recorder and canceler, so setConfig must run again before the
 * next start. The recorder, the isRecording flag and the volatile sourceId and mute fields are
 * shared between the caller and the reader thread. Failures to build, start or read send an audio
 * broadcast intent.
 */
package vulture.module.audio;

import android.content.Context;
import android.content.Intent;
import android.log.L;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Process;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicBoolean;

import vulture.module.call.nativemedia.NativeDataSourceManager;

public class AudioCapture {
    private static final String TAG = "AudioCapture";

    private Context context;
    private AudioRecord recorder;
    private Thread recordingThread;
    /**
     * Set by startCapture's compare-and-set and cleared only by stopCapture. A thread whose
     * startRecording failed leaves it set, so another start is refused until stopCapture runs.
     */
    private AtomicBoolean isRecording = new AtomicBoolean(false);
    /**
     * Volatile because the reader thread rereads it for every packet; an empty value makes the
     * thread read and discard data.
     */
    private volatile String sourceId;
    private volatile boolean mute = false;
    /**
     * Besides requesting the echo canceler, this gates muting: the zero-filled buffer is sent only
     * when both mute and this flag are true.
     */
    private boolean usingEmbedAec = false;
    private int bufferSize;

    private AcousticEchoCanceler echoCanceler;
    /**
     * Counts packets handed to the data source manager and is never reset, so log spacing carries
     * over across restarts.
     */
    private int logCount;

    private volatile boolean processingEnabled = true;

    public AudioCapture(Context context) {
        this.context = context;
    }

    /**
     * Stores the new recorder in the recorder field as well as returning it. Returns null when the
     * minimum-buffer query reports a bad value, when the recorder never reaches the initialized
     * state (it is then released and cleared), or when anything throws.
     */
    private AudioRecord createRecorder(int microphone, int sampleRate) {
        int minimumBufferSize;
        try {
            minimumBufferSize =
                    AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (minimumBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                L.w(TAG, "AudioRecord.getAudioRecord: getMinBufferSize failed, audioSource=" + microphone
                        + ", sampleRate = " + sampleRate);
                return null;
            }

            // bytes of 20 ms of 16-bit mono PCM
            bufferSize = 2 * sampleRate * 20 / 1000;
            // Keeps the recorder's internal buffer above one packet. At 16000 Hz bufferSize is
            // 640, so a minimum of 512 gives 640 + 512 = 1152, and a minimum of 1280 gives 1280 *
            // 2 = 2560.
            int packetSize = (bufferSize > minimumBufferSize) ? (bufferSize + minimumBufferSize) : (minimumBufferSize * 2);

            recorder = new AudioRecord(microphone,
                    sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    packetSize);

            // An AudioRecord can be constructed without reaching STATE_INITIALIZED; releasing it
            // frees its native resources before null is returned.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                L.w(TAG, "AudioRecord.getAudioRecord: try audioSource (" + microphone + "),  sampleRate ("
                        + sampleRate + ") failed.");
                recorder.release();
                recorder = null;
                return null;
            }
            L.i(TAG, "AudioCapture.getAudioRecord successful, sampleRate = " + sampleRate +
                    ", audioSource = " + microphone + ", bufferSize = " + packetSize);
            return recorder;
        } catch (Exception ex) {
            L.w(TAG, "AudioCapture.getAudioRecord failed, sampleRate = " + sampleRate +
                    ", audioSource = " + microphone + ", error: " + ex.getMessage());
            return null;
        }
    }

    /**
     * Attaches a platform echo canceler to the recorder's session and returns whether it ended up
     * enabled. A negative session, an unavailable effect, a null result from create or an
     * exception all return false.
     */
    private boolean initEchoCanceler(int audioSession) {
        if (audioSession < 0) {
            L.w(TAG, "AudioCapture.initAEC: bad audioSession " + audioSession);
            return false;
        }

        if (!AcousticEchoCanceler.isAvailable()) {
            L.w(TAG, "AudioCapture.initAEC: AcousticEchoCanceler.isAvailable() false");
            return false;
        }

        try {
            echoCanceler = AcousticEchoCanceler.create(audioSession);
            if (echoCanceler == null) {
                L.w(TAG, "AudioCapture.initAEC: canceler create fail");
                return false;
            }
        } catch (Exception e) {
            L.w(TAG, "AudioCapture.initAEC: create aec exception, " + e.getMessage());
            return false;
        }

        echoCanceler.setEnabled(true);
        L.i(TAG, "AudioCapture.initAEC: canceler Enabled = " + echoCanceler.getEnabled());
        return echoCanceler.getEnabled();

    }

    private boolean releaseEchoCanceler() {
        if (echoCanceler == null) {
            return false;
        }

        L.i(TAG, "AudioCapture.releaseAEC");
        echoCanceler.setEnabled(false);
        echoCanceler.release();
        echoCanceler = null;
        return true;
    }

    /**
     * Overwrites the recorder field without releasing an existing recorder, so the handler stops
     * capture first. The canceler's result is not checked: capture goes ahead without it, while
     * usingEmbedAec still gates muting.
     */
    public void setConfig(int audioSource, int sampleRate, boolean usingEmbedAEC) {
        this.usingEmbedAec = usingEmbedAEC;

        L.i(TAG, "AudioCapture setConfig: audioSource=" + audioSource + ", sampleRate=" + sampleRate
                + ", usingEmbedAEC=" +usingEmbedAEC);
        recorder = createRecorder(audioSource, sampleRate);

        if (recorder == null) {
            L.i(TAG, "AudioCapture getAudioRecord failed");
            return;
        }

        if (this.usingEmbedAec)
            initEchoCanceler(recorder.getAudioSessionId());
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setMute(boolean mute) {
        L.i(TAG, "AudioCapture.setMute from " + this.mute + " to " + mute);
        this.mute = mute;
    }

    public boolean hasRecorder() {
        return !(recorder == null);
    }

    /**
     * With no recorder it only broadcasts. A second start while isRecording is set is refused, so
     * each recorder has at most one reader thread.
     */
    public void startCapture() {
        if (recorder == null) {
            broadcastAudioEvent();
            L.w(TAG, "AudioCapture.startCapture failed: recorder is null");
            return;
        }

        L.i(TAG, "AudioCapture.startCapture: sourceId: " + sourceId + ", state: " + recorder.getState()
                + ", sampleRate: " + recorder.getSampleRate() + ", audioSource: " + recorder.getAudioSource());

        if (!isRecording.compareAndSet(false, true)) {
            L.w(TAG, "AudioCapture.startCapture: isRecording value is not expected");
            return;
        }

        recordingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                L.i(TAG, "AudioCapture.startCapture: Recorder Thread Enter, id: " + recordingThread.getId());
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);

                try {
                    // startRecording runs on the new thread, so a failure here is reported through
                    // the flag and the broadcast rather than to the caller of startCapture.
                    recorder.startRecording();
                } catch (Exception e) {
                    L.w(TAG, "AudioCapture.startCapture: startRecording failed, message is " + e.getMessage());
                    setProcessingEnabled(false);
                    broadcastAudioEvent();
                    return;
                }

                L.i(TAG, "AudioCapture.startCapture: recoder is started");
                byte[] buffer = new byte[bufferSize];
                byte[] silentBuffer = new byte[bufferSize];
                String logString = "mSourceId: " + sourceId + " data.length: " + (mute && usingEmbedAec ? silentBuffer : buffer).length+ " sampleRate: " + bufferSize;
                // The outer loop exists only to emit logString. Each continue logLoop leaves the
                // read loop, logs once and re-enters it; once isRecording is false, the read loop
                // ends and the code below stops the recorder and returns.
                logLoop:
                while (true) {
                    L.i("AUDIO_SEND", logString);
                    while (isRecording.get()) {
                        // handleReadResult broadcasts on every non-positive result. Non-positive
                        // results are retried after 5 ms without sending data.
                        int ret = recorder.read(buffer, 0, bufferSize);
                        handleReadResult(ret);
                        if (ret <= 0) {
                            L.i(TAG, "AudioCapture.startCapture: Recording Thread read data error, ret=" + ret);
                            SystemClock.sleep(5);
                            continue;
                        }

                        // Packets read while no source id is set are dropped, and logCount does
                        // not advance.
                        if (!cn.com.valsavel.util.StringUtils.isEmpty(sourceId)) {
                            logCount++;
                            // The timestamp is System.nanoTime() divided by 100, so it is in 100
                            // ns units; the length passed is bufferSize whichever buffer is sent.
                            NativeDataSourceManager.putAudioData(sourceId,
                                    mute && usingEmbedAec ? silentBuffer : buffer,
                                    bufferSize,
                                    recorder.getSampleRate(),
                                    System.nanoTime() / 100, -1);
                            // a new log line every 50 packets for the first 1000, then every 100
                            if (logCount % 50 == 0 && logCount < 1000) {
                                // Packets 50, 100, ..., 950 are logged here; from 1000 on, packets
                                // 1000, 1100, 1200 and so on are logged by the next branch.
                                logString = "logCount: " + logCount + " timestamp: " + System.nanoTime() / 100;
                                continue logLoop;
                            } else if (logCount % 100 == 0) {
                                logString = "logCount: " + logCount + " timestamp: " + System.nanoTime() / 100;
                                continue logLoop;
                            }
                        }
                    }

                    try {
                        recorder.stop();
                    } catch (Exception e) {
                        L.w(TAG, "AudioCapture.startCapture: stop recoder failed");
                    }
                    L.i(TAG, "AudioCapture.startCapture: Recorder Thread Exit");
                    return;
                }
            }
        }, "Audio Recorder");

        recordingThread.start();
    }

    public void setProcessingEnabled(boolean processingEnabled) {
        this.processingEnabled = processingEnabled;
    }

    /**
     * Resets mute, ends the read loop and waits for the thread before releasing the recorder, so
     * release never overlaps a read. With no recorder it returns before clearing isRecording or
     * releasing the canceler.
     */
    public void stopCapture() {
        L.i(TAG, "AudioCapture.stopCapture enter");

        mute = false;
        if (recorder == null) {
            L.w(TAG, "AudioCapture.stopCapture failed: recorder is null");
            return;
        }

        isRecording.set(false);

        if (recordingThread != null) {
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                L.w(TAG, "AudioCapture.stopCapture: recordingThread join failed, message is " + e.getMessage());
                // An interrupt during the join still waits until the thread is dead, then restores
                // the interrupt status for the caller.
                while (recordingThread.isAlive()) {
                    try {
                        recordingThread.join();
                    } catch (InterruptedException ignored) {
                    }
                }
                Thread.currentThread().interrupt();
            } finally {
                recordingThread = null;
            }
        }

        if (recorder != null) {
            try {
                recorder.release();
            } catch (Exception e) {
                L.w(TAG, "AudioCapture.startCapture: release recoder failed, message is " + e.getMessage());
            } finally {
                recorder = null;
            }
        }

        releaseEchoCanceler();

        L.i(TAG, "AudioCapture.stopCapture exit");
    }

    /**
     * Returns whether the read produced data and mirrors that into processingEnabled. Every zero
     * or negative result sends one broadcast, so a recorder that keeps failing broadcasts roughly
     * every 5 ms.
     */
    private boolean handleReadResult(int ret) {
        setProcessingEnabled(ret > 0);

        if (ret > 0)
            return true;

        broadcastAudioEvent();
        return false;
    }

    private void broadcastAudioEvent() {
        Intent intent = new Intent("com.dragoon.android.broadcast.audio");
        context.sendBroadcast(intent);
    }
}
