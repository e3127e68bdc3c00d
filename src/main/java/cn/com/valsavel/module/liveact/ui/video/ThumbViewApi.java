/*
 * Operations both thumbnail views implement, so a caller can drive either one the same way: index-
 * and bean-based edits to the student thumbnails, the local and teacher thumbnails, and the
 * presenter that sets the live mode.
 */
package cn.com.valsavel.module.liveact.ui.video;

import cn.com.valsavel.module.liveact.bean.BaseLiveBean;

public interface ThumbViewApi {
    void setVideoPresenter(VideoThumbContract.Presenter presenter);

    void updateTrophyCount();

    void updateLiveBean(BaseLiveBean liveBean);

    void setLocalVideoState(boolean isMainWall, String userId);

    boolean moveLiveBean(int srcIndex, int target);

    boolean insertLiveBean(int index, BaseLiveBean liveBean);

    void toggleStageState();

    boolean addLiveBean(BaseLiveBean liveBean);

    boolean removeLiveBean(BaseLiveBean liveBean);

    void setLocalLiveBean(BaseLiveBean liveBean);

    void setLocalMuteAudio(boolean muteAudio);

    void setMain2LiveBean(BaseLiveBean liveBean);
}
