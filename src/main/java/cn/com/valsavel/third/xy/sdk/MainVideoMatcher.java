/*
 * Decides whether a roster entry or a remote video belongs to the main picture by substring
 * matching. The roster's device alias, or the video's remote alias, must contain either the main
 * image value or the teacher main image value of the given MainVideoInfo. A null input, a null
 * alias or an empty info gives false.
 */
package cn.com.valsavel.third.xy.sdk;

import cn.com.valsavel.module.liveact.bean.MainVideoInfo;

import com.valvirex.sdk.otf.Roster;
import com.valvirex.sdk.otf.VideoInfo;

public class MainVideoMatcher {



    public static boolean isRosterMainVideo(Roster roster, MainVideoInfo mainInfo) {

        if (roster == null || roster.getDeviceAlias() == null) {
            return false;
        }

        if (mainInfo == null || mainInfo.isEmpty()) {
            return false;
        }

        return roster.getDeviceAlias().contains(mainInfo.getMainImage())
                || roster.getDeviceAlias().contains(mainInfo.getTeacherMainImage());
    }

    public static boolean isVideoMainSource(VideoInfo remoteVideo, MainVideoInfo mainInfo) {

        if (remoteVideo == null || remoteVideo.getRemoteAlias() == null) {
            return false;
        }

        if (mainInfo == null || mainInfo.isEmpty()) {
            return false;
        }

        return remoteVideo.getRemoteAlias().contains(mainInfo.getMainImage())
                || remoteVideo.getRemoteAlias().contains(mainInfo.getTeacherMainImage());
    }
}
