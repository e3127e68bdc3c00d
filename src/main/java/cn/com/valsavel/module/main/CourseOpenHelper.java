/*
 * Opens a lesson by choosing among a playback screen, two one-way live screens and an interactive
 * live screen, based on the lesson's time status and live flags. open stores the context, listener
 * and lesson in fields, and every later step reads those fields. For one-way lessons, two HLS URLs
 * are probed at once; the shared counter and flags collect both results before one screen is
 * started. The interactive path with live type 0 logs into the SDK, then places a call, then
 * starts the screen. OpenListener reports readiness, errors and completion on the UI thread only
 * when the context is an Activity.
 */
package cn.com.valsavel.module.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.liveact.ActLiveActivity;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.LiveMode;
import cn.com.valsavel.module.liveact.bean.MainVideoInfo;
import cn.com.valsavel.module.livenoact.NoactLiveXyActivity;
import cn.com.valsavel.module.livenoact.NoactLiveZgActivity;
import cn.com.valsavel.module.main.bean.LessionBean;
import cn.com.valsavel.module.main.bean.PlaybackBean;
import cn.com.valsavel.module.playback.CoursePlayBackActivity;
import cn.com.valsavel.module.video.bean.PlaybackVideoBean;
import cn.com.valsavel.module.video.bean.VideoDefnBean;
import cn.com.valsavel.third.umeng.UmengEventReporter;
import cn.com.valsavel.third.xy.sdk.NemoSdkManager;
import cn.com.valsavel.util.StringUtils;
import com.pelnevo.common.ui.dialog.DialogUtils;
import com.pelnevo.common.utils.LogUtils;

import com.valvirex.sdk.otf.ConnectNemoCallback;
import com.valvirex.sdk.otf.LoginResponseData;
import com.valvirex.sdk.otf.MakeCallResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CourseOpenHelper {

    /**
     * Set on every open call; all private methods return early or dereference this, so they assume
     * open ran first.
     */
    private LessionBean lessonBean;
    private Context context;
    private OpenListener listener;

    private Handler handler;
    /**
     * Counts finished HLS probes in the current probeStreams round; launchNoactLive acts only when
     * it reaches 2.
     */
    private int requestCount = 0;
    /**
     * Both flags and requestCount are written by the two probe callbacks under this instance's
     * lock.
     */
    private boolean zegoHlsOk = false;
    private boolean xyHlsOk = false;

    /**
     * Each call returns a new helper, so probe counters and flags are never shared between
     * helpers.
     */
    public static CourseOpenHelper newInstance() {
        return new CourseOpenHelper();
    }


    private void showAlert(Context context, String message) {
        // The click listener does nothing; it exists only because the dialog helper asks for one.
        DialogUtils.showMessageDialogWithListener(context, context.getResources().getString(AppResourceIds.StringRes.alertTitle), message, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    private void joinXyMeeting(final LiveCallBean bean) {
        // Places the call with the meeting number and password already filled in by startNemoLive;
        // callbacks come from the SDK.
        NemoSdkManager.getInstance().makeCall(bean.meetNumber, bean.pwd, new MakeCallResponse() {
            @Override
            public void onCallFail(int reason, String message) {//呼叫失败
                notifyEnterFailed(message);
            }

            @Override
            public void onCallSuccess() {
                // The call succeeded, so the waiting state ends before the call and lesson beans
                // are handed to the live screen.
                notifyFinished(listener);
                Intent intent = new Intent(context, ActLiveActivity.class);
                intent.putExtra("callBean", bean);
                intent.putExtra("course_bean", lessonBean);
                context.startActivity(intent);
                UmengEventReporter.logEvent("livecourse_enter_click");
            }
        });
    }

    /**
     * Reports a failure only when a listener exists and the context is an Activity; otherwise the
     * failure is silent, including the event log.
     */
    private void notifyEnterFailed(final String message) {
        if (listener != null) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UmengEventReporter.logEvent("livecourse_failedenter_click");
                        listener.onError(message);
                    }
                });
            }
        }
    }


    /**
     * The callback runs on an OkHttp worker thread, except an empty URL, which fails at once on
     * the caller's thread with the message "empty".
     */
    public static void probeUrl(final String url, final HlsCallback callback) {
        if (StringUtils.isEmpty(url)) {
            callback.onFailure(url, "empty");
            return;
        }

        // Short timeouts and no retry keep a dead stream from holding up the decision for long.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .build();
        Request request = new Request.Builder().url(url).get().build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(url, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only status 200 counts as success; for example 204 or 302 is reported as
                    // failure with a message such as "204 No Content".
                    if (response != null && response.code() == 200) {
                        callback.onSuccess(url);
                    } else {
                        callback.onFailure(url, response == null ? null : response.code() + " " + response.message());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure(url, e.getMessage());
                } finally {
                    // The response is closed in every branch, including when the callback throws.
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
    }


    public static boolean hasPlaybackVideos(LessionBean bean) {
        // False for a null or empty video list; a null bean throws.
        return bean.getVideo_list() != null && bean.getVideo_list().size() != 0;
    }

    private void startPlayback() {
        if (lessonBean == null) return;

        PlaybackVideoBean videoBean = new PlaybackVideoBean();
        videoBean.setTitle(lessonBean.getName());
        List<VideoDefnBean> videoDefnBeanList = new ArrayList<>();
        // Keeps only entries whose definition is 360p, 480p or 720p, each labelled from a string
        // resource; for example a list of 360p and 1080p yields one entry.
        for (PlaybackBean playbackBean : lessonBean.getVideo_list()) {
            VideoDefnBean bean = new VideoDefnBean();
            bean.setDefinition(playbackBean.getDefinition());
            bean.setPlay_url(playbackBean.getVideo_url());
            if ("360p".equals(bean.getDefinition())) {
                bean.setName(context.getString(AppResourceIds.StringRes.definition360p));
            } else if ("480p".equals(bean.getDefinition())) {
                bean.setName(context.getString(AppResourceIds.StringRes.definition480p));
            } else if ("720p".equals(bean.getDefinition())) {
                bean.setName(context.getString(AppResourceIds.StringRes.definition720p));
            } else {
                continue;
            }
            videoDefnBeanList.add(bean);
        }
        videoBean.setVideoList(videoDefnBeanList);
        Intent intent = new Intent(context, CoursePlayBackActivity.class);
        intent.putExtra("playback_bean", videoBean);
        context.startActivity(intent);
    }


    public static boolean isLessonOver(LessionBean bean) {
        // Status 3 means the lesson has ended; open applies the same test itself.
        return bean.getTimeStatus() == 3;
    }

    /**
     * 入口检测
     */
    private void dispatchLive() {
        if (lessonBean == null) return;
        // Non-interactive lessons are probed as streams; interactive ones go by live type, and any
        // type other than 0 or 1 does nothing, so no listener call is made.
        if (!lessonBean.isIs_interactive()) {
            probeStreams();
        } else {
            if (lessonBean.getLiveType() == 0) {
                startNemoLive();
            } else if (lessonBean.getLiveType() == 1) {
                startLiveRoom();
            }
        }
    }

    private void probeStreams() {
        if (lessonBean == null) return;

        // The listener enters its waiting state before the probes start; the delayed task below
        // ends it after 3000 ms even if a probe is still running.
        notifyReady(context, listener);

        // Created once, lazily, on the calling thread, which must have a Looper.
        if (handler == null) handler = new Handler();
        LogUtils.info("CourseOpenHelper", "开始检测大直播Hls========");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyFinished(listener);
            }
        }, 3000);
        // The counters are reset before either probe starts, so results from an earlier round
        // cannot be counted again.
        requestCount = 0;
        xyHlsOk = false;
        zegoHlsOk = false;
        probeUrl(lessonBean.getHls(), new HlsCallback() {
            @Override
            public void onSuccess(String url) {
                //检测成功
                LogUtils.error("CourseOpenHelper", "小鱼 Hls请求200，Hls==" + url);
                // The lock makes the increment and the check in launchNoactLive atomic, so exactly
                // one of the two callbacks sees the count reach 2.
                synchronized (CourseOpenHelper.this) {
                    CourseOpenHelper.this.requestCount += 1;
                    CourseOpenHelper.this.xyHlsOk = true;
                    launchNoactLive();
                }
            }

            @Override
            public void onFailure(String url,String message) {
                //检测失败
                LogUtils.error("CourseOpenHelper", "小鱼 Hls请求失败，msg==" + message + ", Hls==" + url);
                synchronized (CourseOpenHelper.this) {
                    CourseOpenHelper.this.requestCount += 1;
                    CourseOpenHelper.this.xyHlsOk = false;
                    launchNoactLive();
                }
            }
        });
        // The second URL is built from a base-URL resource and the lesson id; for id 42 it ends in
        // live/42_540P/playlist.m3u8.
        probeUrl(context.getString(AppResourceIds.StringRes.zego_hls_base_url) + "live/" + lessonBean.getId() + "_540P/playlist.m3u8", new HlsCallback() {
            @Override
            public void onSuccess(String url) {
                //检测成功
                LogUtils.error("CourseOpenHelper", "zego Hls请求200，Hls==" + url);
                synchronized (CourseOpenHelper.this) {
                    CourseOpenHelper.this.requestCount += 1;
                    CourseOpenHelper.this.zegoHlsOk = true;
                    launchNoactLive();
                }
            }

            @Override
            public void onFailure(String url,String message) {
                //检测失败
                LogUtils.error("CourseOpenHelper", "zego Hls请求失败，msg==" + message + ", Hls==" + url);
                synchronized (CourseOpenHelper.this) {
                    CourseOpenHelper.this.requestCount += 1;
                    CourseOpenHelper.this.zegoHlsOk = false;
                    launchNoactLive();
                }
            }
        });
    }

    private void launchNoactLive() {
        // The first probe to finish returns here; only the second one goes on to choose a screen.
        if (requestCount != 2) return;
        //得到两条分支检测的最终结果=======
        if (handler != null) {
            handler.removeMessages(0);
        }
        // Runs on an OkHttp worker thread while holding the helper's lock, from whichever probe
        // callback finished second.
        notifyFinished(listener);

        Intent intent;
        // The second screen is chosen only when its stream answered and the lesson's own HLS did
        // not; both succeeding, or both failing, opens the first screen.
        if (zegoHlsOk && !xyHlsOk) {
            intent = new Intent(context, NoactLiveZgActivity.class);
        } else {
            intent = new Intent(context, NoactLiveXyActivity.class);
        }
        intent.putExtra("bean", lessonBean);
        context.startActivity(intent);
    }

    private void startLiveRoom() {
        if (lessonBean == null) return;

        // No notifyReady is sent on this path; the screen starts at once with no SDK login or
        // call.
        notifyFinished(listener);
        Intent intent = new Intent(context, ActLiveActivity.class);
        LiveCallBean bean = new LiveCallBean();
        bean.liveType = 1;
        bean.pwd = "111111";
        bean.lessionId = lessonBean.getId();
        bean.lessionName = lessonBean.getName();
        MainVideoInfo info = new MainVideoInfo();
        // The call numbers are turned into strings and stored as the main images.
        info.setMainImage(lessonBean.getCall_number() + "");
        info.setTeacherMainImage(lessonBean.getTeacher_call_number() + "");
        bean.setMainVideoInfo(info);
        // This replaces the fixed password set a few lines above.
        bean.pwd = lessonBean.getMeeting_room_password();
        // The player id comes from the session, while the path for live type 0 takes it from the
        // SDK login response.
        bean.playerId = UserSession.getInstance().getUserId();
        intent.putExtra("callBean", bean);
        intent.putExtra("course_bean", lessonBean);
        context.startActivity(intent);
        UmengEventReporter.logEvent("livecourse_enter_click");
    }

    private void startNemoLive() {
        if (lessonBean == null) return;

        // Numeric call numbers and the user id are turned into strings by appending an empty
        // string.
        final String teacherCallNumber = lessonBean.getTeacher_call_number() + "";
        final String cid = lessonBean.getCall_number() + "";
        final String lessonName = lessonBean.getName();
        final String lessionId = lessonBean.getId();
        final String realName = UserSession.getDisplayName();
        final String playerId = UserSession.getInstance().getUserId() + "";
        // Signals waiting before the login and call, which end in notifyFinished on success or
        // notifyEnterFailed on failure.
        notifyReady(context, listener);
        final LiveCallBean bean = new LiveCallBean();
        bean.liveType = 0;
        bean.meetNumber = lessonBean.getMeeting_room_number();
        bean.pwd = "111111";
        bean.lessionId = lessionId;
        bean.lessionName = lessonName;
        MainVideoInfo info = new MainVideoInfo();
        info.setMainImage(lessonBean.getCall_number() + "");
        info.setTeacherMainImage(lessonBean.getTeacher_call_number() + "");
        bean.setMainVideoInfo(info);
        // The meeting-room password replaces the fixed value set above.
        bean.pwd = lessonBean.getMeeting_room_password();
        // A positive live room id selects LIVEROOM mode; zero or negative selects HOME.
        bean.liveMode = lessonBean.getLive_room_id() > 0 ? LiveMode.LIVEROOM : LiveMode.HOME;

        // 昵称中的特殊字符替换为下划线
        String nickName = realName.replace(";", "_")
                .replace(",", "_")
                .replace(":", "_")
                .replace("=", "_")
                .replace("-", "_")
                .replace("(", "_")
                .replace(")", "_")
                .replace("[", "_")
                .replace("]", "_")
                .replace("{", "_")
                .replace("}", "_")
                .replace("@", "_")
                .replace("#", "_")
                .replace("*", "_")
                .replace("\\", "_")
                .replace("\r", "_")
                .replace("\n", "_")
                .replace("\t", "_");


        // On success the SDK-assigned user id replaces the player id in the call bean before the
        // meeting is joined.
        NemoSdkManager.getInstance().loginExternalAccount(nickName, playerId, new ConnectNemoCallback() {
            @Override
            public void onSuccess(LoginResponseData data, boolean replay) {
                bean.playerId = data.getUserId();
                joinXyMeeting(bean);
            }

            @Override
            public void onFailed(int errorCode) {//登录失败
                notifyEnterFailed(context.getString(AppResourceIds.StringRes.loginFailedTip));
            }

            @Override
            public void onNetworkTopologyDetectionFinished(LoginResponseData data) {

            }
        });
    }


    /**
     * Status 3 leads to playback or a notice that none exists; 0 or 1 starts the live path; any
     * other status shows the not-open notice.
     */
    public void open(Context context, LessionBean lessonBean, OpenListener listener) {
        this.context = context;
        this.listener = listener;
        this.lessonBean = lessonBean;
        String message;
        if (lessonBean.getTimeStatus() == 3) {
            if (!hasPlaybackVideos(lessonBean)) {
                message = this.context.getString(AppResourceIds.StringRes.noPlaybackTip);
                showAlert(this.context, message);
            } else {
                startPlayback();
            }
        } else if (lessonBean.getTimeStatus() == 0 || lessonBean.getTimeStatus() == 1) {
            //开始上课
            dispatchLive();
        } else {
            message = this.context.getResources().getString(AppResourceIds.StringRes.lessonNotOpenTip);
            showAlert(this.context, message);
        }
    }

    /**
     * Unlike notifyFinished, this uses the context passed in rather than the field.
     */
    public void notifyReady(final Context context, final OpenListener listener) {
        if (listener != null) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReady();
                    }
                });
            }
        }
    }

    /**
     * Uses the stored context field, so it only posts when open was given an Activity.
     */
    public void notifyFinished(final OpenListener listener) {
        if (listener != null) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinished();
                    }
                });
            }
        }
    }


    /**
     * A class with empty defaults rather than an interface, so callers override only the outcome
     * they need.
     */
    public static class HlsCallback {
        public void onSuccess(String url) {
        }

        public void onFailure(String url,String message) {
        }
    }

    /**
     * onReady marks the start of a wait, onFinished its end, and onError carries a message for a
     * failed login or call.
     */
    public interface OpenListener {
        void onReady();

        void onError(String message);

        void onFinished();
    }

}
