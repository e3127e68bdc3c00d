/*
 * Records microphone audio to a time-named file in the audio directory and reports start,
 * per-second progress, success and errors to one RecorderCallback. start builds and starts a new
 * MediaRecorder and begins the tick chain. stop finalizes the file and reports its absolute path
 * and elapsed millis. It reports an error instead if stopping failed or the file is missing or
 * empty. The recording flag links the two calls: it gates stop and ends the ticks.
 */
package cn.com.valsavel.module.task.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import cn.com.resources.AppResourceIds.StringRes;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.core.PathManager;
import cn.com.valsavel.util.TimeUtils;
import com.pelnevo.common.utils.LogUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class AudioRecorder {
    private static final String TAG = "AudioRecorder";

    private long startTime = -1;
    private File file;
    private MediaRecorder recorder;
    private RecorderCallback callback;

    private String fileName;
    private String filePath;

    private boolean recording;
    private Handler handler;

    /**
     * Reschedules itself each second while recording. Clearing recording in stop ends the chain at
     * its next run.
     */
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                notifyProgress();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void notifyError(String error) {
        LogUtils.info(TAG, "onError===" + error);
        // Callers get the localized generic failure text; the detail string is only logged.
        if (callback != null)
            callback.onError(ValsavelApplication.getAppContext2().getString(StringRes.audio_record_failed));
    }

    private void notifySuccess(String uri, int duration) {
        LogUtils.info(TAG, "onSuccess===" + uri);
        if (callback != null)
            callback.onSuccess(uri,duration);
    }

    private boolean isFileReady(File f) {
        return file != null && file.exists() && file.isFile();
    }

    private void notifyStart() {
        LogUtils.info(TAG, "start===");
        if (callback != null)
            callback.onStart();
    }

    private void notifyProgress() {
        if (callback != null)
            callback.onProgress(getElapsed());
    }

    private int getElapsed() {
        return (int) (new Date().getTime() - startTime);
    }

    /**
     * Builds the name from the current time formatted as yyyyMMdd_HHmmss, followed by an .mp3
     * suffix.
     */
    private String buildFileName() {
        Calendar cal = Calendar.getInstance();
        long timeStamp = cal.getTimeInMillis();
        return TimeUtils.formatLocal(timeStamp, "yyyyMMdd_HHmmss") + ".mp3";
    }

    public void stop() {
        // Returns at once unless a recording is in progress, so a repeated stop does nothing.
        if (recorder == null || !recording)
            return;
        // stopped records whether MediaRecorder.stop succeeded. That call throws when no valid
        // data was captured, for example when stopping right after start, and this case is
        // reported as an error.
        boolean stopped = false;
        try {
            recorder.stop();
            stopped = true;
            recorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recording = false;

        if (!stopped || !isFileReady(file)) {
            notifyError("录音失败");
            return;
        }
        // A zero-byte file is deleted before the failure is reported, so no empty recording is
        // left behind.
        if (file.length() == 0) {
            file.delete();
            notifyError("录音失败");
            return;
        }
        // Duration is wall-clock time since start; for example, a start at 5,000 ms and a stop at
        // 12,300 ms gives 7300.
        notifySuccess(file.getAbsolutePath(),getElapsed());
        handler.removeMessages(0);
        startTime = -1;
    }

    /**
     * Any previous recorder is released first. The calls follow the order MediaRecorder requires:
     * source, then output format, then encoder and output file, then prepare and start.
     */
    public void start(Context context) {
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);//音频输入源
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//设置输出格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(2);
            recorder.setAudioSamplingRate(16000);
            fileName = buildFileName();
            filePath = PathManager.getInstance().getAudioDir() + fileName;
            file = new File(filePath);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            startTime = new Date().getTime();
            recording = true;
            notifyStart();
            // A new Handler per start binds to the calling thread's looper, and the first tick
            // fires one second after recording begins.
            handler = new Handler();
            handler.postDelayed(timerTask, 1000);
        } catch (Exception e) {
            e.printStackTrace();
            // The half-built recorder is released. A failure before recording is set leaves it
            // false, so stop ignores the attempt.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            notifyError("录音失败");
        }

    }

    public void setCallback(RecorderCallback callback) {
        this.callback = callback;
    }

    public interface RecorderCallback {
        void onStart();

        void onProgress(int millis);

        void onError(String error);

        void onSuccess(String uri,int duration);
    }
}
