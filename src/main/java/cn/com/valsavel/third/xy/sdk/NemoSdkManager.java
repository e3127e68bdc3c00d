/*
 * Wraps the NemoSDK singleton behind a lazily created singleton of its own. init builds the SDK
 * Settings with a transmit resolution cap, initialises the SDK and registers one listener. That
 * listener moves each event it handles onto the Android main thread with an RxJava Observable,
 * then forwards it to whatever SdkCallback is stored at delivery time, skipping it when none is
 * set. Login and call requests wrap the caller's callbacks with null checks. hangUp clears the SDK
 * listener, so init or setSdkCallback must run again before events are forwarded for a new call.
 */
package cn.com.valsavel.third.xy.sdk;

import android.content.Context;
import android.log.L;
import android.util.Log;

import com.valvirex.sdk.model.AICaptionInfo;
import com.valvirex.sdk.model.AIParam;
import com.valvirex.sdk.otf.ConnectNemoCallback;
import com.valvirex.sdk.otf.LayoutPolicy;
import com.valvirex.sdk.otf.LoginResponseData;
import com.valvirex.sdk.otf.MakeCallResponse;
import com.valvirex.sdk.otf.NemoSDK;
import com.valvirex.sdk.otf.NemoSDKListener;
import com.valvirex.sdk.otf.Roster;
import com.valvirex.sdk.otf.RosterWrapper;
import com.valvirex.sdk.otf.Settings;
import com.valvirex.sdk.otf.Speaker;
import com.valvirex.sdk.otf.VideoInfo;
import com.valvirex.sdk.otf.WhiteboardChangeListener;
import com.pelnevo.common.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class NemoSdkManager {
    /**
     * Created by the first getInstance call and returned to every later caller.
     */
    private static NemoSdkManager instance;

    /**
     * Read inside each main-thread consumer rather than captured when the SDK event arrives, so an
     * event goes to the callback stored when it reaches the main thread; while it is null, events
     * are dropped after logging.
     */
    private SdkCallback sdkCallback;
    /**
     * Kept after init; holds the application id and the transmit resolution cap that were passed
     * to the SDK.
     */
    private Settings settings;

    private NemoSdkManager() {
    }

    public static NemoSdkManager getInstance() {
        if (instance == null) {
            instance = new NemoSdkManager();
        }
        return instance;
    }


    /**
     * Static, so it logs out without an instance; the registered listener and the stored callback
     * are left untouched.
     */
    public static void logout() {

        LogUtils.error("xyLiveTag","xySDK logout====");
        NemoSDK.getInstance().logout();

    }

    /**
     * Setting a listener replaces the one set before, so calling this from both init and
     * setSdkCallback still leaves one listener.
     */
    private void registerNemoListener() {
        // Every forwarding handler below follows one pattern: log, wrap a value in Observable.just
        // to switch to the main thread, then call sdkCallback if it is non-null. Handlers with
        // empty bodies drop their events.
        NemoSDK.getInstance().setNemoSDKListener(new NemoSDKListener() {
            @Override
            public void onIMNotification(int imCmdCode, String msgData, String extendData) {
            }

            @Override
            public void onSpeakerChanged(List<Speaker> speakers) {
            }

            @Override
            public void onCaptionNotification(String type, String name, String text, String language) {
            }

            @Override
            public void onCallInvite(CallState callState, int reason, String sipNumber, String meetingNo) {
            }

            @Override
            public void onKickOut(int code, int reason) {
                // Code and reason only reach the log; the callback receives no arguments.
                LogUtils.errorFormat("XyLiveSDK", "onKickOut==code:%d , reason:%d ", code, reason);

                // The reason is carried across the thread switch, but the consumer ignores it and
                // only signals the kick-out.
                Observable.just(reason).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        if (sdkCallback != null) {
                            sdkCallback.onKickedOut();
                        }
                    }
                });

            }


            @Override
            public void onAiFace(AIParam aiParam, boolean isOpt) {
            }

            @Override
            public void onAiCaption(AICaptionInfo aiCaptionInfo) {
            }

            @Override
            public void onRecordStatusNotification(int recordStatus, boolean isRecordFinished, String errorMessage) {
            }

            @Override
            public void onNetworkIndicatorLevel(int level) {
            }

            @Override
            public void onDualStreamStateChange(final NemoSDKListener.NemoDualState state, String contentReceiverDeviceId, final int partId) {

                L.i("XyLiveSDK", "onDualStreamStateChange 共享 state: " + state +  " type: " + partId);

                // The emitted 0 carries no meaning and is passed through unused; partId and state
                // are captured from the handler's parameters. Any error thrown downstream goes to
                // logDualStreamError rather than RxJava's global error handler.
                Observable.just(0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> handleDualStreamState(partId, state,integer), e -> logDualStreamError(e));
            }

            // 3: 双流开启，0: 双流关闭
            private void handleDualStreamState(int partId, NemoDualState state,Integer integer) throws Exception {
                // Any partId other than 3 or 0 is ignored, and the state object is forwarded
                // unchanged in both cases.
                if (partId == 3) {
                    if (sdkCallback != null) {
                        sdkCallback.onDualStreamOpened(state);
                    }

                } else if (partId == 0) {
                    if (sdkCallback != null) {
                        sdkCallback.onDualStreamClosed(state);
                    }
                }
            }


            private void logDualStreamError(Throwable e) throws Exception {
                L.e("XyLiveSDK", "dual stream got an error: " + e.getMessage());
            }

            @Override
            public void onVideoStatusChange(int status) {
                L.i("XyLiveSDK", "onVideoStatusChange called. videoStatus=" + status);
                Observable.just(status).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                    }
                });

            }

            @Override
            public void onVideoDataSourceChange(final List<VideoInfo> remoteVideos, boolean isFrontCamera) {
                // The list is copied on the main thread into a fresh ArrayList, so the callback
                // can keep or change its copy without touching the list the SDK passed in.
                Observable.just(remoteVideos).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<VideoInfo>>() {
                    @Override
                    public void accept( List<VideoInfo> videoInfos) {
                        ArrayList<VideoInfo> videos = new ArrayList<>();
                        videos.addAll(remoteVideos);
                        if (sdkCallback != null) {
                            sdkCallback.onVideoSourcesChanged(videos);
                        }
                    }
                });
            }



            @Override
            public void onRosterChange(RosterWrapper rosterWrapper) {
                // RxJava 2's Observable.just rejects null items, so this return also keeps the
                // thread hop below from failing on a null wrapper.
                if (rosterWrapper == null)
                    return;

                Observable.just(rosterWrapper).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Consumer<RosterWrapper>() {
                            @Override
                            public void accept(RosterWrapper rosterWrapper) throws Exception {

                                if (sdkCallback != null) {
                                    // The roster list is passed on as getRosters returns it;
                                    // unlike the video list, no copy is made here.
                                    sdkCallback.onRosterChanged(rosterWrapper.getRosters());
                                }
                            }
                        }
                );

            }

            @Override
            public void onCallStateChange(final CallState callState, final String reason) {

                Log.i("XyLiveSDK", "onCallStateChangeNemoSdk state==" + callState + "=reason==" + reason);


                // subscribeOn(io) moves the emission of this single item off the calling thread,
                // and observeOn then delivers it on the main thread. There only CONNECTED and
                // DISCONNECTED reach the callback; every other state is dropped.
                Observable.just(callState)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CallState>() {
                            @Override
                            public void accept(CallState callState) {
                                switch (callState) {
                                    case CONNECTED: {
                                        if (sdkCallback != null) {
                                            sdkCallback.onCallConnected();
                                        }
                                        break;
                                    }
                                    case DISCONNECTED: {
                                        if (sdkCallback != null) {
                                            // reason is captured from the outer parameter, since
                                            // only the state travels through the Observable.
                                            sdkCallback.onCallDisconnected(reason);
                                        }
                                        break;
                                    }
                                    default:
                                }
                            }
                        });

            }

            @Override
            public void onCallReceive(String number, String keyId, int activation) {
            }

            @Override
            public void onConfMgmtStateChanged(int callIndex, final String operation, boolean muted, String role) {

                // The muted flag appears only in this log line; callIndex and operation are what
                // the callback receives.
                LogUtils.errorFormat("XyLiveSDK", "onConfMgmtStateChanged==callIndex:%d , operation:%s ,isMuteDisable:%s", callIndex, operation, muted);


                Observable.just(operation).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (sdkCallback != null) {
                            sdkCallback.onConfMgmtChanged(callIndex, operation);
                        }
                    }
                });
            }
        });

    }

    public void setOrientation(int orientation) {
        NemoSDK.getInstance().setOrientation(orientation);
    }


    /**
     * Creates the Settings, hands them with the context to NemoSDK.init, and only then registers
     * the listener.
     */
    public void init(Context context) {
        settings = new Settings("YOUR_XY_APP_ID");
        settings.setVideoMaxResolutionTx("640_360");

        NemoSDK.getInstance().init(context, settings);

        registerNemoListener();

    }

    /**
     * Registers the listener again before storing the callback, which restores event forwarding
     * after hangUp has cleared the listener. Because the consumers read the field when they run,
     * replacing the callback later redirects events without registering again.
     */
    public void setSdkCallback(SdkCallback _sdkCallback) {

        registerNemoListener();

        this.sdkCallback=_sdkCallback;
    }

    public void setLayoutBuilder(LayoutPolicy.LayoutBuilder layoutBuilder) {
        NemoSDK.getInstance().setLayoutBuilder(layoutBuilder);
    }


    /**
     * Forwards only success and failure to the caller's callback, skipping it when null; the
     * network topology detection result is not passed on.
     */
    public void loginExternalAccount(String deviceId, String token, final ConnectNemoCallback connectNemoCallback) {

        NemoSDK.getInstance().loginExternalAccount(deviceId, token, new ConnectNemoCallback() {
            @Override
            public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {

            }

            @Override
            public void onSuccess(LoginResponseData loginResponseData, boolean isUpdated) {
                if (connectNemoCallback != null) {
                    connectNemoCallback.onSuccess(loginResponseData, isUpdated);
                }
            }

            @Override
            public void onFailed(int errCode) {
                if (connectNemoCallback != null) {
                    connectNemoCallback.onFailed(errCode);
                }
            }
        });
    }

    /**
     * Uses the same wrapping as login: both outcomes are forwarded only when makeCallResponse is
     * non-null. Unlike the listener events, these results are not moved to the main thread here.
     */
    public void makeCall(String deviceId, String callNumber, final MakeCallResponse makeCallResponse) {
        NemoSDK.getInstance().makeCall(deviceId, callNumber, new MakeCallResponse() {
            @Override
            public void onCallSuccess() {
                if (makeCallResponse != null) {
                    makeCallResponse.onCallSuccess();
                }
            }

            @Override
            public void onCallFail(int errCode, String message) {
                if (makeCallResponse != null) {
                    makeCallResponse.onCallFail(errCode, message);
                }
            }
        });
    }

    public void queryRecording(String callNumber, boolean isRevoke2) {
        NemoSDK.getInstance().getRecordingUri(callNumber);
    }

    public void setVideoMute(boolean isMute) {
        NemoSDK.getInstance().setVideoMute(isMute);
    }

    public void enableMic(boolean isMute, boolean isVideoCall) {
        NemoSDK.getInstance().enableMic(isMute, isVideoCall);
    }

    /**
     * Ends the call, then releases layout and camera, and finally sets the SDK listener to null.
     * sdkCallback itself stays set, but no listener events are forwarded until init or
     * setSdkCallback registers the listener again.
     */
    public void hangUp() {

        LogUtils.info("xyLiveTag", "xySDK hangup");

        NemoSDK.getInstance().hangup();
        NemoSDK.getInstance().releaseLayout();
        NemoSDK.getInstance().releaseCamera();
        NemoSDK.getInstance().setNemoSDKListener(null);
    }

    public void setSpeakerMute(boolean isMuted) {
        NemoSDK.getInstance().setSpeakerMute(isMuted);
    }

    public boolean isMicMuted() {
        return NemoSDK.getInstance().isMicMuted();
    }


    /**
     * Base class with empty handlers, so callers override only the events they need; every method
     * is invoked from the listener's main-thread consumers.
     */
    public static class SdkCallback {



        public void onDualStreamOpened(NemoSDKListener.NemoDualState mNemoDualState) {

        }


        public void onDualStreamClosed(NemoSDKListener.NemoDualState mNemoDualState) {

        }

        public void onKickedOut() {

        }

        public void onVideoSourcesChanged(List<VideoInfo> videoInfos) {

        }

        public void onRosterChanged(ArrayList<Roster> rosters) {

        }

        public void onCallDisconnected(String reason) {

        }

        public void onConfMgmtChanged(int callIndex, String operation) {

        }

        public void onCallConnected() {

        }
    }


    /**
     * Same pattern as SdkCallback for whiteboard events; whiteboardChangeListener calls each
     * method on the main thread.
     */
    public static class WhiteboardCallback {

        public void onWhiteboardStart() {
        }

        public void onWhiteboardMessage(String message) {
        }

        public void onWhiteboardMessages(ArrayList<String> messages) {
        }

        public void onWhiteboardStop() {
        }
    }

    /**
     * While this is null, whiteboard events are dropped once they reach the main thread.
     */
    private WhiteboardCallback whiteboardCallback;

    /**
     * Each handler emits a meaningless 0 just to switch to the main thread, captures its argument
     * from the enclosing method, and checks whiteboardCallback there, at delivery time.
     */
    private WhiteboardChangeListener whiteboardChangeListener = new WhiteboardChangeListener() {
        @Override
        public void onWhiteboardMessage(final String s) {

            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            if (whiteboardCallback != null) {
                                whiteboardCallback.onWhiteboardMessage(s);
                            }
                        }
                    });
        }

        @Override
        public void onWhiteboardMessages(final ArrayList<String> messages) {

            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            if (whiteboardCallback != null) {
                                // The batch is copied into a new list before delivery, so the
                                // callback does not hold the list the listener received.
                                ArrayList<String> newMessages = new ArrayList<String>();
                                newMessages.addAll(messages);
                                whiteboardCallback.onWhiteboardMessages(newMessages);
                            }
                        }
                    });

        }

        @Override
        public void onWhiteboardStart() {
            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {

                                    L.i("XyLiveSDK", "onWhiteboardStart");

                                    if (whiteboardCallback != null) {
                                        whiteboardCallback.onWhiteboardStart();
                                    }
                                }
                            }
                    );
        }

        @Override
        public void onWhiteboardStop() {
            Observable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {
                                    if (whiteboardCallback != null) {
                                        whiteboardCallback.onWhiteboardStop();
                                    }
                                }
                            }
                    );

        }
    };
}
