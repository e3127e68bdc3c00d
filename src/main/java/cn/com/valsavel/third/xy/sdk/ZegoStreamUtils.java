/*
 * Reads the publishType field from a ZEGO video's JSON extra info to tell primary (0) from
 * secondary (1) streams, and derives a low-resolution stream id by adding a suffix.
 */
package cn.com.valsavel.third.xy.sdk;

import cn.com.valsavel.third.zego.bean.ZgVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ZegoStreamUtils {

    public static String  toLowResStreamId(String streamId) {
        // For example, "abc" becomes "abc_540P".
        return streamId + "_540P";
    }

    public static boolean isPrimaryStream(ZgVideoInfo remoteVideo) {
        if (remoteVideo == null || remoteVideo.getStreamID() == null) {
            return false;
        }

        if (remoteVideo.getExtraInfo() == null) {
            return false;
        }

        try {
            String value = remoteVideo.getExtraInfo();
            // Invalid JSON or a missing publishType throws JSONException, which is answered with
            // false; a null stream id gives false even when the extra info is valid.
            int publishType = new JSONObject(value).getInt("publishType");

            return publishType == 0;

        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isSecondaryStream(ZgVideoInfo remoteVideo) {
        if (remoteVideo == null || remoteVideo.getStreamID() == null) {
            return false;
        }

        if (remoteVideo.getExtraInfo() == null) {
            return false;
        }

        try {
            String value = remoteVideo.getExtraInfo();
            int publishType = new JSONObject(value).getInt("publishType");

            return publishType == 1;

        } catch (JSONException e) {
            return false;
        }
    }
}
