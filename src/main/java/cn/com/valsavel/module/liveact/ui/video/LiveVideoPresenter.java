/*
 * Drives the video grid of a live call, turning the SDK's video source and roster callbacks into
 * two main panes, a row of thumbnails and a local preview, all pushed through the
 * ThumbItemListener. Each incoming video list first goes through dispatchShareAndMain, which takes
 * the share stream and the main device stream out of the list. The rest goes to updateThumbs,
 * which reconciles thumbBeans by participant id. Whenever the set of shown ids should change, a
 * request method builds an id list with the main id in front and installs a new XyLayoutBuilder on
 * NemoSdkManager. thumbBeans is shared with OnStageManager, which tracks who is on stage.
 */
package cn.com.valsavel.module.liveact.ui.video;

import android.log.L;
import android.os.Handler;

import cn.com.app.AppResourceIds;
import cn.com.valsavel.base.ResourceUtils;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.liveact.TrophyManager;
import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.LiveCallBean;
import cn.com.valsavel.module.liveact.bean.LiveMode;
import cn.com.valsavel.module.liveact.bean.XyLiveBean;
import cn.com.valsavel.module.liveact.bean.XyRosterList;
import cn.com.valsavel.module.liveact.bean.XyVideoSizeInfo;
import cn.com.valsavel.module.liveact.ui.control.OnStageManager;
import cn.com.valsavel.third.xy.sdk.MainVideoMatcher;
import cn.com.valsavel.third.xy.sdk.NemoSdkManager;
import cn.com.valsavel.third.xy.sdk.RosterIdUtils;
import cn.com.valsavel.third.xy.sdk.VideoSizeCalculator;
import cn.com.valsavel.third.xy.sdk.XyLayoutBuilder;

import com.valvirex.sdk.otf.Roster;
import com.valvirex.sdk.otf.VideoInfo;
import com.pelnevo.cmd.bean.resp.OnStagePersonBean;
import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Most state is set up in initState from the constructor, and the SDK and roster callbacks
 * registered there drive everything else.
 */
public class LiveVideoPresenter implements VideoThumbContract.Presenter {
    private static final String TAG = "xyLiveTag";

    /**
     * This is the group size used throughout the class. It is static, so each constructed
     * presenter overwrites it for all instances with homeThumbCount or liveThumbCount, depending
     * on its mode.
     */
    public static int thumbCount = 3;

    public static int liveThumbCount = 4;

    public static int homeThumbCount = 3;

    /**
     * Called as LiveVideoPresenter2 calls it; the listener's names do not say what it does. For
     * example isItemOnStage adds a thumbnail, appendItem removes one, containsItem shows the
     * local preview, setItemBean and removeItem fill main and main2, clear reports the call
     * connected and setTitle reports it ended.
     */
    private VideoThumbContract.ThumbItemListener view;
    /**
     * Supplies liveMode, playerId, lessionId, meetNumber and the main video info that isMainVideo
     * matches against.
     */
    private LiveCallBean callBean;
    private NemoSdkManager xyVoiceClient;//小鱼客户端类

    public TrophyManager trophyManager;//奖杯数管理类

    private XyLiveBean mainBean;//主会场1
    private XyLiveBean secondaryMainBean;//主会场2

    private XyLiveBean localPreviewBean;//本地预览

    /**
     * Participant id of the content share, where 0 or below means no share; it changes only
     * through shareIdListener.
     */
    private int shareId;

    /**
     * Participant id of the main device; any value not above 0, such as this start value or the -1
     * set on delete, means there is no main.
     */
    private int mainId = -1000;

    private LiveMode liveMode = LiveMode.HOME;

    /**
     * Shared by reference with OnStageManager, so removals here are seen there too; empty beans
     * stand for blank slots.
     */
    private List<XyLiveBean> thumbBeans;//缩略图里数据

    private OnStageManager thumbViewManager;//上台操作管理类

    private XyRosterList rosterList;//所有与会者

    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * presenter; it is only used to delay fillEmptyTask.
     */
    private Handler handler = new Handler();

    /**
     * Scheduled one second after each successful removeThumb, to top the grid back up to
     * thumbCount slots.
     */
    private Runnable fillEmptyTask = new Runnable() {
        @Override
        public void run() {
            LogUtils.error(TAG, "定时填充空ThumbView");
            padThumbsWithEmpty();
        }
    };

    private XyLayoutBuilder.ContentListener shareIdListener = new XyLayoutBuilder.ContentListener() {
        @Override
        public void onContentSelected(int id) {
            final int oldShareId = shareId;
            shareId = id;
            // A repeated id changes nothing. A new one recomputes the pane count and rebuilds the
            // layout; for example, going from 0 to 7 turns one main pane into two when a main
            // device exists.
            if (oldShareId != shareId) {
                updateMainCount();
                requestThumbRefresh();
            }
        }
    };


    public LiveVideoPresenter(LiveCallBean callBean, VideoThumbContract.ThumbItemListener view) {
        this.view = view;
        this.callBean = callBean;
        this.liveMode = callBean.liveMode;

        thumbCount = this.callBean.liveMode == LiveMode.HOME ? homeThumbCount : liveThumbCount;

        // The view must be set before this call, because initState registers callbacks that push
        // to it.
        initState();
    }

    /**
     * 非空缩略图的Id列表
     */
    private List<String> collectThumbIds() {
        // Empty beans are skipped, so the size is the count of filled slots, not of all slots;
        // callers compare it to thumbCount to decide whether to refresh.
        List<String> thumbList = new ArrayList<>();
        List<XyLiveBean> listCopy = thumbBeans;
        for (int i = 0; i < listCopy.size(); i++) {
            if (!listCopy.get(i).isEmpty()) {
                thumbList.add(listCopy.get(i).getId());
            }
        }
        return thumbList;
    }

    /**
     * 找到可以移除的,不在上台的格子
     */
    private int indexOfRemovable() {
        // Returns the first slot unless it holds a participant someone else put on stage. With no
        // one on stage, or the local user on stage, that is slot 0. It returns -1 only when every
        // slot holds the on-stage id or the list is empty.
        for (int i = 0; i < thumbBeans.size(); i++) {
            XyLiveBean bean = thumbBeans.get(i);
            if (!thumbViewManager.hasOnStage() || thumbViewManager.isSelfOnStage() ||
                    !(RosterIdUtils.isSameString(bean.getId(), thumbViewManager.getOnStageId()))) {
                return i;
            }
        }
        return -1;
    }

    private int indexOfRemovableId(List<String> ids) {
        // Applies the same rule as indexOfRemovable, but over an id list; requestNextOne uses it
        // to pick which id to drop.
        for (int i = 0; i < ids.size(); i++) {
            if (!thumbViewManager.hasOnStage() || thumbViewManager.isSelfOnStage() ||
                    !(RosterIdUtils.isSameString(ids.get(i), thumbViewManager.getOnStageId()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the pane for the local camera with fixed marker ids and the user's display name. It
     * never enters thumbBeans, but it gets trophies and is handed to OnStageManager.
     */
    private XyLiveBean createLocalPreviewBean() {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setLayoutVideoState("kLayoutStateReceived");
        videoInfo.setDataSourceID("LocalPreviewID");
        videoInfo.setRemoteName(UserSession.getDisplayName());
        XyLiveBean thumbBean = new XyLiveBean();
        thumbBean.setVideoInfo(videoInfo);
        thumbBean.setLocal(true);
        thumbBean.setId("-100");
        return thumbBean;
    }

    /**
     * 初始化视频list，刷新
     */
    private void refreshVideoList() {
        // Passing null runs addVideoList with an empty list. updateThumbs then drops every filled
        // thumbnail as absent and pads with empties, while the main panes keep their content.
        addVideoList(null);
    }

    /**
     * list小于最大thumb个数的时候， padding empty
     */
    private void padThumbsWithEmpty() {
        // Counts i from the current size up to thumbCount - 1; for example, size 1 and thumbCount
        // 4 calls addThumb for 1, 2 and 3. addThumb stores a bean only if the view accepts it, so
        // the list can still end up short.
        for (int i = thumbBeans.size() - 1, last = thumbCount - 1; ++i <= last; ) {
            addThumb(createEmptyBean(i));
        }
    }

    private void setMainId(int mainId) {
        // The new id has to be stored first, because updateMainCount and the layout rebuild both
        // read it through hasMain.
        this.mainId = mainId;
        updateMainCount();
        requestThumbRefresh();
    }

    private void moveThumb(int fromIndex, int toIndex) {
        try {
            LogUtils.info(TAG, "changeToIndex==fromIndex:" + fromIndex + ", toIndex==" + toIndex);
            // The list and the roster order change only when the view reports the swap as done,
            // which keeps all three in the same order. Any exception, such as an index out of
            // range, is printed and ignored.
            if (view.swapItems(fromIndex, toIndex)) {
                XyLiveBean bean = thumbBeans.remove(fromIndex);
                thumbBeans.add(toIndex, bean);
                rosterList.moveToIndex(toIndex, bean.getId());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void insertThumb(int index, XyLiveBean thumbBean) {
        LogUtils.info(TAG, "addItem==index:" + index + ", bean==" + thumbBean);
        // Only indexes of existing slots are accepted, so this cannot append and does nothing on
        // an empty list.
        if (index >= 0 && index < thumbBeans.size()) {
            VideoInfo videoInfo = thumbBean.getVideoInfo();
            if (videoInfo != null) {
                // The player id is looked up from the roster by participant id before the view
                // sees the bean.
                thumbBean.setPlayerId(rosterList.getDeviceIdById(videoInfo.getParticipantId()));
            }
            if (view.insertItem(index, thumbBean)) {
                thumbBeans.add(index, thumbBean);

            }
        }
    }

    private void moveThumbToEnd(String participantId) {
        LogUtils.info(TAG, "moveToEnd==" + participantId);
        if (RosterIdUtils.isNotEmpty(participantId)) {
            // Moves the participant to the end of the roster order; an empty id is skipped.
            rosterList.moveToEnd(participantId);
        }
    }

    private boolean isEmptyBean(XyLiveBean bean) {
        return XyLiveBean.isEmpty(bean);
    }

    private boolean isSameParticipant(XyLiveBean bean, VideoInfo videoInfo) {
        // True only if both sides carry video info with the same participant id; any null gives
        // false.
        return (bean != null && bean.getVideoInfo() != null && videoInfo != null)
                && RosterIdUtils.isSameId(bean.getVideoInfo().getParticipantId(), videoInfo.getParticipantId());
    }

    private XyLiveBean removeThumb(int index) {
        try {
            XyLiveBean bean = thumbBeans.get(index);
            LogUtils.info(TAG, "removeIndex index:" + index + " , bean:" + bean);
            // Clears pending what-0 messages on the handler. Runnables posted with postDelayed are
            // queued with what 0, so a still-pending fillEmptyTask is dropped here.
            handler.removeMessages(0);
            // The bean leaves thumbBeans only if the view accepts the removal; otherwise null is
            // returned and the list stays unchanged.
            if (view.appendItem(bean)) {
                thumbBeans.remove(bean);
                /**如果上台属于该视频窗口，清除上台状态**/
                if (thumbViewManager.isOnStage(bean)) {
                    LogUtils.error(TAG, "移除上台信息====");
                    thumbViewManager.clearOnStage();
                }

                // The padding runs a second later. padThumbsWithEmpty adds only as many empties as
                // the list is short by then, so slots filled in the meantime are kept.
                handler.postDelayed(fillEmptyTask, 1000);//定时填充空Formstyle

                return bean;
            }
            return null;
        } catch (Exception e) {
            // A bad index, such as the -1 that indexOfRemovable can return, lands here and yields
            // null.
            e.printStackTrace();
        }
        return null;
    }

    private void updateThumbView(XyLiveBean bean) {
        view.updateItem(bean);
    }

    private XyLiveBean createEmptyBean(int position) {
        // The position is not used; every empty slot is a fresh bean with no video info.
        return new XyLiveBean();
    }

    private void addThumb(XyLiveBean bean) {
        // A null bean is ignored; otherwise the bean is appended only if the view accepts it.
        if (bean == null) {
            return;
        }
        VideoInfo videoInfo = bean.getVideoInfo();
        if (videoInfo != null) {
            bean.setPlayerId(rosterList.getDeviceIdById(videoInfo.getParticipantId()));
        }
        if (view.isItemOnStage(bean)) {
            thumbBeans.add(bean);

        }
    }

    private void dispatchShareAndMain(List<VideoInfo> videoInfoList) {
        // When both streams exist, the share goes to main and the main device to main2, unless the
        // other pane already shows that participant.
        if (hasMain() && hasShare()) {//同时有共享流和主设备流
            LogUtils.info(TAG, "同时有共享流和主设备流====shareId:" + shareId + ", mainId:" + mainId);
            //当前main是主设备， main2为空， 如果共享来临，把main的主设备移到main2

            if (isEmptyBean(secondaryMainBean) && (!isEmptyBean(mainBean)) && isMainVideo(mainBean.getVideoInfo())) {
                //主设备移到secondaryMain
                LogUtils.info(TAG, "===main isMainImage ,main2 is empty,change main to main2");
                // If the share appears while main holds the main device and main2 is blank, the
                // device is moved to main2 first so the share can take main in the loop below.
                swapMainAndSecondary();


            }
            // Entries placed in a pane are removed through the iterator, so updateThumbs never
            // shows them as thumbnails; all other entries hit the continue and stay in the list.
            for (Iterator<VideoInfo> it = videoInfoList.iterator(); it.hasNext(); ) {
                VideoInfo videoInfo = it.next();
                LogUtils.info(TAG, "videoInfo ===partId:" + videoInfo.getParticipantId() + ", name:" + videoInfo.getRemoteName() +
                        ", alias:" + videoInfo.getRemoteAlias());
                LogUtils.info(TAG, "videoInfo ===" + videoInfo);
                // Example: with shareId 7, both panes filled and main2 holding participant 7's
                // camera, the share replaces main2; in every other case the share goes to main.
                if (isShareVideo(videoInfo)) {
                    if (isEmptyBean(secondaryMainBean) || isEmptyBean(mainBean)) {//main或main2为空，填充到main
                        if (isEmptyBean(mainBean)) {
                            LogUtils.info(TAG, "==共享流====main isEmpty ,填充共享:" + videoInfo.getParticipantId());
                        } else {
                            LogUtils.info(TAG, "==共享流====main 更新共享:" + videoInfo.getParticipantId());
                        }
                        setMainVideo(videoInfo);
                    } else if (isSameParticipant(secondaryMainBean, videoInfo)) {//main2 为该用户，更新为共享
                        LogUtils.info(TAG, "==共享流====main2 更新共享:" + videoInfo.getParticipantId());
                        setSecondaryVideo(videoInfo);//更新为共享
                    } else {//随机来一个共享，更新到main
                        LogUtils.info(TAG, "==共享流====main 更新共享::" + videoInfo.getParticipantId());
                        setMainVideo(videoInfo);
                    }

                } else if (isMainVideo(videoInfo)) {
                    if (isEmptyBean(secondaryMainBean) || isEmptyBean(mainBean)) {//main或main2为空，填充在secondaryMain
                        if (isEmptyBean(secondaryMainBean)) {
                            LogUtils.info(TAG, "==主设备====main2 isEmpty ,填充主设备:" + videoInfo.getParticipantId());
                        } else {
                            LogUtils.info(TAG, "==主设备====main2 更新主设备:" + videoInfo.getParticipantId());
                        }
                        setSecondaryVideo(videoInfo);
                    } else if (isSameParticipant(mainBean, videoInfo)) {//main中为该用户，更新main
                        LogUtils.info(TAG, "==主设备====main 更新主设备:" + videoInfo.getParticipantId());
                        setMainVideo(videoInfo);
                    } else {//随机来了一个，放在main2
                        LogUtils.info(TAG, "==主设备====main2 更新主设备:" + videoInfo.getParticipantId());
                        setSecondaryVideo(videoInfo);
                    }
                } else {
                    continue;
                }
                // Reached only after a pane was set, so only consumed streams are taken out of the
                // list.
                it.remove();
            }
        } else if (hasMain() || hasShare()) {//只有一个,填充到main
            LogUtils.info(TAG, "共享流和主设备流只有一个======shareId:" + shareId + ", mainId:" + mainId);
            for (Iterator<VideoInfo> it = videoInfoList.iterator(); it.hasNext(); ) {
                VideoInfo videoInfo = it.next();
                if (isShareVideo(videoInfo) || isMainVideo(videoInfo)) {
                    setMainVideo(videoInfo);
                    it.remove();
                    LogUtils.info(TAG, "====main 填充:" + videoInfo.getParticipantId());
                }
            }


        }
    }

    private boolean isShareVideo(VideoInfo videoInfo) {
        // Requires a positive shareId, so while there is no share no video counts as share.
        return shareId > 0 && RosterIdUtils.isSameId(shareId, videoInfo.getParticipantId());
    }

    private boolean hasShare() {
        return shareId > 0;
    }

    private boolean hasMain() {
        return mainId > 0;
    }

    private void updateMainCount() {
        String info;
        // Keeps the pane count in step with the ids: both ids give 2 panes, one id gives 1, and
        // none clears both panes.
        if (hasShare() && hasMain()) {
            view.setMainVideoCount(2);
            info = "主设备个数=====2";
        } else if (hasMain() || hasShare()) {
            // Content that only main2 holds is swapped into main before main2 is cleared, so it is
            // not lost.
            if (isEmptyBean(mainBean) && !isEmptyBean(secondaryMainBean)) {
                swapMainAndSecondary();
            }
            clearSecondary();
            view.setMainVideoCount(1);
            info = "主设备个数=====1";
        } else {
            clearMain();
            clearSecondary();
            view.setMainVideoCount(0);
            info = "主设备个数=====0";
        }
        LogUtils.info(TAG, info);
    }

    private void clearMain() {
        /**main清空display**/
        mainBean.setEmpty();
        view.setItemBean(mainBean);
    }

    private void clearSecondary() {
        /**main2清空display**/
        secondaryMainBean.setEmpty();
        view.removeItem(secondaryMainBean);
    }

    /**
     * 缩略图超过一组时移除一个可移除的格子
     */
    private void trimThumbs() {
        // Runs after an append and trims back to thumbCount. It removes the first slot not held by
        // another participant on stage, then sends that participant to the end of the roster
        // order. Example: with 5 slots, thumbCount 4 and nobody on stage, slot 0 is removed.
        if (thumbBeans.size() > thumbCount) {
            LogUtils.info(TAG, "===thumbView 添加后超过一组，移除第一个");
            XyLiveBean bean = removeThumb(indexOfRemovable());
            if (bean != null && bean.getVideoInfo() != null) {
                moveThumbToEnd("" + bean.getVideoInfo().getParticipantId());
            }
        }
    }

    private boolean isMainVideo(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return false;
        }
        // Null input is never a main video; anything else is checked by MainVideoMatcher against
        // the call's configured main video info.
        return MainVideoMatcher.isVideoMainSource(videoInfo, callBean.getMainVideoInfo());

    }

    private void swapMainAndSecondary() {
        // After the two beans exchange video info, both panes are pushed so the view shows the new
        // contents.
        XyLiveBean.switchVideoInfo(mainBean, secondaryMainBean);
        view.setItemBean(mainBean);
        view.removeItem(secondaryMainBean);
    }

    private void removeBean(XyLiveBean bean) {
        LogUtils.info(TAG, "removeItem  , bean:" + bean);
        // Removes by matching id and goes through removeThumb, so the view, the on-stage state and
        // the delayed refill are all handled.
        for (int i = 0; i < thumbBeans.size(); i++) {
            if (RosterIdUtils.isSameString(thumbBeans.get(i).getId(), bean.getId())) {
                removeThumb(i);
            }
        }
    }

    private void updateThumbs(List<VideoInfo> videoInfoList) {
        LogUtils.info(TAG, "===addVideoList thumb size==" + videoInfoList.size());
        // Reconciles thumbnails with the list left after dispatchShareAndMain in three steps: drop
        // slots whose participant is gone, update or place each incoming video, then pad and
        // refresh.
        List<XyLiveBean> listCopy = thumbBeans;
        // Removals are collected first and done after the loop, because removeThumb changes
        // thumbBeans and would break the for-each iteration.
        List<XyLiveBean> beanToRemove = new ArrayList<>();
        for (XyLiveBean bean : listCopy) {
            /**空格子不移除**/
            if (XyLiveBean.isEmpty(bean)) {
                continue;
            }
            boolean exists = false;
            Iterator<VideoInfo> itr = videoInfoList.iterator();
            while (itr.hasNext()) {
                int participatId = itr.next().getParticipantId();
                if (RosterIdUtils.equalsIdString(participatId, bean.getId())) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                beanToRemove.add(bean);
            }
        }
        for (int i = 0; i < beanToRemove.size(); i++) {
            XyLiveBean bean = beanToRemove.get(i);
            LogUtils.error(TAG, "LiveBeanList中存在，newlist中不存在====移除");
            removeBean(bean);
            if (bean != null && bean.getVideoInfo() != null) {
                // Each removed participant is also sent to the end of the roster order.
                moveThumbToEnd(bean.getVideoInfo().getParticipantId() + "");
            }
        }

        for (VideoInfo videoInfo : videoInfoList) {
            boolean hasAdd = false;
            for (int i = 0; i < thumbBeans.size(); i++) {
                if (RosterIdUtils.equalsIdLong(thumbBeans.get(i).getId(), videoInfo.getParticipantId())) {
                    hasAdd = true;
                    // An on-stage match goes through updateVideoInfo, which also updates the
                    // on-stage bean and notifies OnStageManager.
                    if (!thumbViewManager.isOnStageId(videoInfo.getParticipantId() + "")) {
                        thumbBeans.get(i).setVideoInfo(videoInfo);
                        updateThumbView(thumbBeans.get(i));
                        LogUtils.info(TAG, "===thumbView update ==" + videoInfo);
                    }else{
                        LogUtils.info(TAG, "===thumbView 上台 update ==" + videoInfo);
                        updateVideoInfo(videoInfo);
                    }

                    break;
                }
            }

            if (!hasAdd) {
                boolean addStatus = false;
                // A participant not yet shown takes the first empty slot in place, without any
                // view insertion; a new bean is appended only when no slot is empty.
                for (int i = 0; i < thumbBeans.size(); i++) {
                    if (thumbBeans.get(i).isEmpty()) {
                        LogUtils.info(TAG, "===thumbView fillEmpty: index " + i + ", videoInfo==" + videoInfo);
                        addStatus = true;
                        thumbBeans.get(i).setPlayerId(rosterList.getDeviceIdById(videoInfo.getParticipantId()) + "");
                        thumbBeans.get(i).setVideoInfo(videoInfo);
                        updateThumbView(thumbBeans.get(i));
                        break;
                    }
                }

                if (!addStatus) {
                    LogUtils.info(TAG, "===thumbView add: " + videoInfo);
                    XyLiveBean bean = new XyLiveBean();
                    bean.setVideoInfo(videoInfo);
                    addThumb(bean);

                    // Appending can exceed thumbCount, for example 4 filled slots plus one new
                    // gives 5, so trimThumbs removes one again.
                    trimThumbs();

                }
            }
        }

        // Padding is based on list length, so it adds nothing if the shortfall is made of empty
        // slots already in place.
        if (collectThumbIds().size() < thumbCount) {
            padThumbsWithEmpty();
        }
        updateTrophies();
        // If filled slots are fewer than a group while the roster holds at least a group, a new
        // layout is requested to bring in more ids.
        if (collectThumbIds().size() < thumbCount && rosterList.getThumbListSize() >= thumbCount) {
            LogUtils.error(TAG, "不满一组，刷新数据======");
            requestThumbRefresh();
        }
    }

    private void setMainVideo(VideoInfo videoInfo) {
        mainBean.setVideoInfo(videoInfo);
        view.setItemBean(mainBean);

    }

    private void setSecondaryVideo(VideoInfo videoInfo) {
        secondaryMainBean.setVideoInfo(videoInfo);
        view.removeItem(secondaryMainBean);
    }

    private void removeRosterItems(List<Integer> array) {
        // Ids from the roster delete event are matched against bean ids. Matches are collected
        // first and removed afterwards, then the group is padded once at the end.
        List<XyLiveBean> toRemove = new ArrayList<>();
        for (XyLiveBean bean : thumbBeans) {
            boolean hasItem = false;
            for (int i = 0; i < array.size(); i++) {
                if (RosterIdUtils.equalsIdLong(bean.getId(), array.get(i).intValue())) {
                    hasItem = true;
                    break;
                }
            }
            if (hasItem) {
                toRemove.add(bean);
            }
        }
        for (int i = 0; i < toRemove.size(); i++) {
            removeBean(toRemove.get(i));
        }
        padThumbsWithEmpty(); //remove after ,need add empty object
    }

    private List<XyVideoSizeInfo> toVideoSizeInfos(List<String> ids) {
        List<XyVideoSizeInfo> videoSizeInfoList = new ArrayList<>();
        for (String id : ids) {
            // Each id becomes a size entry for VideoSizeCalculator, in the same order.
            videoSizeInfoList.add(new XyVideoSizeInfo(id));
        }
        return videoSizeInfoList;
    }

    private void updateTrophies() {
        LogUtils.info(TAG, "udpdateTrophyView======");
        for (int i = 0; i < thumbBeans.size(); i++) {
            XyLiveBean bean = thumbBeans.get(i);
            // Cup counts come from TrophyManager per bean. The local preview is updated as well,
            // since it is not in thumbBeans, and one view refresh covers all of them.
            bean.setTrophyCount(trophyManager.getCupCount(bean));
        }
        this.localPreviewBean.setTrophyCount(trophyManager.getCupCount(localPreviewBean));
        view.refresh();
    }

    private void initState() {
        // Order matters here. thumbBeans and the local preview must exist before OnStageManager,
        // which receives both, and the SDK client is set up last so its callbacks find every field
        // ready.
        thumbBeans = new ArrayList<>();
        mainBean = new XyLiveBean();
        secondaryMainBean = new XyLiveBean();

        localPreviewBean = createLocalPreviewBean();
        localPreviewBean.setPlayerId(callBean.playerId + "");
        thumbViewManager = new OnStageManager(localPreviewBean, thumbBeans);
        trophyManager = new TrophyManager();
        trophyManager.init(callBean.lessionId);

        //所有与会者
        rosterList = XyRosterList.getInstance();
        rosterList.setMainVideo(callBean.getMainVideoInfo());
        rosterList.setOnEventListener(new XyRosterList.OnEventListener() {
            /**Roster更新，元素发生变化时，需要判断是否要刷新**/
            @Override
            public void onAdded(List<Integer> addedRosters) {
                // The layout is refreshed only when filled slots fall short of a group; a full
                // grid ignores new roster entries.
                if (collectThumbIds().size() < thumbCount) {
                    requestThumbRefresh();
                } else {
                    LogUtils.info(TAG, "RosterList onAdded===no need fresh");
                }
                view.setSelected(rosterList.getThumbListSize());
            }

            @Override
            public void onDelete(List<Integer> deviceIdList) {
                // Thumbnails of deleted ids are removed first, and then the shortfall decides
                // whether a refresh is requested.
                removeRosterItems(deviceIdList);

                if (collectThumbIds().size() < thumbCount) {
                    requestThumbRefresh();
                } else {
                    LogUtils.info(TAG, "RosterList onDelete===no need fresh");
                }
                view.setSelected(rosterList.getThumbListSize());

            }

            @Override
            public void onMainVideoAdd(int id) {
                LogUtils.error(TAG, "RosterList onMainAdd===" + id);
                // A main video appearing in the roster sets mainId, which resets the pane count
                // and rebuilds the layout.
                setMainId(id);
            }

            @Override
            public void onMainVideoDelete(int id) {
                LogUtils.error(TAG, "RosterList onMainDelete===" + id);
                // -1 fails the hasMain check, so the main pane count drops.
                setMainId(-1);
            }
        });

        thumbViewManager.setListener(thumbViewListener);

        trophyManager.setListener(new TrophyManager.TrophyListener() {
            @Override
            public void onTrophiesUpdated() {
                updateTrophies();
            }
        });
        initXyClient();
    }

    private void initXyClient() {
        xyVoiceClient = NemoSdkManager.getInstance();
        initXyListener();
        xyVoiceClient.queryRecording(callBean.meetNumber, true);
    }

    private void initXyListener() {
        xyVoiceClient.setSdkCallback(new NemoSdkManager.SdkCallback() {
            @Override
            public void onCallConnected() {
                LogUtils.error(TAG, "小鱼 onConnected===");
                onClientConnected();

            }

            @Override
            public void onCallDisconnected(String reason) {
                // Known reason codes become localized text and STATUS_OK becomes an empty title;
                // any other reason is shown as received.
                if ("CANCEL".equals(reason)) {
                    reason = ResourceUtils.getString2(AppResourceIds.StringRes.call_canceled);

                } else if ("BUSY".equals(reason)) {
                    reason = ResourceUtils.getString2(AppResourceIds.StringRes.call_busy);

                } else if ("STATUS_OK".equals(reason)) {
                    reason = "";

                } else if ("SIG:424".equalsIgnoreCase(reason)) {
                    reason = ResourceUtils.getString2(AppResourceIds.StringRes.call_sig_error);

                }
                view.setTitle(reason);
                LogUtils.error(TAG, "小鱼 onDisconnected===reason:" + reason);

            }

            @Override
            public void onVideoSourcesChanged(List<VideoInfo> videoInfoList) {
                LogUtils.info(TAG, "video info size=" + videoInfoList.size());
                // Every video source change rebuilds the panes and thumbnails from the full list.
                addVideoList(videoInfoList);
            }

            @Override
            public void onRosterChanged(ArrayList<Roster> roster) {
                updateRoster(roster);
            }

            @Override
            public void onConfMgmtChanged(int operation, String param) {

                // Only the words mute and unmute, in any case, change the local item text, with 0
                // for mute and 1 for unmute; any other param only logs the mic state.
                if ("mute".equalsIgnoreCase(param)) {
                    view.setItemText(0,callBean.playerId+"");

                } else if ("unmute"
                        .equalsIgnoreCase(param)) {
                    view.setItemText(1,callBean.playerId+"");

                }
                L.i(TAG,
                        "isMicMutedNow="
                                + xyVoiceClient
                                .isMicMuted());

            }

            @Override
            public void onKickedOut() {
                view.setTitle(ResourceUtils.getString2(AppResourceIds.StringRes.kicked_out));
            }
        });
    }

    private void onClientConnected() {
        xyVoiceClient.setOrientation(3);
        view.clear();
    }

    private void resetView() {
        view.containsItem(localPreviewBean);
        trophyManager.refresh();
        refreshVideoList();
    }

    /**
     * 请求刷新的时候，主设备填充
     **/
    private void requestThumbRefresh() {
        // Keeps the filled thumbnails and tops up from the roster. For example, thumbCount 4 with
        // a and b filled asks for 2 more, c and d; with mainId 12 the list becomes 12, a, b, c, d.
        List<String> newThumbIds = collectThumbIds();
        //填充rosterList,保证视频个数满一组

        ArrayList<String> nextGroupIds = rosterList.getNextIdList(newThumbIds, thumbCount - newThumbIds.size());
        newThumbIds.addAll(nextGroupIds);

        if (hasMain()) {
            newThumbIds.add(0, mainId + "");
        }
        LogUtils.warn(TAG, "onRefreshList thumbList====" + newThumbIds.toString() + ", mainId:" + mainId + " , mShareId:" + shareId);
        // The new builder carries shareIdListener. A share reported through it updates shareId,
        // and that leads back here only when the id actually changes.
        VideoSizeCalculator calculator = new VideoSizeCalculator(toVideoSizeInfos(newThumbIds), mainId, thumbViewManager.getOnStageId());
        NemoSdkManager.getInstance().setLayoutBuilder(new XyLayoutBuilder(calculator, liveMode, shareIdListener));
    }


    private void requestNextGroup() {
        List<String> newThumbIds = collectThumbIds();
        // One slot stays reserved for a participant someone else put on stage, so the roster is
        // asked for one id fewer.
        int tCount = thumbViewManager.isOtherOnStage() ? (thumbCount - 1) : thumbCount;
        ArrayList<String> nextGroupIds = rosterList.getNextIdList(newThumbIds, tCount);


        if (thumbViewManager.isOtherOnStage()) {//某一格正在上台，他的Id没有添加到nextGroupIds中，需添加到列表中去
            for (int i = 0; i < newThumbIds.size(); i++) {
                if (RosterIdUtils.isSameString(newThumbIds.get(i), thumbViewManager.getOnStageId())) {
                    newThumbIds.remove(i);
                }
            }
        }
        // Example: thumbCount 4, on-stage id 9 and mainId 12 ask for 3 ids; if a, b and c come
        // back, the layout list is 12, 9, a, b, c. If none come back, nothing changes.
        if (nextGroupIds.size() > 0) {
            if (thumbViewManager.isOtherOnStage()) {
                nextGroupIds.add(0, thumbViewManager.getOnStageId());
            }
            if (hasMain()) {
                nextGroupIds.add(0, mainId + "");
            }
            LogUtils.warn(TAG, "onNextGroup more====" + nextGroupIds.toString() + ", mainId:" + mainId + " , mShareId:" + shareId);
            VideoSizeCalculator calculator = new VideoSizeCalculator(toVideoSizeInfos(nextGroupIds), mainId, thumbViewManager.getOnStageId());
            NemoSdkManager.getInstance().setLayoutBuilder(new XyLayoutBuilder(calculator, liveMode, shareIdListener));
        } else {
            LogUtils.error(TAG, "onNextGroup no more====");
        }
    }

    private void requestNextOne() {
        List<String> newThumbIds = collectThumbIds();
        // Asks for one more id than there are free slots, so a full grid of 4 gets 1 new id and
        // holds 5 before the trim below.
        ArrayList<String> nextGroupIds = rosterList.getNextIdList(newThumbIds, thumbCount + 1 - newThumbIds.size());
        if (nextGroupIds.size() > 0) {
            newThumbIds.addAll(nextGroupIds);
            if (newThumbIds.size() > thumbCount) {
                // Example: 9, a, b, c, d with 9 on stage for someone else drops a, so the row
                // slides by one while 9 stays.
                int removeIndex = indexOfRemovableId(newThumbIds);
                if (removeIndex >= 0) {
                    newThumbIds.remove(removeIndex);//从最左边移除一个
                }
            }
            if (hasMain()) {
                newThumbIds.add(0, mainId + "");
            }
            LogUtils.warn(TAG, "onNextOne more====" + nextGroupIds.toString() + ", mainId:" + mainId + " , mShareId:" + shareId);
            VideoSizeCalculator calculator = new VideoSizeCalculator(toVideoSizeInfos(newThumbIds), mainId, thumbViewManager.getOnStageId());
            NemoSdkManager.getInstance().setLayoutBuilder(new XyLayoutBuilder(calculator, liveMode, shareIdListener));
        } else {
            LogUtils.error(TAG, "onNextOne no more====");
        }
    }

    public void updateVideoInfo(VideoInfo videoInfo) {
        // When this participant is on stage, the on-stage bean gets the new info and
        // OnStageManager is told before the thumbnail is updated.
        if (isOnStage(videoInfo)) {
            /**同时更新上台videoInfo**/
            BaseLiveBean bean = thumbViewManager.getOnStageBean();
            if (bean instanceof XyLiveBean) {
                ((XyLiveBean) bean).setVideoInfo(videoInfo);
            }
            thumbViewManager.notifyOnStageChanged();
        }
        // Only the first matching slot is updated, together with its on-stage flag;
        // notifyStageCleared runs whether or not anything matched.
        for (int i = 0; i < thumbBeans.size(); i++) {
            if (RosterIdUtils.equalsIdLong(thumbBeans.get(i).getId(), videoInfo.getParticipantId())) { //如果存在，更新视频信息
                thumbBeans.get(i).setVideoInfo(videoInfo);
                thumbBeans.get(i).setOnStage(isOnStage(videoInfo));
                break;
            }
        }
        thumbViewManager.notifyStageCleared();
    }


    @Override
    public void onShow() {
        resetView();

    }

    @Override
    public void updateOnStagePerson(OnStagePersonBean bean) {
        // Stage changes come back through thumbViewListener below, which reorders the thumbnails.
        thumbViewManager.putOnStage(bean);
    }

    public void updateRoster(List<Roster> roster) {
        rosterList.updateList(roster);
    }


    @Override
    public void setOnStageFlag(boolean onStageFlag) {
        xyVoiceClient.enableMic(onStageFlag, true);
    }


    @Override
    public void onHide() {
        // Drops pending what-0 messages, which includes a queued fillEmptyTask.
        handler.removeMessages(0);
    }


    public void addVideoList(List<VideoInfo> videoInfoList) {
        if (videoInfoList == null) {
            videoInfoList = new ArrayList<>();
        }
        LogUtils.error(TAG, "addVideoList total size==" + videoInfoList.size());
        // This loop only logs the first main video seen while no mainId is known; it changes no
        // state.
        for (VideoInfo videoInfo : videoInfoList) {
            if (isMainVideo(videoInfo) && (!hasMain())) {
                LogUtils.error(TAG, "异常情况======VideInfo mainId:" + videoInfo.getParticipantId() + ", RoastList mainId:" + mainId);
                break;
            }
        }

        LogUtils.info(TAG, "addVideoList mMainImage==" + callBean.getMainVideoInfo() + " , mainId:" + mainId + ", contentShareId:" + shareId);
        // This must run before updateThumbs, because it takes the share and main-device entries
        // out of the list so they are not also shown as thumbnails.
        dispatchShareAndMain(videoInfoList);

        updateThumbs(videoInfoList);


    }

    @Override
    public void setMicEnabled(boolean enabled) {
        xyVoiceClient.setVideoMute(enabled);
    }


    public boolean isOnStage(VideoInfo videoInfo) {
        if (videoInfo == null) {
            return false;
        } else {
            // The participant id is compared as a string with OnStageManager's on-stage id; null
            // info is never on stage.
            return thumbViewManager.isOnStageId(videoInfo.getParticipantId() + "");
        }
    }


    @Override
    public void startLive() {
        thumbViewManager.clearOnStage();
    }

    @Override
    public void setCameraEnabled(boolean enabled) {
        LogUtils.info(TAG, enabled ? "小鱼打开扬声器===" : "小鱼关闭扬声器=====");

        NemoSdkManager.getInstance().setSpeakerMute(!enabled);
    }

    @Override
    public void endLive() {
        requestNextOne();
    }

    @Override
    public void reconnect() {
        requestNextGroup();
    }

    @Override
    public boolean isHost() {
        // True when the roster's thumbnail count exceeds one group.
        return rosterList.getThumbListSize() > thumbCount;
    }

    @Override
    public void refreshState() {
        if (xyVoiceClient != null) {
            xyVoiceClient.hangUp();
        }
    }

    @Override
    public boolean isLiveStarted() {
        return xyVoiceClient.isMicMuted();
    }

    @Override
    public int getOnlineCount() {
        return 0;
    }

    @Override
    public LiveMode getLiveMode() {
        return liveMode;
    }

    /**
     * OnStageManager calls back here. Stage changes made by others reorder the thumbnails and
     * rebuild the layout, while the local user going on stage only changes the highlight.
     */
    private OnStageManager.OnStageListener thumbViewListener = new OnStageManager.OnStageListener() {
        @Override
        public void onCleared() {
            view.release();
        }

        @Override
        public void onBeanChanged(BaseLiveBean xylivebean) {
            view.highlightItem(thumbViewManager.getOnStageBean());
        }

        @Override
        public void onPutOnStage(BaseLiveBean on, boolean self, int newLocation) {

            if (!self) {
                // A positive newLocation brings that slot to the front, and 0 leaves the row as it
                // is. A negative value means the person has no slot, so their bean is inserted at
                // 0 and the last slot is dropped if the row overflows, for example 5 slots with
                // thumbCount 4 removes slot 4.
                if (newLocation > 0) {
                    moveThumb(newLocation, 0);
                } else if (newLocation < 0) {
                    if (on instanceof XyLiveBean) {
                        insertThumb(0, (XyLiveBean) on);
                        if (thumbBeans.size() > thumbCount) {
                            removeThumb(thumbBeans.size() - 1);
                        }

                    }
                }
                // The layout is rebuilt after any stage change by others, even when newLocation is
                // 0.
                requestThumbRefresh();
            }
            view.highlightItem(thumbViewManager.getOnStageBean());
        }

        @Override
        public void onReset() {
            view.pause();
            requestThumbRefresh();
        }
    };
}
