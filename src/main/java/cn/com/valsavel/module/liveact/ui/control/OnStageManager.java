/*
 * Tracks which live participant is on stage and keeps the onStage flags of the shared bean list
 * and of the local user's bean in step with it. putOnStage matches an incoming notice by player
 * id. It ignores the notice if the id is empty or that player is already on stage. It picks
 * selfBean when the id is the local user's, and otherwise builds or finds a bean from the resolved
 * roster id. It then refreshes the new and the previous bean with updateBean and notifies the
 * listener. clearOnStage drops the current bean, refreshes it and fires onCleared then onReset.
 */
package cn.com.valsavel.module.liveact.ui.control;

import cn.com.valsavel.module.liveact.bean.BaseLiveBean;
import cn.com.valsavel.third.xy.sdk.RosterIdUtils;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.cmd.bean.resp.OnStagePersonBean;
import com.pelnevo.common.utils.LogUtils;

import java.util.List;

/*
   上台管理
 */
public class OnStageManager {

  //当前上台的直播信息
  private BaseLiveBean onStageBean;

  /**
   * The local user's own bean; putOnStage selects this instance when the player id relates to it,
   * so isSelfOnStage can compare by id.
   */
  private BaseLiveBean selfBean;
  /**
   * The caller's list, kept by reference; updateBean changes the flags and video info of its
   * entries in place.
   */
  private List<? extends BaseLiveBean> beanList;
  private OnStageListener listener;

  public OnStageManager(BaseLiveBean selfBean, List<? extends BaseLiveBean> beanList) {
    this.selfBean = selfBean;
    this.beanList = beanList;
  }

  /**
   * Syncs the list entry with the same id as ts, and selfBean if it has that id, to the current
   * stage state. A bean that is on stage only has its flag set; otherwise the flag is cleared and
   * video info is copied from ts. Only the first matching list entry is touched. A null ts does
   * nothing, which lets callers pass a missing previous bean.
   */
  private void updateBean(BaseLiveBean ts) {
    if (ts == null) {
      return;
    }
    for (int i = 0; i < beanList.size(); i++) {
      if (RosterIdUtils.isSameString(beanList.get(i).getId(), ts.getId())) {
        if (isOnStage(ts)) {
          beanList.get(i).setOnStage(true);
        } else {
          beanList.get(i).setOnStage(false);
          beanList.get(i).updateVideoInfo(ts);
        }
        break;
      }
    }
    if (RosterIdUtils.isSameString(selfBean.getId(), ts.getId())) {
      if (isOnStage(selfBean)) {
        selfBean.setOnStage(true);
      } else {
        selfBean.setOnStage(false);
        selfBean.updateVideoInfo(ts);
      }
    }
  }

  public void clearOnStage() {
    LogUtils.error("LiveTag", "上台 清除上台信息====" + onStageBean);
    //如果学员下台了，就清除ts
    BaseLiveBean ts = onStageBean;
    // Cleared before updateBean so that the former bean is no longer seen as on stage and is reset
    // to off-stage with refreshed video info.
    onStageBean = null;
    if (ts != null && !ts.isEmpty()) {
      updateBean(ts);
    }

    if (listener != null) {
      listener.onCleared();
      listener.onReset();
    }

  }

  public void setListener(OnStageListener listener) {
    this.listener = listener;
  }

  public void putOnStage(OnStagePersonBean onStageInfo) {
    LogUtils.error("LiveTag", "上台 信息====" + onStageInfo);
    String log = "";
    if (onStageInfo == null || StringUtils.isEmpty(onStageInfo.getPlayerid())) {
      log = "上台 忽略信息=====";
      LogUtils.error("LiveTag", log);
      return;
    }
    //当前上台学生
    BaseLiveBean liveBean = this.onStageBean;

    //上一个上台学生
    BaseLiveBean liveBeanOld = null;

    //是否正在上台
    if (liveBean != null
        && RosterIdUtils.isRelatedString(liveBean.getPlayerId(), onStageInfo.getPlayerid())) {
      log = "上台 该学员正在上台，不予处理=======";
      LogUtils.error("LiveTag", log);
      return;
    }
    // Captured before onStageBean is replaced, so the later updateBean(liveBeanOld) sees it as off
    // stage and clears its flag.
    liveBeanOld = this.onStageBean;
    //上台是自己
    if (RosterIdUtils.isRelatedString(selfBean.getPlayerId(), onStageInfo.getPlayerid())) {
      this.onStageBean = selfBean;
      updateBean(onStageBean);
      updateBean(liveBeanOld);
      if (listener == null) {
        return;
      }
      // isSelf is true and there is no list index, so -1 is passed.
      listener.onPutOnStage(this.onStageBean, true, -1);
      listener.onCleared();
      return;
    }
    //上台是同屏id
    int index = -1;
    String rosterId = RosterIdUtils.resolveParticipantId(BaseLiveBean.getLiveType(selfBean),
        onStageInfo.getPlayerid());
    if (!StringUtils.isEmpty(rosterId)) {
      // A fresh bean carrying the roster id serves as the on-stage bean until a matching list
      // entry is found below.
      this.onStageBean = BaseLiveBean.createLiveBean(BaseLiveBean.getLiveType(selfBean));
      this.onStageBean.setId("" + rosterId);
      //找出正在上台的其他同屏流id
      for (int i = 0; i < beanList.size(); i++) {
        // isOnStage compares against the fresh bean's id, so this finds the list entry with the
        // roster id; with no break, the last match wins. For example, ids [a, b, c] and roster id
        // "b" give index 1, and that entry replaces the fresh bean.
        if (isOnStage(beanList.get(i))) {
          index = i;
        }
      }
      if (index >= 0) {
        this.onStageBean = beanList.get(index);
      }

      //更新同屏id下其他直播流
      updateBean(this.onStageBean);
      updateBean(liveBeanOld);
      if (listener == null) {
        return;
      }
      // index is the list position of the on-stage stream, or -1 when no entry matched and the
      // fresh bean stays on stage.
      listener.onPutOnStage(this.onStageBean, false, index);
      listener.onCleared();
      return;
    }

    log = "上台 rosterlist 不含有上台是用户信息，不进行上台操作";
    LogUtils.error("LiveTag", log);
  }

  public boolean isOnStage(BaseLiveBean bean) {
    return onStageBean != null && bean != null && RosterIdUtils.isSameString(onStageBean.getId(),
        bean.getId());
  }

  /**
   * An empty id or nothing on stage gives false.
   */
  public boolean isOnStageId(String id) {
    return onStageBean != null && !StringUtils.isEmpty(id) && RosterIdUtils.isSameString(
        onStageBean.getId(), id);
  }

  public String getOnStageId() {
    // Returns an empty string rather than null when nobody is on stage.
    return onStageBean == null ? "" : onStageBean.getId();
  }

  public BaseLiveBean getOnStageBean() {
    return onStageBean;
  }

  public void notifyOnStageChanged() {
    if (listener != null) {
      listener.onBeanChanged(onStageBean);
    }
  }

  public void notifyStageCleared() {
    if (listener != null) {
      listener.onCleared();
    }
  }

  public boolean hasOnStage() {
    return onStageBean != null;
  }

  /**
   * When someone is on stage, exactly one of isSelfOnStage and isOtherOnStage is true; with nobody
   * on stage both are false.
   */
  public boolean isSelfOnStage() {
    if (onStageBean == null) {
      return false;
    }
    if (RosterIdUtils.isSameString(onStageBean.getId(), selfBean.getId())) {
      return true;
    }
    return false;
  }

  public boolean isOtherOnStage() {
    if (onStageBean == null) {
      return false;
    }
    if (!RosterIdUtils.isSameString(onStageBean.getId(), selfBean.getId())) {
      return true;
    }
    return false;
  }

  /**
   * A class with empty default methods, so listeners override only the callbacks they need.
   */
  public static class OnStageListener {
    public void onBeanChanged(BaseLiveBean bean) {
    }

    public void onCleared() {
    }

    /**
     * other is the index into beanList of the stream put on stage, or -1 for the local user or
     * when no entry matched.
     */
    public void onPutOnStage(BaseLiveBean bean, boolean isSelf, int other) {
      /**
       * @param bean 上台学生
       * @param isSelf 上台是否是自己
       * @param other 是上台的其他视频流
       */
    }

    public void onReset() {
    }
  }
}
