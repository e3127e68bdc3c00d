/*
 * Keeps a live video screen's tiles in step with a Zego stream list and engine callbacks: one
 * local tile, two main slots for the primary device stream and the content share, and a row of
 * thumbnail slots. Engine callbacks (camera, mic, pull and push state) find the affected bean by
 * stream id, update its video info and tell the view which slot to redraw. Stream-list callbacks
 * fill or remove thumbnail streams and reassign the two main slots. The thumbnail list is handed
 * to an OnStageManager, whose listener moves or inserts the on-stage bean at index 0 and whose
 * state decides which beans may be removed. Streams that do not fit in a thumbnail slot are pulled
 * as audio only.
 */
package cn.com.valsavel.module.liveact.ui.video;

import android.os.Handler;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.liveact.TrophyManager;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.LiveMode;
import cn.com.valsavel.module.liveact.bean.LiveType;
import cn.com.valsavel.module.liveact.bean.ZgLiveBean;
import cn.com.valsavel.module.liveact.ui.control.OnStageManager;
import cn.com.valsavel.third.xy.sdk.RosterIdUtils;
import cn.com.valsavel.third.xy.sdk.ZegoStreamUtils;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.third.zego.ZegoStreamList;
import cn.com.valsavel.third.zego.bean.ZgVideoInfo;
import cn.com.valsavel.third.zego.bean.ZgVideoState;
import cn.com.valsavel.third.zego.cmd.LiveCmdCommonBean;
import cn.com.valsavel.third.zego.cmd.LiveCmdSpeakBean;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.cmd.bean.resp.OnStagePersonBean;
import com.pelnevo.common.utils.LogUtils;

import im.zego.zegoexpress.constants.ZegoViewMode;

import java.util.ArrayList;
import java.util.List;

public class LiveVideoPresenter2 implements VideoThumbContract.Presenter {
    public static int homeThumbCount = 3;
    public static int classThumbCount = 4;
    /**
     * Static, so every constructor call overwrites it for all instances: HOME mode gives
     * homeThumbCount (3), any other mode gives classThumbCount (4).
     */
    public static int thumbCount = 3;//小图数量（流数量）
    /**
     * Replaced by the constructor with the call bean's mode; only HOME mode lets primary device
     * streams reach the main slots.
     */
    private LiveMode liveMode = LiveMode.HOME;
    private LiveCallBean liveCallBean;
    private VideoThumbContract.ThumbItemListener view;
    private ZegoStreamList streamList;
    /**
     * Set only from stream-list callbacks in HOME mode; null means no primary device stream, which
     * hasMainVideo relies on.
     */
    private ZgVideoInfo mainVideoInfo;//主设备
    /**
     * First main slot. Its identity is compared with == in notifyBeanChanged, so it is filled by
     * replacing its video info and never by swapping in a new bean.
     */
    private ZgLiveBean mainBean;//主设备Bean对象
    /**
     * Null when no content share is active; hasContentShare relies on this.
     */
    private ZgVideoInfo contentShareVideo;//共享流
    /**
     * Second main slot. Like mainBean, it keeps the same object and only its video info changes.
     */
    private ZgLiveBean secondMainBean;//第二主画面Bean对象

    /**
     * May hold empty placeholder beans. fillThumbSlots pads it up to thumbCount, and the add paths
     * trim it back when it grows past thumbCount.
     */
    private List<ZgLiveBean> thumbBeans;//小图列表
    /**
     * Built once from the user session. The engine push-state callback and the mic and camera
     * setters update it, and findBeanByStreamId never searches it.
     */
    private ZgLiveBean localBean;//本地Bean对象
    /**
     * Runnables posted through this handler carry what 0, so removeMessages(0) also drops a
     * pending fillThumbsRunnable.
     */
    private Handler handler = new Handler();

    public TrophyManager trophyManager;//奖杯
    private OnStageManager liveControl;//上台流程


    /**
     * Registered in enterRoom. Each state callback passes the engine's user id to
     * findBeanByStreamId, so a tile only reacts when its stream id equals that user id.
     */
    private ZegoEngineHelper.OnEventListener zegoListener = new ZegoEngineHelper.OnEventListener() {

        @Override
        public void onCameraChanged(String userID, boolean open) {
            super.onCameraChanged(userID, open);
            // The stream list is updated whether or not a tile shows this user, so state is
            // already correct when the stream later enters a slot.
            streamList.onCameraChanged(userID, open);
            ZgLiveBean liveBean = findBeanByStreamId(userID);
            if (liveBean != null && !liveBean.isEmpty()) {
                liveBean.getVideoInfo().setVideoMute(!open);
                notifyBeanChanged(liveBean);
            }
            // Only relevant when someone other than the local user is on stage and that person is
            // the user in this event.
            if (liveControl.isOtherOnStage() && liveControl.getOnStageId().equals(userID)) {
                liveControl.notifyOnStageChanged();
            }
        }

        @Override
        public void onConnected() {
            super.onConnected();
            view.clear();
        }

        @Override
        public void onMicChanged(String userID, boolean open) {
            streamList.onMicChanged(userID, open);
            ZgLiveBean liveBean = findBeanByStreamId(userID);
            if (liveBean != null && !liveBean.isEmpty()) {
                liveBean.getVideoInfo().setAudioMute(!open);
                notifyBeanChanged(liveBean);
            }
            if (liveControl.isOtherOnStage() && liveControl.getOnStageId().equals(userID)) {
                liveControl.notifyOnStageChanged();
            }
        }


        @Override
        public void onPullStreamState(final ZgVideoState pullState, final String userID) {
            // Same pattern as the camera and mic callbacks: look up the tile first, then update
            // the stream list.
            ZgLiveBean zgLiveBean = findBeanByStreamId(userID);
            if (zgLiveBean != null && !zgLiveBean.isEmpty()) {
                ZgVideoState oldState = zgLiveBean.getVideoInfo().getVideoState();
                zgLiveBean.getVideoInfo().setVideoState(pullState);
                // && binds tighter than ||, so a redraw happens for any non-success state or on
                // the first switch to success. For example, success followed by success is
                // skipped, and failure followed by success redraws once.
                if (pullState != ZgVideoState.RECEIVED_SUCCESS
                        || oldState != ZgVideoState.RECEIVED_SUCCESS && pullState == ZgVideoState.RECEIVED_SUCCESS) {
                    notifyBeanChanged(zgLiveBean);
                }
            }
            streamList.onPullStreamResult(userID, pullState);

            if (liveControl.isOtherOnStage() && liveControl.getOnStageId().equals(userID)) {
                liveControl.notifyOnStageChanged();
            }
        }


        @Override
        public void onPushStreamState(final ZgVideoState pushState, final String userID) {
            // Push state always belongs to the local tile; userID is used only for the on-stage
            // check below.
            ZgVideoState oldState = localBean.getVideoInfo().getVideoState();
            localBean.getVideoInfo().setVideoState(pushState);
            // Uses the same filter as pull state: repeated success reports do not redraw the local
            // tile.
            if (pushState != ZgVideoState.RECEIVED_SUCCESS
                    || oldState != ZgVideoState.RECEIVED_SUCCESS && pushState == ZgVideoState.RECEIVED_SUCCESS) {
                view.containsItem(localBean);
            }
            if (liveControl.isOtherOnStage() && liveControl.getOnStageId().equals(userID)) {
                liveControl.notifyOnStageChanged();
            }
        }

        @Override
        public void onDisconnect(int errorCode, String roomID) {
            super.onDisconnect(errorCode, roomID);
            // The disconnected room id is passed to the view as its title; errorCode is not used
            // here.
            view.setTitle(roomID);
        }

        @Override
        public void onRecvCustomCommand(LiveCmdCommonBean bean) {
            // Custom commands are only acted on when they are speak commands aimed at the local
            // user.
            handleSpeakCommand(bean);
        }
    };

    private ZegoStreamList.OnEventListener streamListListener = new ZegoStreamList.OnEventListener() {

        @Override
        public void onMainVideoAdd(ZgVideoInfo videoInfo) {
            LogUtils.debug("zgLiveTag", "RosterList onMainAdd===" + videoInfo);
            // Outside HOME mode the primary device stream is ignored, so mainVideoInfo stays null
            // and only a content share can reach the main slots.
            if (liveMode == LiveMode.HOME) {
                setMainVideo(videoInfo);
            }
        }

        @Override
        public void onMainVideoDelete(ZgVideoInfo videoInfo) {
            LogUtils.debug("zgLiveTag", "RosterList onMainDelete===" + videoInfo);
            if (liveMode == LiveMode.HOME) {
                setMainVideo(null);
            }
        }

        @Override
        public void onContentSharedAdd(ZgVideoInfo videoInfo) {
            LogUtils.debug("zgLiveTag", "RosterList onContentSharedAdd===" + videoInfo);
            // Content share is honoured in every mode.
            setContentShareVideo(videoInfo);
        }

        @Override
        public void onContentSharedDelete(ZgVideoInfo videoInfo) {
            LogUtils.debug("zgLiveTag", "RosterList onContentSharedDelete===" + videoInfo);
            setContentShareVideo(null);
        }

        @Override
        public void onAdded(List<String> addedIds) {
            // Fetches more streams only when a slot is free. For example, with thumbCount 3 and
            // two filled slots, refreshThumbList asks for one more; otherwise the new streams only
            // get their audio pulled.
            if (getThumbStreamIds().size() < thumbCount) {
                refreshThumbList();
            } else {
                LogUtils.info("zgLiveTag", "RosterList onAdded===no need fresh");
                pullAudioStreams();
            }
            // The view is given the full thumbnail-list size from the stream list, not the number
            // of filled slots.
            view.setSelected(streamList.getThumbListSize());
        }

        @Override
        public void onDelete(List<String> deletedIds) {
            // Tiles for the deleted streams are removed first, so the filled count below already
            // excludes them.
            removeStreams(deletedIds);
            if (getThumbStreamIds().size() < thumbCount) {
                refreshThumbList();
            } else {
                LogUtils.info("zgLiveTag", "RosterList onDelete===no need fresh");
            }
            view.setSelected(streamList.getThumbListSize());
        }
    };

    public LiveVideoPresenter2(LiveCallBean bean, VideoThumbContract.ThumbItemListener view) {
        this.view = view;
        liveCallBean = bean;
        liveMode = bean.liveMode;
        // thumbCount must be set before initState, because initState calls nothing that pads the
        // list but later padding depends on it.
        thumbCount = this.liveCallBean.liveMode == LiveMode.HOME ? homeThumbCount : classThumbCount;
        initState();

    }

    private ZgLiveBean createLocalBean() {
        long userId = UserSession.getInstance().getUserId();
        // The user id string serves as both the user id and the stream id, so engine callbacks
        // keyed by the local user id match this tile.
        ZgVideoInfo localVideoInfo = new ZgVideoInfo("" + userId, UserSession.getDisplayName(), "" + userId);
        // Both mutes start cleared, so the local tile is first drawn with audio and video on.
        localVideoInfo.setAudioMute(false);
        localVideoInfo.setVideoMute(false);

        ZgLiveBean localBean = new ZgLiveBean();
        localBean.setId("" + UserSession.getInstance().getUserId());
        localBean.setLocal(true);
        localBean.setPlayerId(localVideoInfo.getUserID());
        localBean.setVideoInfo(localVideoInfo);
        return localBean;
    }

    /**
     * Matches the deleted ids against bean ids, skipping empty id strings. Matches are collected
     * in a first pass because removeThumbBean shrinks thumbBeans, and removing inside the scan
     * would skip entries.
     */
    private void removeStreams(List<String> streamIdList) {
        List<ZgLiveBean> removeList = new ArrayList<>();
        List<ZgLiveBean> streams = thumbBeans;
        for (int j = 0; j < streams.size(); ++j) {
            ZgLiveBean bean = streams.get(j);
            boolean exists = false;
            for (int i = 0; i < streamIdList.size(); ++i) {
                if (!StringUtils.isEmpty(streamIdList.get(i)) && RosterIdUtils.isSameString(streamIdList.get(i), bean.getId())) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                removeList.add(bean);
            }
        }

        for (int i = 0; i < removeList.size(); ++i) {
            // The pull is stopped before the tile is removed. The tile itself stays if the view
            // refuses the removal in removeThumbAt.
            ZegoEngineHelper.getInstance().stopPullStream(removeList.get(i).getVideoInfo());
            removeThumbBean(removeList.get(i));
        }

        // Pads the list back with empty placeholders, so the thumbnail row keeps its size after
        // deletions.
        fillThumbSlots();
    }

    /**
     * 初始化成员
     */
    private void initState() {
        // The list and the local bean must exist before the OnStageManager is built, because both
        // are passed to its constructor.
        thumbBeans = new ArrayList<>();
        mainBean = new ZgLiveBean();
        secondMainBean = new ZgLiveBean();
        // Both main slots scale with aspect fit, so the video is never cropped.
        mainBean.setViewMode(ZegoViewMode.ASPECT_FIT);
        secondMainBean.setViewMode(ZegoViewMode.ASPECT_FIT);

        localBean = createLocalBean();

        liveControl = new OnStageManager(localBean, thumbBeans);
        trophyManager = new TrophyManager();
        trophyManager.init(liveCallBean.lessionId);
        // The stream list comes from the engine singleton. Its listener is replaced here, so only
        // the most recently built presenter receives its events.
        streamList = ZegoEngineHelper.getInstance().getZegoStreamList();
        // The main stream id is the low-resolution stream id derived from the lesson id.
        streamList.setMainStreamId(ZegoStreamUtils.toLowResStreamId(liveCallBean.lessionId));
        streamList.setOnEventListener(streamListListener);
        liveControl.setListener(controlListener);
        trophyManager.setListener(new TrophyManager.TrophyListener() {
            @Override
            public void onTrophiesUpdated() {
                refreshTrophies();
            }
        });
    }

    /**
     * The listener is added before login, so callbacks raised during login are not missed. The
     * local tile and padding are shown even when initSDK returns false and login is skipped.
     */
    public void enterRoom() {
        ZegoEngineHelper.getInstance().addOnEventListener(zegoListener);

        if (ZegoEngineHelper.getInstance().initSDK()) {
            ZegoEngineHelper.getInstance().loginRoom(liveCallBean.lessionId);
        }
        view.containsItem(localBean);
        trophyManager.refresh();
        refreshThumbsAfterInit();
    }

    /**
     * 刷新小图数据
     */
    private void refreshThumbsAfterInit() {
        fillThumbSlots();
    }

    /**
     * 创建空的实例,把列表补满一组
     */
    private void fillThumbSlots() {
        // i starts one below the current size and is pre-incremented, so indices from size to
        // thumbCount-1 get an empty bean. For example, size 1 and thumbCount 3 adds beans for i=1
        // and i=2; a size of thumbCount or more adds none.
        for (int i = thumbBeans.size() - 1, count = thumbCount - 1; ++i <= count; ) {
            addThumbBean(newEmptyBean(i));//新增
        }
    }

    /**
     * 获取流id集合
     */
    private List<String> getThumbStreamIds() {
        // Only non-empty beans contribute, in list order, so the result size is the number of
        // filled slots.
        List<String> streamIdList = new ArrayList<>();
        List<ZgLiveBean> streams = thumbBeans;
        for (int j = 0; j < streams.size(); ++j) {
            if (!streams.get(j).isEmpty()) {
                streamIdList.add(streams.get(j).getVideoInfo().getStreamID());
            }
        }
        return streamIdList;
    }

    /**
     * 创建空元素
     */
    private ZgLiveBean newEmptyBean(int index) {
        // The index is not used; every call returns a fresh empty bean.
        return new ZgLiveBean();
    }

    /**
     * 刷新主设备显示逻辑
     *
     * @param videoInfo
     */
    private void refreshMainVideo(ZgVideoInfo videoInfo) {
        //如果同时存在主设备和共享流
        if (hasMainVideo() && hasContentShare()) {
            // Both sources are present, so one goes to each main slot: the share to main and the
            // primary device to main2 where possible.
            LogUtils.warn("zgLiveTag", "同时有共享流和主设备流====\n contentShareVideo:" + contentShareVideo + "\n mainVideo:" + mainVideoInfo);

            //main2为空且main显示的是主设备流时,把主设备移到main2
            if (isBeanEmpty(secondMainBean) && !isBeanEmpty(mainBean)) {
                // If main already shows the primary device and main2 is free, the primary device
                // is moved to main2, freeing main for the share.
                if (ZegoStreamUtils.isPrimaryStream(mainBean.getVideoInfo())) {
                    LogUtils.verbose("zgLiveTag", "===main isMainImage ,main2 is empty,change main to main2");
                    swapMainSlots();
                }
            }
            //共享流优先填充main,主设备流填充main2
            LogUtils.info("zgLiveTag", "videoInfo ===:" + videoInfo);
            // Content share: it takes main when either slot is free.
            if (ZegoStreamUtils.isSecondaryStream(videoInfo)) {
                if (isBeanEmpty(secondMainBean) || isBeanEmpty(mainBean)) {
                    if (isBeanEmpty(mainBean)) {
                        LogUtils.warn("zgLiveTag", "==共享流====main isEmpty ,填充共享:" + videoInfo);
                    } else {
                        LogUtils.warn("zgLiveTag", "==共享流====main 更新共享:" + videoInfo);
                    }
                    fillFirstMain(videoInfo);
                } else if (!setOnStageFlagCheck(secondMainBean, videoInfo)) {
                    // Both slots are full and main2 does not show this stream, so the share
                    // replaces main.
                    LogUtils.warn("zgLiveTag", "==共享流====main 更新共享::" + videoInfo);
                    fillFirstMain(videoInfo);
                } else {
                    // main2 already shows this share stream, so it is refreshed in place.
                    LogUtils.warn("zgLiveTag", "==共享流====main2 更新共享:" + videoInfo);
                    fillSecondMain(videoInfo);
                }
            } else if (ZegoStreamUtils.isPrimaryStream(videoInfo)) {
                // Primary device: it takes main2 when either slot is free.
                if (isBeanEmpty(secondMainBean) || isBeanEmpty(mainBean)) {
                    if (isBeanEmpty(secondMainBean)) {
                        LogUtils.warn("zgLiveTag", "==主设备====main2 isEmpty ,填充主设备:" + videoInfo);
                    } else {
                        LogUtils.warn("zgLiveTag", "==主设备====main2 更新主设备:" + videoInfo);
                    }
                    fillSecondMain(videoInfo);
                } else if (setOnStageFlagCheck(mainBean, videoInfo)) {
                    // main already shows this primary stream, so it is refreshed where it is
                    // rather than duplicated into main2.
                    LogUtils.warn("zgLiveTag", "==主设备====main 更新主设备:" + videoInfo);
                    fillFirstMain(videoInfo);
                } else {
                    LogUtils.warn("zgLiveTag", "==主设备====main2 更新主设备:" + videoInfo);
                    fillSecondMain(videoInfo);
                }
            }

        } else if (hasMainVideo() || hasContentShare()) {
            //只有一个时,填充到mainBean上
            LogUtils.warn("zgLiveTag", "共享流和主设备流只有一个=====\n contentShareVideo:" + contentShareVideo + "\n mainVideo:" + mainVideoInfo);
            // Only one source is present: updateVideoCount has already cleared main2, so the
            // stream goes to main if it is a primary or secondary stream.
            if (ZegoStreamUtils.isSecondaryStream(videoInfo) || ZegoStreamUtils.isPrimaryStream(videoInfo)) {
                fillFirstMain(videoInfo);
                LogUtils.warn("zgLiveTag", "====main 填充:" + videoInfo);
            }
        }
    }

    /**
     * 填充到main
     *
     * @param videoInfo
     */
    private void fillFirstMain(ZgVideoInfo videoInfo) {
        mainBean.setVideoInfo(videoInfo);
        // setItemBean is the call this class uses to redraw the first main slot.
        view.setItemBean(mainBean);
    }

    /**
     * Returns true only when both have video info and their stream ids match under
     * RosterIdUtils.isSameString. It is called with either main slot, despite the parameter name.
     */
    private boolean setOnStageFlagCheck(ZgLiveBean secondMainBean, ZgVideoInfo videoInfo) {
        if (secondMainBean != null && secondMainBean.getVideoInfo() != null && videoInfo != null) {
            return RosterIdUtils.isSameString(secondMainBean.getVideoInfo().getStreamID(), videoInfo.getStreamID());
        }
        return false;
    }

    /**
     * 填充main 2
     *
     * @param videoInfo
     */
    private void fillSecondMain(ZgVideoInfo videoInfo) {
        secondMainBean.setVideoInfo(videoInfo);
        // view.removeItem is the call this class uses to redraw the second main slot, here and in
        // notifyBeanChanged, clearSecondSlot and swapMainSlots.
        view.removeItem(secondMainBean);
    }

    /**
     * 在小图列表尾部添加一个元素
     *
     * @param liveBean
     */
    private void addThumbBean(ZgLiveBean liveBean) {
        // A null bean is ignored. The bean is kept only if view.isItemOnStage accepts it, so a
        // refused bean leaves the list shorter than requested.
        if (liveBean == null) {
            return;
        }
        //判断是否显示在窗口上
        if (view.isItemOnStage(liveBean)) {
            thumbBeans.add(liveBean);
        }
    }

    /**
     * 通知对应的位置刷新
     *
     * @param liveBean
     */
    private void notifyBeanChanged(ZgLiveBean liveBean) {
        // Compares by identity to pick the redraw call for each slot: the two main slots have
        // their own calls, and any other bean goes through updateItem.
        if (liveBean == mainBean) {
            view.setItemBean(mainBean);
        } else if (liveBean == secondMainBean) {
            view.removeItem(secondMainBean);
        } else {
            view.updateItem(liveBean);
        }
    }

    /**
     * 通过StreamId查找Bean
     *
     * @param streamId
     */
    private ZgLiveBean findBeanByStreamId(String streamId) {
        // Thumbnails are searched before the main slots, so a stream shown both as a thumbnail and
        // in a main slot resolves to the thumbnail bean.
        for (ZgLiveBean bean : thumbBeans) {
            if (matchesStreamId(bean, streamId)) {
                return bean;
            }
        }
        if (matchesStreamId(mainBean, streamId)) {
            return mainBean;
        }
        if (matchesStreamId(secondMainBean, streamId)) {
            return secondMainBean;
        }
        return null;
    }

    /**
     * 判断beanStreamId是否相同
     *
     * @param bean
     * @param streamId
     * @return
     */
    private boolean matchesStreamId(ZgLiveBean bean, String streamId) {
        // Empty beans never match. The comparison is an exact equals, unlike the
        // RosterIdUtils.isSameString comparisons used elsewhere.
        return !bean.isEmpty() && bean.getVideoInfo().getStreamID().equals(streamId);
    }

    /**
     * 判断bean 是否可以被移除
     * 条件:1.没有人在台上 或 2.自己在台上 或 3.要移除的不是台上的
     *
     * @param bean
     * @return
     */
    private boolean canRemove(ZgLiveBean bean) {
        return !liveControl.hasOnStage()//没上台
                || liveControl.isSelfOnStage()//我在台上
                || !RosterIdUtils.isSameString(bean.getId(), liveControl.getOnStageId());//要移除的,不是台上的
    }

    /**
     * 成员移除指定位置上的一个流
     *
     * @param index
     * @return 被移除的bean,失败返回null
     */
    private ZgLiveBean removeThumbAt(int index) {
        // An index of -1 or one past the end throws inside the try and ends in a null return,
        // which trimThumbOverflow tolerates.
        try {
            ZgLiveBean removeBean = thumbBeans.get(index);
            LogUtils.info("zgLiveTag", "removeIndex index:" + index + " , bean:" + removeBean);
            // Any earlier delayed refill is cancelled before a new one is scheduled below, so at
            // most one refill is pending.
            handler.removeMessages(0);
            // The model changes only if the view accepts the removal; otherwise nothing is removed
            // and null is returned.
            if (view.appendItem(removeBean)) {
                thumbBeans.remove(removeBean);
                // Removing the on-stage bean also clears the on-stage state, which triggers the
                // manager's onCleared callback path.
                if (liveControl.isOnStage(removeBean)) {
                    LogUtils.debug("zgLiveTag", "移除上台信息====");
                    liveControl.clearOnStage();
                }
                // Empty slots are refilled one second later rather than at once.
                handler.postDelayed(fillThumbsRunnable, 1000);
                return removeBean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private OnStageManager.OnStageListener controlListener = new OnStageManager.OnStageListener() {

        @Override
        public void onCleared() {
            view.release();
        }

        @Override
        public void onBeanChanged(BaseLiveBean onStageBean) {
            // Highlights the manager's current on-stage bean rather than the callback argument.
            view.highlightItem(liveControl.getOnStageBean());
        }

        @Override
        public void onPutOnStage(BaseLiveBean oldBean, boolean isContains, int oldIndex) {
            // When the bean is already in place (isContains), only the highlight below runs.
            if (!isContains) {
                // oldIndex 0 means the bean is already first, so it is not moved; a negative index
                // means it is not in the list.
                if (oldIndex > 0) {
                    //如果在位置不是第一个,移动到第一个,否则不做处理
                    moveThumb(oldIndex, 0);
                } else if (oldIndex < 0 && oldBean instanceof ZgLiveBean) {
                    //如果不在列表,添加到第一个位置上
                    ZgLiveBean liveBean = (ZgLiveBean) oldBean;

                    // A bean with no video info takes it from the stream list by bean id, so the
                    // inserted tile has a stream to show.
                    if (liveBean.getVideoInfo() == null) {
                        ZgVideoInfo videoInfo = streamList.getVideoInfo(liveBean.getId());
                        if (videoInfo != null) {
                            liveBean.setVideoInfo(videoInfo);
                        }
                    }
                    // addThumbAt only accepts positions below the current size, so inserting at 0
                    // requires at least one existing bean.
                    addThumbAt(0, liveBean);

                    // Inserting can push the list one past thumbCount. For example, with
                    // thumbCount 3 and 4 beans, the bean at index 3 is removed.
                    if (thumbBeans.size() > thumbCount) {
                        removeThumbAt(thumbBeans.size() - 1);
                    }
                }
                // Tops up any slots freed by the reorder or the trim.
                refreshThumbList();
            }

            view.highlightItem(liveControl.getOnStageBean());
        }

        @Override
        public void onReset() {
            view.pause();
            refreshThumbList();
        }
    };

    /**
     * 移动到index位置===移动动画
     *
     * @param index
     */
    private void moveThumb(int index, int toIndex) {
        try {
            LogUtils.info("zgLiveTag", "changeToIndex==fromIndex:" + index + ", toIndex==" + toIndex);
            // The model and the stream-list order change only after the view accepts the swap.
            // moveToIndex keeps the stream list in the same order as the tiles.
            if (view.swapItems(index, toIndex)) {
                ZgLiveBean videoInfo = thumbBeans.remove(index);
                thumbBeans.add(toIndex, videoInfo);
                streamList.moveToIndex(toIndex, videoInfo.getVideoInfo().getStreamID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把指定流移到流列表末尾
     *
     * @param streamId
     */
    private void moveStreamToEnd(String streamId) {
        LogUtils.info("zgLiveTag", "moveToEnd==" + streamId);
        // Empty stream ids are skipped, so a removed placeholder without a stream does not touch
        // the stream list.
        if (!StringUtils.isEmpty(streamId)) {
            streamList.moveToEnd(streamId);
        }
    }

    /**
     * 更新共享流
     *
     * @param videoInfo
     */
    private void setContentShareVideo(ZgVideoInfo videoInfo) {
        contentShareVideo = videoInfo;
        // Slot counts and clearing run before the refresh, so refreshMainVideo sees the cleaned-up
        // slots. When the share ends, the primary device stream is used to refill main.
        updateVideoCount();
        refreshMainVideo(contentShareVideo != null ? contentShareVideo : mainVideoInfo);
    }

    /**
     * 更新主设备
     * null 表示没有主设备
     *
     * @param videoInfo
     */
    private void setMainVideo(ZgVideoInfo videoInfo) {
        mainVideoInfo = videoInfo;
        // Mirrors setContentShareVideo. When the device stream is removed, the content share, if
        // any, is refilled into main.
        updateVideoCount();
        refreshMainVideo(mainVideoInfo != null ? mainVideoInfo : contentShareVideo);
    }

    /**
     * 根据流个数,调整主设备显示
     */
    private void updateVideoCount() {
        String countText;
        // The count tells the view whether to lay out two, one or no main slots.
        if (hasContentShare() && hasMainVideo()) {
            view.setMainVideoCount(2);
            countText = "主设备个数=====2";
        } else if (hasMainVideo() || hasContentShare()) {
            // With a single source, content left only in main2 is moved to main before main2 is
            // cleared, so it is not lost.
            if (isBeanEmpty(mainBean) && !isBeanEmpty(secondMainBean)) {
                swapMainSlots();
            }
            clearSecondSlot();
            view.setMainVideoCount(1);
            countText = "主设备个数=====1";
        } else {
            // No source is left, so both slots are emptied and redrawn.
            clearMainSlot();
            clearSecondSlot();
            view.setMainVideoCount(0);
            countText = "主设备个数=====0";
        }
        LogUtils.info("zgLiveTag", countText);
    }

    private void clearMainSlot() {
        mainBean.setEmpty();
        view.setItemBean(mainBean);
    }

    private void clearSecondSlot() {
        secondMainBean.setEmpty();
        view.removeItem(secondMainBean);
    }

    private boolean hasMainVideo() {
        return mainVideoInfo != null;
    }

    private boolean hasContentShare() {
        return contentShareVideo != null;
    }


    /**
     * 刷新流列表
     */
    private void refreshThumbList() {
        List<String> oldList = getThumbStreamIds();
        // Asks for exactly the free slots. For example, with thumbCount 4 and 3 filled,
        // getNextVideoList is asked for 1 stream not already shown.
        int maxLength = thumbCount - oldList.size();
        List<ZgVideoInfo> moreList = streamList.getNextVideoList(oldList, maxLength);
        LogUtils.warn("zgLiveTag", "onRefreshList thumbList===="
                + "moreList：" + moreList
                + "\n main:" + mainVideoInfo
                + "\n , contentShared:" + contentShareVideo
        );
        addThumbVideos(moreList);
        pullAudioStreams();
    }

    /**
     * 拉小图以外其余流的音频流
     */
    private void pullAudioStreams() {
        //拉流
        List<ZgVideoInfo> list = streamList.getRestVideoList(getThumbStreamIds());
        // Each stream not shown as a thumbnail is pulled as audio only, so users outside the row
        // remain audible.
        for (ZgVideoInfo videoInfo : list) {
            ZegoEngineHelper.getInstance().startPullAudioStream(videoInfo);
        }
    }

    private void moveToNextGroup() {
        //显示下一组数据
        List<String> oldList = getThumbStreamIds();
        // When another user is on stage, that tile cannot be removed, so one slot is kept back and
        // one fewer new stream is requested.
        int maxLength = liveControl.isOtherOnStage() ? thumbCount - 1 : thumbCount;
        List<ZgVideoInfo> moreList = streamList.getNextVideoList(oldList, maxLength);
        LogUtils.warn("zgLiveTag", "onNextGroup==" + moreList);
        if (moreList.size() > 0) {
            // Iterates a copy because removeThumbBean modifies thumbBeans during the loop.
            List<ZgLiveBean> copyList = new ArrayList<>();
            copyList.addAll(thumbBeans);
            for (ZgLiveBean liveBean : copyList) {
                // Removed streams are moved to the end of the stream list, so they come back last
                // in later pages. Empty beans and the protected on-stage bean stay.
                if (!liveBean.isEmpty() && canRemove(liveBean)) {
                    removeThumbBean(liveBean);
                    streamList.moveToEnd(liveBean.getVideoInfo().getStreamID());
                } else {
                    LogUtils.info("zgLiveTag", "onNextGroup unRemovable==" + liveBean);
                }
            }
            addThumbVideos(moreList);
            pullAudioStreams();
        }
    }

    /**
     * 移动流到下一个
     */
    private void moveToNextOne() {
        List<String> oldThumbIds = getThumbStreamIds();
        // Requests one stream beyond the free slots. For example, with 3 slots all filled, it asks
        // for 1, which replaces the first removable tile.
        int maxLength = thumbCount + 1 - oldThumbIds.size();
        List<ZgVideoInfo> moreList = streamList.getNextVideoList(oldThumbIds, maxLength);
        LogUtils.warn("zgLiveTag", "onNextOne==moreList:" + moreList);
        if (moreList.size() <= 0) {
            return;
        }
        //先移除再添加
        for (int i = 0; i < thumbBeans.size(); ++i) {
            ZgLiveBean item = thumbBeans.get(i);
            // Only the first removable, non-empty bean is removed, so the row advances by exactly
            // one stream.
            if (!item.isEmpty() && canRemove(item)) {
                removeThumbBean(item);
                streamList.moveToEnd(item.getVideoInfo().getStreamID());
                break;
            }
        }
        addThumbVideos(moreList);
        pullAudioStreams();
    }

    /**
     * 填充流
     *
     * @param newList 填充列表
     */
    private void addThumbVideos(List<ZgVideoInfo> newList) {
        for (ZgVideoInfo videoInfo : newList) {
            boolean exists = false;
            for (int i = 0; i < thumbBeans.size(); i++) {
                // A stream is treated as already shown when some bean id equals its stream id; the
                // + "" turns a null id into text before comparing.
                if (RosterIdUtils.isSameString(thumbBeans.get(i).getId() + "", videoInfo.getStreamID())) {
                    //重复
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                boolean fill = false;
                for (int i = 0; i < thumbBeans.size(); i++) {
                    // The first empty placeholder is reused, so the slot keeps its position and
                    // only that tile is updated.
                    if (thumbBeans.get(i).isEmpty()) {
                        LogUtils.info("zgLiveTag", "===thumbView fillEmpty: index " + i + ", videoInfo==" + videoInfo);
                        //找到了,填充进去,并刷新改小图位置
                        fill = true;
                        thumbBeans.get(i).setVideoInfo(videoInfo);
                        notifyBeanUpdated(thumbBeans.get(i));
                        break;
                    }
                }
                if (!fill) {
                    //未找到,添加
                    LogUtils.info("zgLiveTag", "===thumbView add: " + videoInfo);
                    // With no free placeholder the stream is appended, and the list is trimmed
                    // back to thumbCount.
                    ZgLiveBean liveBean = wrapVideoInfo(videoInfo);
                    addThumbBean(liveBean);
                    trimThumbOverflow();
                }
            }
        }
        //找位置,填充空位
        fillThumbSlots();
        refreshTrophies();
        // Still short while the stream list holds at least a full group, so another fetch is made.
        if (getThumbStreamIds().size() < thumbCount) {
            if (streamList.getThumbListSize() >= thumbCount) {
                LogUtils.debug("zgLiveTag", "不满一组，刷新数据======");
                refreshThumbList();
            }
        }
    }

    /**
     * 更新数据
     *
     * @param liveBean
     */
    private void notifyBeanUpdated(ZgLiveBean liveBean) {
        view.updateItem(liveBean);
    }

    /**
     * 包装videoInFo
     *
     * @param videoInfo
     * @return
     */
    private ZgLiveBean wrapVideoInfo(ZgVideoInfo videoInfo) {
        ZgLiveBean liveBean = new ZgLiveBean();
        liveBean.setVideoInfo(videoInfo);
        return liveBean;
    }


    /**
     * 添加列表成员
     *
     * @param position 添加位置
     * @param liveBean
     */
    private void addThumbAt(int position, ZgLiveBean liveBean) {
        LogUtils.info("zgLiveTag", "addItem==index:" + position + ", bean==" + liveBean);
        // Only positions inside the current list are accepted, so appending at the end is refused;
        // the model changes only if the view inserts the item.
        if (position >= 0 && position < thumbBeans.size() && view.insertItem(position, liveBean)) {
            thumbBeans.add(position, liveBean);
        }
    }

    /**
     * 如果超出列表,移除第一个
     */
    private void trimThumbOverflow() {
        // Removes at most one bean: the first one canRemove accepts, not necessarily index 0. Its
        // stream is moved to the end of the stream list.
        if (thumbBeans.size() > thumbCount) {
            LogUtils.info("zgLiveTag", "===thumbView 添加后超过一组，移除第一个");
            //移除其它不在台上的流
            int index = findRemovableIndex();
            ZgLiveBean liveBean = removeThumbAt(index);
            if (liveBean != null && liveBean.getVideoInfo() != null) {
                moveStreamToEnd(liveBean.getVideoInfo().getStreamID());
            }
        }
    }

    /**
     * 成员移除一个元素
     *
     * @param liveBean
     */
    private void removeThumbBean(ZgLiveBean liveBean) {
        LogUtils.info("zgLiveTag", "removeItem  , bean:" + liveBean);
        // Matches by bean id under RosterIdUtils.isSameString, not by identity.
        for (int i = 0; i < thumbBeans.size(); ++i) {
            if (RosterIdUtils.isSameString(thumbBeans.get(i).getId(), liveBean.getId())) {
                removeThumbAt(i);
            }
        }
    }

    private boolean isBeanEmpty(ZgLiveBean bean) {
        return ZgLiveBean.isEmpty(bean);
    }

    /**
     * 动态填充Runnable
     */
    private Runnable fillThumbsRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs one second after a removal and pads the list with empty placeholders.
            LogUtils.debug("zgLiveTag", "定时填充空ThumbView");
            fillThumbSlots();
        }
    };

    private void swapMainSlots() {
        // Only the video info is exchanged, so both slot objects keep their identity; both slots
        // are then redrawn.
        ZgLiveBean.switchVideoInfo(mainBean, secondMainBean);
        view.setItemBean(mainBean);
        view.removeItem(secondMainBean);
    }

    /**
     * 刷新新榜单
     */
    private void refreshTrophies() {
        // Counts come from the trophy manager for each thumbnail bean and the local bean, and one
        // view refresh follows.
        for (int i = 0; i < thumbBeans.size(); ++i) {
            ZgLiveBean liveBean = thumbBeans.get(i);
            liveBean.setTrophyCount(trophyManager.getCupCount(liveBean));
        }
        localBean.setTrophyCount(trophyManager.getCupCount(localBean));
        view.refresh();
    }

    /**
     * 找到第一个可移除的位置,没有则返回-1
     *
     * @return
     */
    private int findRemovableIndex() {
        // Returns the first bean canRemove accepts; empty beans can qualify. -1 means every bean
        // is protected.
        for (int removeIndex = 0; removeIndex < thumbBeans.size(); ++removeIndex) {
            ZgLiveBean liveBean = thumbBeans.get(removeIndex);
            if (canRemove(liveBean)) {
                return removeIndex;
            }
        }
        return -1;
    }

    @Override
    public void onShow() {
        //启用准备
        enterRoom();
    }

    @Override
    public void updateOnStagePerson(OnStagePersonBean onStageBean) {
        // The manager's listener then reorders the thumbnails and highlights the new on-stage
        // bean.
        liveControl.putOnStage(onStageBean);
    }

    @Override
    public void setOnStageFlag(boolean onStageFlag) {
        // true turns the mic off and marks local audio muted; the tile is redrawn. The manager is
        // notified only if the local user is on stage.
        ZegoEngineHelper.getInstance().enableMic(!onStageFlag);
        localBean.getVideoInfo().setAudioMute(onStageFlag);
        view.containsItem(localBean);
        //自己在台上时刷新音视频状态
        if (liveControl.isSelfOnStage()) {
            liveControl.notifyOnStageChanged();
        }
    }

    @Override
    public void onHide() {
        // Cancels a pending delayed refill while hidden.
        handler.removeMessages(0);
    }

    @Override
    public void setMicEnabled(boolean enable) {
        // enable true turns the camera off and marks local video muted before the tile is redrawn.
        ZegoEngineHelper.getInstance().enableCamera(!enable);
        localBean.getVideoInfo().setVideoMute(enable);
        view.containsItem(localBean);
        //自己在台上时刷新音视频状态
        if (liveControl.isSelfOnStage()) {
            liveControl.notifyOnStageChanged();
        }
    }

    @Override
    public void startLive() {
        // Clears the on-stage state through the manager.
        liveControl.clearOnStage();
    }

    @Override
    public void setCameraEnabled(boolean enable) {
        LogUtils.info("zgLiveTag", enable ? "Zego打开扬声器===" : "Zego关闭扬声器=====");
        // Toggles the speaker output, not the camera.
        ZegoEngineHelper.getInstance().setSpeakerOn(enable);
    }

    @Override
    public void endLive() {
        // Advances the thumbnail row by one stream.
        moveToNextOne();
    }

    @Override
    public void reconnect() {
        // Replaces every removable thumbnail with the next group of streams.
        moveToNextGroup();
    }

    @Override
    public boolean isHost() {
        // True when the stream list holds more streams than there are slots.
        return streamList.getThumbListSize() > thumbCount;
    }

    @Override
    public void refreshState() {
        ZegoEngineHelper.getInstance().clear();
    }

    @Override
    public boolean isLiveStarted() {
        // Returns the engine's mic-mute state.
        return ZegoEngineHelper.getInstance().isMicMute();
    }

    @Override
    public LiveMode getLiveMode() {
        return liveMode;
    }

    @Override
    public int getOnlineCount() {
        // Always returns 3, independent of the stream list.
        return 3;
    }

    /**
     * 处理发言命令,只处理针对本地用户的打开/静音
     *
     * @param bean
     */
    private void handleSpeakCommand(LiveCmdCommonBean bean) {
        // Only speak commands are handled. An open command for the local user takes precedence
        // over a quiet command, and the participant id is shown with text index 1 for open and 0
        // for quiet.
        if (bean instanceof LiveCmdSpeakBean) {
            LiveCmdSpeakBean speakBean = (LiveCmdSpeakBean) bean;
            if (speakBean.isSpeakOpened(localBean.getVideoInfo().getUserID())) {
                view.setItemText(1, RosterIdUtils.resolveParticipantId(LiveType.LIVE_TYPE_ZEGO, localBean.getVideoInfo().getUserID()));
            } else if (speakBean.isSpeakQuiet(localBean.getVideoInfo().getUserID())) {
                view.setItemText(0, RosterIdUtils.resolveParticipantId(LiveType.LIVE_TYPE_ZEGO, localBean.getVideoInfo().getUserID()));
            }
        }
    }
}
