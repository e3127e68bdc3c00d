/*
 * Turns player save, start and stop events into progress uploads to the course service.
 * onPlayerProgress() uploads only for video and H5 beans whose position moved at least 1000 past
 * the original position, skipping H5 resources with learningStatus 1. onPlayerStop() uploads any
 * bean except finished H5 ones. uploadProgress() drops repeat calls for the same bean within 500
 * ms, builds the request parameters, and on success stores the current percent as the new original
 * percent.
 */
package cn.com.valsavel.module.player;

import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.courseSystem.bean.CourseResBean;
import cn.com.valsavel.module.player.bean.H5PlayerBean;
import cn.com.valsavel.module.player.bean.PlayerBean;
import cn.com.valsavel.module.player.event.PlayerSaveEvent;
import cn.com.valsavel.module.player.event.PlayerStartEvent;
import cn.com.valsavel.module.player.event.PlayerStopEvent;
import cn.com.valsavel.module.video.bean.CourseResVideoBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.TimeUtils;

import com.google.gson.Gson;
import com.pelnevo.common.utils.LogUtils;

import java.util.HashMap;

public class PlayerProgressReporter {

    /**
     * A null bean or a bean without a resource is ignored.
     */
    private void uploadProgress(PlayerBean playerBean) {
        if (playerBean == null || playerBean.getResBean() == null) {
            return;
        }

        // 时间内不再更新
        if (TimeUtils.currentTimeMillis() - playerBean.getLastUploadTime() < 500L) {
            LogUtils.error("PlayerProgressHandler", "重复调用更新进度接口====忽略==" + playerBean);
            return;
        }
        // The timestamp is stored on the bean before the request, so even a failed upload blocks
        // another one for 500 ms.
        playerBean.setLastUploadTime(TimeUtils.currentTimeMillis());

        // 封装
        HashMap<String, Object> params = new HashMap<>();
        CourseResBean courseRes = playerBean.getResBean();
        // Total time is held in milliseconds; for example, 90000 rounds to 90.
        params.put("allTime", Math.round(playerBean.getTotalTime() / 1000.0));
        params.put("courseId", courseRes.getCourseId());
        params.put("createMan", UserSession.getDisplayName());

        // Worked example: 40 percent of 90000 gives 0.4 * 90000 / 1000 = 36.
        long learningTime = Math.round((playerBean.getCurrentPercent() / 100.0) * playerBean.getTotalTime() / 1000);
        params.put("learningTime", (int) learningTime);
        params.put("resourceId", courseRes.getId());
        params.put("userId", UserSession.getInstance().getUserId());

        Gson gson = new Gson();
        LogUtils.infoObject(this, "progress upload==" + gson.toJson(params));
        // Errors are ignored, so originalPercent keeps its old value until a later upload
        // succeeds.
        ServiceFactory.getValsaVelService().updateCourseResProgress(params).enqueue(new ValsaVelCallBack<Object>() {
            @Override
            public void onError(ErrorCode code) {
                // do nothing
            }

            @Override
            public void onSuccess(Object data) {
                playerBean.setOriginalPercent(playerBean.getCurrentPercent());
            }
        });
    }

    public void onPlayerProgress(PlayerSaveEvent event) {
        PlayerBean playerBean = event.getPlayerBean();
        // 原始播放时间比较,如果进度未达到1秒，则不更新记录，减少服务器访问
        // 上传video/H5学习进度，其它资源，在退出时再上传进度
        if (playerBean instanceof CourseResVideoBean) {
            LogUtils.info("PlayerProgressHandler", "Player video progress=====" + playerBean.getCurrentPosition() + ", serverPosition==" + playerBean.getOriginalPosition());
            // For example, current 5800 and original 5000 differ by 800, which is under 1000, so
            // nothing is sent.
            if (playerBean.getCurrentPosition() - playerBean.getOriginalPosition() < 1000) {
                return;
            }
        } else if (playerBean instanceof H5PlayerBean) {
            LogUtils.info("PlayerProgressHandler", "Player H5 progress=====" + playerBean.getCurrentPosition());
            if (playerBean != null) {
                CourseResBean resBean = playerBean.getResBean();
                // A learningStatus of 1 stops uploads for this H5 resource.
                if (resBean != null && resBean.getLearningStatus() == 1) {
                    LogUtils.info("PlayerProgressHandler", "Player H5 already finished=====");
                    return;
                }
            }

            if (playerBean.getCurrentPosition() - playerBean.getOriginalPosition() < 1000) {
                return;
            }
        } else {
            // do nothing
            return;
        }

        uploadProgress(playerBean);
    }

    public void onPlayerStart(PlayerStartEvent event) {
        LogUtils.error("PlayerProgressHandler", "Player start=====" + event.getPlayerBean().getTitle());
    }

    public void onPlayerStop(PlayerStopEvent event) {
        final PlayerBean playerBean = event.getPlayerBean();
        if (playerBean == null) {
            return;
        }
        LogUtils.error("PlayerProgressHandler", "Player stop=====" + playerBean.getTitle());
        // Stop events skip the 1000 position check and are limited only by the finished-H5 rule
        // and the 500 ms throttle.
        if (playerBean instanceof H5PlayerBean) {
            LogUtils.info("PlayerProgressHandler", "Player H5 progress=====" + playerBean.getCurrentPosition());
            CourseResBean resBean = playerBean.getResBean();
            if (resBean != null && resBean.getLearningStatus() == 1) {
                LogUtils.info("PlayerProgressHandler", "Player H5 already finished=====");
                return;
            }
        }
        uploadProgress(playerBean);
    }
}
