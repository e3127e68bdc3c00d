/*
 * Turns device or player ids into participant id strings and compares ids held as longs or as
 * strings; an empty string is never equal to anything.
 */
package cn.com.valsavel.third.xy.sdk;

import cn.com.valsavel.module.liveact.bean.LiveType;
import cn.com.valsavel.module.liveact.bean.XyRosterList;
import cn.com.valsavel.third.zego.ZegoEngineHelper;
import cn.com.valsavel.util.StringUtils;

public class RosterIdUtils {

    /**
     * For XY, a negative roster lookup becomes "" and any other value becomes its decimal text (7
     * gives "7"). For ZEGO, the stream list's answer is returned as is. Any other type gives "".
     */
    public static String resolveParticipantId(LiveType liveType,String deviceID){
        String id="";
        if(liveType== LiveType.LIVE_TYPE_XY){
            int partID = XyRosterList.getInstance().getIdByDeviceId(deviceID);
            id=partID< 0?"":(partID+"");
        }
        else if(liveType==LiveType.LIVE_TYPE_ZEGO){
            id= ZegoEngineHelper.getInstance().getZegoStreamList().getIdByPlayerId(deviceID);
        }
        return id;
    }

    public static boolean isSameId(long id, long souce) {
        return id == souce;
    }

    public static boolean equalsIdString(long id, String source) {

        if (StringUtils.isEmpty(source)) {
            return false;
        }

        // Compares decimal text, so "7" matches 7 but "07" does not.
        return source.equals(id + "");
    }

    public static boolean isNotEmpty(String id) {
        return !StringUtils.isEmpty(id);
    }

    public static boolean equalsIdLong(String id, long souce) {

        return equalsIdString(souce, id);
    }

    public static boolean isSameString(String id, String source) {
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(source)) {
            return false;
        }

        return id.equals(source);
    }


    /**
     * 只要一个id包含另一个id，就认为两者相关。
     *
     * @param id
     * @param source
     * @return
     */
    public static boolean isRelatedString(String id, String source) {
        // Containment in either direction counts, so "12" and "123" are related, while an empty
        // side gives false.
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(source)) {
            return false;
        }

        return id.contains(source) || source.contains(id) || id.equals(source);
    }
}
