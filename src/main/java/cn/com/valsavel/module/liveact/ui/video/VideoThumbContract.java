/*
 * Groups the presenter the thumbnail views call into, which covers starting and ending the live
 * session, camera and mic switches, stage state and the live mode, with ThumbItemListener, a set
 * of index- and bean-based operations on a list of thumbnail items.
 */
package cn.com.valsavel.module.liveact.ui.video;

import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.module.liveact.bean.LiveMode;
import cn.com.valsavel.module.liveact.ui.fragment.ActionCallback;

import com.pelnevo.cmd.bean.resp.OnStagePersonBean;

public interface VideoThumbContract {
    /**
     * Both thumbnail views compare getLiveMode with LiveMode.HOME during their first layout, and
     * ThumbGridView also does so in insert and move; any other value gives the non-HOME
     * arrangement.
     */
    interface Presenter  extends ActionCallback{
        boolean isLiveStarted();

        void setCameraEnabled(boolean enabled);

        void setMicEnabled(boolean enabled);

        void startLive();

        void endLive();

        void updateOnStagePerson(OnStagePersonBean onStagePerson);

        void setOnStageFlag(boolean onStageFlag);

        void refreshState();

        void reconnect();

        int getOnlineCount();

        boolean isHost();

        LiveMode getLiveMode();
    }

    interface ThumbItemListener {
        void setTitle(String s);

        void setItemText(int index, String text);

        boolean isItemOnStage(BaseLiveBean bean);

        boolean appendItem(BaseLiveBean element);

        void removeItem(BaseLiveBean element);

        boolean insertItem(int index, BaseLiveBean element);

        void updateItem(BaseLiveBean element);

        void removeAt(int index);

        void clear();

        void highlightItem(BaseLiveBean itemData);

        void refresh();

        void setItemBean(BaseLiveBean bean);

        void setSelected(int index);

        boolean swapItems(int fromIndex, int toIndex);

        void containsItem(BaseLiveBean item);

        void pause();

        void release();

        void setMainVideoCount(int count);

    }
}
