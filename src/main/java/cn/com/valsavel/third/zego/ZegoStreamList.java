/*
 * Tracks the room's remote video streams as an ordered list of ZgVideoInfo entries keyed by stream
 * ID, and reports arrivals and departures to a listener. addList and removeList apply batches from
 * the SDK. They fire per-entry callbacks for streams that ZegoStreamUtils classes as primary or
 * secondary, then one batch callback with the affected IDs. Camera and mic changes for streams not
 * yet listed are parked in a pending list, and addList applies them once the stream arrives. The
 * queries and moves work on thumbnail streams (neither primary nor secondary), so list order is
 * display order.
 */
package cn.com.valsavel.third.zego;

import cn.com.valsavel.third.xy.sdk.ZegoStreamUtils;
import cn.com.valsavel.third.xy.sdk.RosterIdUtils;
import cn.com.valsavel.third.zego.bean.ZgMicCameraInfo;
import cn.com.valsavel.third.zego.bean.ZgVideoInfo;
import cn.com.valsavel.third.zego.bean.ZgVideoState;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.utils.LogUtils;

import im.zego.zegoexpress.entity.ZegoStream;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ZegoStreamList {
    /**
     * Entries come only from createVideoInfo, so each ID is non-null ("" if the stream had none),
     * and addList keeps IDs unique.
     */
    private List<ZgVideoInfo> mStreamList;
    /**
     * Camera and mic states that arrived before their stream; onCameraChanged and onMicChanged
     * keep at most one entry per stream and type, and addList consumes them.
     */
    private List<ZgMicCameraInfo> mUnFindOptList;
    private String mMainStreamId;

    private ZegoStreamList.OnEventListener mListener;

    public ZegoStreamList() {
        mStreamList = new ArrayList<>();
        mUnFindOptList = new ArrayList<>();
    }

    /**
     * User fields stay unset when the stream has no user, and a null streamID becomes "" through
     * setStreamID.
     */
    private ZgVideoInfo createVideoInfo(ZegoStream stream) {
        ZgVideoInfo info = new ZgVideoInfo();
        info.setStreamID(stream.streamID);
        if (stream.user != null) {
            info.setUserID(stream.user.userID);
            info.setUserName(stream.user.userName);
        }
        info.setExtraInfo(stream.extraInfo);
        return info;
    }

    /**
     * Checks every current entry, including ones appended earlier in the same addList batch, so
     * duplicates inside one batch are dropped as well.
     */
    private boolean isExist(ZegoStream stream) {
        boolean isExist = false;
        for (ZgVideoInfo info : mStreamList) {
            if (!StringUtils.isEmpty(info.getStreamID())
                    && info.getStreamID().equals(stream.streamID)) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * A null batch is ignored. Each new stream is appended and gets any parked camera or mic state
     * before callbacks fire, so listeners see the right mute flags; onAdded runs once at the end,
     * only if some stream was new.
     */
    public void addList(List<ZegoStream> streamList) {
        if (streamList == null) {
            return;
        }
        List<String> ids = new ArrayList<>();
        for (ZegoStream stream : streamList) {
            if (!isExist(stream)) {
                ZgVideoInfo info = createVideoInfo(stream);
                mStreamList.add(info);
                ids.add(stream.streamID);
                LogUtils.errorFormat("zgLiveTag", "房间流 增加 totalSize : %d, streamID : %s, userName : %s, extraInfo : %s",
                        mStreamList.size(), stream.streamID, stream.user != null ? stream.user.userName : null, stream.extraInfo);
                // Iterator.remove lets every parked entry for this stream be applied and dropped
                // while walking the pending list.
                for(Iterator<ZgMicCameraInfo> it = mUnFindOptList.iterator(); it.hasNext();) {
                    ZgMicCameraInfo info1 = it.next();
                    if (info1.getStreamId().equals(stream.streamID)) {
                        if (info1.getType() == ZgMicCameraInfo.TYPE_CAMERA) {
                            info.setVideoMute(info1.isMute());
                        } else if (info1.getType() == ZgMicCameraInfo.TYPE_MIC) {
                            info.setAudioMute(info1.isMute());
                        }
                        it.remove();
                    }
                }

                // A stream fires both callbacks if ZegoStreamUtils reports it as both primary and
                // secondary.
                if (mListener != null) {
                    if (ZegoStreamUtils.isPrimaryStream(info)) {
                        mListener.onMainVideoAdd(info);
                    }
                    if (ZegoStreamUtils.isSecondaryStream(info)) {
                        mListener.onContentSharedAdd(info);
                    }
                }
            }
        }
        if (ids.size() > 0) {
            if (mListener != null) {
                mListener.onAdded(ids);
            }
        }
    }

    /**
     * Only the stream list is emptied; parked camera and mic states stay and no listener is
     * called.
     */
    public void clear() {
        mStreamList.clear();
    }

    /**
     * Returns the stream ID of the first entry owned by this user ID, or "" when none matches.
     */
    public String getIdByPlayerId(String playerId) {
        for (ZgVideoInfo info : mStreamList) {
            if (!StringUtils.isEmpty(info.getUserID())
                    && info.getUserID().equals(playerId)) {
                return info.getStreamID();
            }
        }
        return "";
    }

    /**
     * 获取不在排除列表中的视频，最多 num 个
     */
    public ArrayList<ZgVideoInfo> getNextVideoList(List<String> excludes, int num) {
        // Walks in list order, skipping excluded IDs and primary or secondary streams, and stops
        // once num entries are collected. Example: thumbnails B, C, D, E with excludes [B] and num
        // 2 give [C, D], and E is never visited. With num 0 or less the loop breaks after the
        // first entry and returns an empty list.
        ArrayList<ZgVideoInfo> unExistList = new ArrayList<>();
        for (ZgVideoInfo info : mStreamList) {
            boolean hasExist = false;
            for (String exStreamId : excludes) {
                if (RosterIdUtils.isSameString( exStreamId, info.getStreamID())) {
                    hasExist = true;
                    break;
                }
            }
            if (!hasExist && unExistList.size() < num) {
                if (!ZegoStreamUtils.isPrimaryStream(info)
                        && !ZegoStreamUtils.isSecondaryStream(info)) {
                    unExistList.add(info);
                }
            }

            if (unExistList.size() >= num) {
                break;
            }
        }

        return unExistList;
    }

    /**
     * 获取不在排除列表中的视频
     */
    public ArrayList<ZgVideoInfo> getRestVideoList(List<String> excludes) {
        // Same filter as getNextVideoList without a cap, so every thumbnail entry not excluded is
        // returned in list order.
        ArrayList<ZgVideoInfo> unExistList = new ArrayList<>();
        for (ZgVideoInfo info : mStreamList) {
            boolean hasExist = false;
            for (String exStreamId : excludes) {
                if (RosterIdUtils.isSameString( exStreamId, info.getStreamID())) {
                    hasExist = true;
                    break;
                }
            }
            if (!hasExist) {
                if (!ZegoStreamUtils.isPrimaryStream(info)
                        && !ZegoStreamUtils.isSecondaryStream(info)) {
                    unExistList.add(info);
                }
            }
        }
        return unExistList;
    }

    /**
     * Equals the size getRestVideoList would return for an empty exclude list.
     */
    public int getThumbListSize() {
        int num = 0;
        for (ZgVideoInfo info : mStreamList) {
            if (!ZegoStreamUtils.isPrimaryStream(info)
                    && !ZegoStreamUtils.isSecondaryStream(info)) {
                num++;
            }
        }
        return num;
    }

    public String getUserNameByStreamId(String streamId) {
        for (ZgVideoInfo info : mStreamList) {
            if (info.getStreamID() != null && info.getStreamID().equals(streamId)) {
                return info.getUserName();
            }
        }
        return "";
    }

    /**
     * A null or empty ID returns null without scanning.
     */
    public ZgVideoInfo getVideoInfo(String streamId) {
        if (StringUtils.isEmpty(streamId)) {
            return null;
        }
        for (ZgVideoInfo info : mStreamList) {
            if (RosterIdUtils.isSameString(info.getStreamID(), streamId)) {
                return info;
            }
        }

        return null;
    }

    /**
     * If the ID is not found the order is unchanged; otherwise the entry is appended and later
     * entries shift up by one.
     */
    public void moveToEnd(String streamId) {
        int index = -1;
        for (int i = 0; i < mStreamList.size(); i++) {
            ZgVideoInfo info = mStreamList.get(i);
            if (!StringUtils.isEmpty(info.getStreamID())
                    && info.getStreamID().equals(streamId)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            ZgVideoInfo info = mStreamList.remove(index);
            mStreamList.add(info);
        }
    }

    public void moveToIndex(int pos, String streamId) {
        // Since the entry is removed and then reinserted, any pos below the current size is still
        // a valid insert point. Example: [A, B, C] with moveToIndex(0, "C") gives [C, A, B]; pos 3
        // does nothing.
        if (pos < 0 || pos >= mStreamList.size()) {
            return;
        }
        int index = -1;
        for (int i = 0; i < mStreamList.size(); i++) {
            ZgVideoInfo info = mStreamList.get(i);
            if (!StringUtils.isEmpty(info.getStreamID())
                    && info.getStreamID().equals(streamId)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            ZgVideoInfo info = mStreamList.remove(index);
            mStreamList.add(pos, info);
        }
    }

    /**
     * Sets the listed entry's video mute to !isOpen. If the stream is not listed yet, the state is
     * parked, overwriting any earlier parked camera state for it so the newest one is applied by
     * addList.
     */
    public void onCameraChanged(String streamId, boolean isOpen) {
        boolean hasFind = false;
        for(Iterator<ZgVideoInfo> it = mStreamList.iterator(); it.hasNext();) {
            ZgVideoInfo info = it.next();
            if (info.getStreamID().equals(streamId)) {
                info.setVideoMute(!isOpen);
                hasFind = true;
                break;
            }
        }

        if (!hasFind) {
            boolean hasExist = false;
            for(Iterator<ZgMicCameraInfo> it = mUnFindOptList.iterator(); it.hasNext();) {
                ZgMicCameraInfo info = it.next();
                if (info.getStreamId().equals(streamId)) {
                    if (info.getType() == ZgMicCameraInfo.TYPE_CAMERA) {
                        info.setMute(!isOpen);
                        hasExist = true;
                        break;
                    }
                }
            }

            if (!hasExist) {
                mUnFindOptList.add(new ZgMicCameraInfo(ZgMicCameraInfo.TYPE_CAMERA, streamId, !isOpen));
            }
        }
    }

    /**
     * Mirrors onCameraChanged for the audio mute flag, parking TYPE_MIC entries.
     */
    public void onMicChanged(String streamId, boolean isOpen) {
        boolean hasFind = false;
        for(Iterator<ZgVideoInfo> it = mStreamList.iterator(); it.hasNext();) {
            ZgVideoInfo info = it.next();
            if (info.getStreamID().equals(streamId)) {
                info.setAudioMute(!isOpen);
                hasFind = true;
                break;
            }
        }

        if (!hasFind) {
            boolean hasExist = false;
            for(Iterator<ZgMicCameraInfo> it = mUnFindOptList.iterator(); it.hasNext();) {
                ZgMicCameraInfo info = it.next();
                if (info.getStreamId().equals(streamId)) {
                    if (info.getType() == ZgMicCameraInfo.TYPE_MIC) {
                        info.setMute(!isOpen);
                        hasExist = true;
                        break;
                    }
                }
            }

            if (!hasExist) {
                mUnFindOptList.add(new ZgMicCameraInfo(ZgMicCameraInfo.TYPE_MIC, streamId, !isOpen));
            }
        }
    }

    /**
     * Unknown IDs are dropped rather than parked, and a null state leaves the entry unchanged.
     */
    public void onPullStreamResult(String streamId, ZgVideoState state) {
        for (ZgVideoInfo info : mStreamList) {
            if (info.getStreamID().equals(streamId)) {
                info.setVideoState(state);
                break;
            }
        }
    }

    /**
     * Each stream removes at most one entry, with its callbacks fired right after removal;
     * onDelete runs once with all removed IDs only if something was removed. Parked states are
     * untouched.
     */
    public void removeList(List<ZegoStream> streamList) {
        if (streamList == null) {
            return;
        }

        List<String> ids = new ArrayList<>();
        for (ZegoStream stream : streamList) {
            for (int i = 0; i < mStreamList.size(); i++) {
                ZgVideoInfo info = mStreamList.get(i);
                if (!StringUtils.isEmpty(info.getStreamID())
                        && info.getStreamID().equals(stream.streamID)) {
                    // The break below is required because the list shrinks here during the index
                    // loop.
                    mStreamList.remove(info);
                    ids.add(info.getStreamID());
                    LogUtils.errorFormat("zgLiveTag", "房间流 删除 totalSize : %d, streamID : %s, userName : %s, extraInfo : %s",
                            mStreamList.size(), stream.streamID, stream.user != null ? stream.user.userName : null, stream.extraInfo);

                    if (mListener != null) {
                        if (ZegoStreamUtils.isPrimaryStream(info)) {
                            mListener.onMainVideoDelete(info);
                        }
                        if (ZegoStreamUtils.isSecondaryStream(info)) {
                            mListener.onContentSharedDelete(info);
                        }
                    }

                    break;
                }
            }
        }

        if (ids.size() > 0) {
            if (mListener != null) {
                mListener.onDelete(ids);
            }
        }
    }

    public void setMainStreamId(String streamId) {
        mMainStreamId = streamId;
    }

    public void setOnEventListener(ZegoStreamList.OnEventListener listener) {
        mListener = listener;
    }

    /**
     * Within one addList or removeList call, all per-entry callbacks come before the batch onAdded
     * or onDelete.
     */
    public interface OnEventListener {
        void onAdded(List<String> ids);
        void onDelete(List<String> ids);

        void onContentSharedAdd(ZgVideoInfo video);
        void onMainVideoAdd(ZgVideoInfo video);

        void onContentSharedDelete(ZgVideoInfo video);
        void onMainVideoDelete(ZgVideoInfo video);
    }
}
