/*
 * Keeps one shared, ordered roster list and reconciles it with each full snapshot passed to
 * updateList, telling an OnEventListener which participant ids left or joined. The roster
 * MainVideoMatcher matches as main video, using the info last given to setMainVideo, gets its own
 * callbacks and is left out of paging and thumbnail counts, so setMainVideo should come before
 * updateList for the match to use current info. Callers page through ids with getNextIdList and
 * reorder entries with moveToEnd and moveToIndex.
 */
package cn.com.valsavel.module.liveact.bean;

import cn.com.valsavel.third.xy.sdk.MainVideoMatcher;
import cn.com.valsavel.third.xy.sdk.RosterIdUtils;
import cn.com.valsavel.util.StringUtils;

import com.valvirex.sdk.otf.Roster;
import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XyRosterList {
    /**
     * Created lazily by getInstance; clear() only drops the reference, so the next getInstance
     * builds a fresh empty list with no listener or main video info.
     */
    public static XyRosterList mInstance;
    List<Roster> mDataList = new ArrayList<>();
    /**
     * Set to the participant id when the main video roster is added and back to -1 when it is
     * deleted, in both cases only while a listener is registered.
     */
    private int mMainVideoId = -1;
    private MainVideoInfo mMainVideoInfo;
    private OnEventListener mListener;

    private XyRosterList() {

    }

    public static void clear() {
        mInstance = null;
    }

    public static XyRosterList getInstance() {
        if (mInstance == null) {
            mInstance = new XyRosterList();
        }
        return mInstance;
    }

    public String getDeviceIdById(long participantId) {
        for (Roster roster : mDataList) {
            if (roster.getParticipantId() == participantId) {
                return roster.getDeviceId();
            }
        }
        return "";
    }

    /**
     * Matches with RosterIdUtils.isRelatedString rather than plain equality and returns the first
     * related roster's participant id, or -1 for an empty device id or no match.
     */
    public int getIdByDeviceId(String deviceId) {
        if (StringUtils.isEmpty(deviceId)) {
            return -1;
        }
        for (Roster roster : mDataList) {
            if (RosterIdUtils.isRelatedString(roster.getDeviceId(), deviceId)) {
                return roster.getParticipantId();
            }
        }
        return -1;
    }

    /**
     * Collects up to pageSize ids in list order, skipping those in exceptIds and the main video
     * roster; ids 1,2,3,4 with exceptIds ["2"] and pageSize 2 give ["1","3"], and a pageSize of 0
     * gives an empty list.
     */
    public ArrayList<String> getNextIdList(List<String> exceptIds, int pageSize) {
        boolean isMatch = false;
        ArrayList<String> list = new ArrayList<>();
        for (Roster roster : mDataList) {
            isMatch = false;
            for (String id : exceptIds) {
                if (RosterIdUtils.equalsIdLong(id, roster.getParticipantId())) {
                    isMatch = true;
                    break;
                }
            }
            if (!isMatch && list.size() < pageSize && !MainVideoMatcher.isRosterMainVideo(roster, mMainVideoInfo)) {
                list.add(roster.getParticipantId() + "");
            }
            if (list.size() >= pageSize) {
                break;
            }
        }
        return list;
    }

    public int getThumbListSize() {
        int result = 0;
        for (Roster roster : mDataList) {
            if (!MainVideoMatcher.isRosterMainVideo(roster, mMainVideoInfo)) {
                result++;
            }
        }
        return result;
    }

    public int getTotalSize() {
        return mDataList.size();
    }

    public void moveToEnd(String targetId) {
        int targetIndex = -1;
        int i = 0;
        for (i = 0; i < mDataList.size(); i++) {
            if (RosterIdUtils.equalsIdString(mDataList.get(i).getParticipantId(), targetId)) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex >= 0) {
            Roster roster = mDataList.remove(targetIndex);
            mDataList.add(roster);
        }
    }

    /**
     * The bound is checked against the size before removal, and add after remove accepts indexes
     * up to the reduced size, so each passing newIndex works: with [a,b,c], moveToIndex(0, "c")
     * gives [c,a,b] and moveToIndex(2, "a") gives [b,c,a].
     */
    public void moveToIndex(int newIndex, String targetId) {
        int targetIndex = -1;
        int i = 0;
        if (newIndex < 0 || newIndex >= mDataList.size()) {
            return;
        }
        for (i = 0; i < mDataList.size(); i++) {
            if (RosterIdUtils.equalsIdString(mDataList.get(i).getParticipantId(), targetId)) {
                targetIndex = i;
                break;
            }
        }
        if (targetIndex >= 0) {
            Roster roster = mDataList.remove(targetIndex);
            mDataList.add(newIndex, roster);
        }
    }

    public void setMainVideo(MainVideoInfo info) {
        this.mMainVideoInfo = info;
    }

    public void setOnEventListener(OnEventListener listener) {
        this.mListener = listener;
    }

    public void updateList(List<Roster> list) {
        boolean hasFind = false;
        // Copying the caller's list into a CopyOnWriteArrayList fixes the snapshot that both
        // passes below compare against.
        CopyOnWriteArrayList<Roster> list2 = new CopyOnWriteArrayList<>(list);
        ArrayList<Integer> addedPartIds = new ArrayList<>();
        ArrayList<Integer> deletedPartIds = new ArrayList<>();
        LogUtils.error("xyLiveTag", "RosterList totalSize===" + list2.size());
        StringBuilder builder = new StringBuilder();
        builder.append("{\n");
        for (Roster roster : list2) {
            builder.append("[");
            builder.append("partId:" + roster.getParticipantId());
            builder.append(",  deviceAlias: " + roster.getDeviceAlias());
            builder.append(",  deviceId: " + roster.getDeviceId());
            builder.append(",  deviceName: " + roster.getDeviceName());
            builder.append("],\n");
        }
        builder.append("}");
        LogUtils.info("xyLiveTag", "RosterList ==" + builder.toString());
        // drop rosters that are no longer in the new list
        for (int i = 0; i < mDataList.size(); i++) {
            hasFind = false;
            for (Roster roster : list2) {
                if (mDataList.get(i).getParticipantId() == roster.getParticipantId()) {
                    hasFind = true;
                    break;
                }
            }
            if (!hasFind) {
                Roster roster = mDataList.get(i);
                LogUtils.info("xyLiveTag", "RosterList delete==" + roster.getDeviceName() + " ," + roster.getParticipantId());
                // The main video roster is reported at once through onMainVideoDelete; other
                // deletions are batched into one onDelete call.
                if (MainVideoMatcher.isRosterMainVideo(roster, mMainVideoInfo)) {
                    if (mListener != null) {
                        mMainVideoId = -1;
                        mListener.onMainVideoDelete(roster.getParticipantId());
                    }
                } else {
                    deletedPartIds.add(roster.getParticipantId());
                }
                // Stepping i back after the removal keeps the element that shifted into slot i
                // from being skipped; matching is by participant id only.
                mDataList.remove(i);
                i--;
            }
        }
        // append rosters that are new
        for (Roster roster : list2) {
            hasFind = false;
            for (Roster roster1 : mDataList) {
                if (roster1.getParticipantId() == roster.getParticipantId()) {
                    hasFind = true;
                    break;
                }
            }
            if (!hasFind) {
                LogUtils.info("xyLiveTag", "RosterList add==" + roster.getDeviceName() + " ," + roster.getParticipantId());
                if (MainVideoMatcher.isRosterMainVideo(roster, mMainVideoInfo)) {
                    if (mListener != null) {
                        mMainVideoId = roster.getParticipantId();
                        mListener.onMainVideoAdd(roster.getParticipantId());
                    }
                } else {
                    addedPartIds.add(roster.getParticipantId());
                }
                // New rosters go to the end in snapshot order while survivors keep their place; a
                // participant id repeated in the snapshot is added once, since its first copy is
                // already in mDataList when the second is checked.
                mDataList.add(roster);
            }
        }
        // Batches fire after both passes, deletions before additions, so any main video callback
        // made during the passes comes first.
        if (deletedPartIds.size() > 0 && mListener != null) {
            mListener.onDelete(deletedPartIds);
        }
        if (addedPartIds.size() > 0 && mListener != null) {
            mListener.onAdded(addedPartIds);
        }
    }

    /**
     * Receives participant ids from updateList: main video changes one at a time, other changes as
     * lists holding at least one id.
     */
    public interface OnEventListener {
        void onAdded(List<Integer> addedIds);

        void onDelete(List<Integer> deletedIds);

        void onMainVideoAdd(int participantId);

        void onMainVideoDelete(int participantId);
    }
}
