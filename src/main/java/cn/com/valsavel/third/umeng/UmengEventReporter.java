/*
 * Sends Umeng analytics events through MobclickAgent. logEventWithParams picks the event id and
 * parameters from the event's concrete type. Only OnlineTimeEvent is recognised, and it is
 * reported as livecourse_online with its online time. Any other type leaves the id empty and sends
 * nothing. logEvent sends a given id as is.
 */
package cn.com.valsavel.third.umeng;

import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.third.umeng.event.OnlineTimeEvent;
import cn.com.valsavel.third.umeng.event.UmengEvent;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengEventReporter {

    public static void logEventWithParams(UmengEvent event) {
        String eventID = "";
        HashMap<String, Object> params = new HashMap<>();

        if (event instanceof OnlineTimeEvent) {
            // The double is boxed into the map under the parameter key livecourse_online_time.
            params.put("livecourse_online_time", ((OnlineTimeEvent) event).getOnlineTime());
            eventID = "livecourse_online";

        }


        // An id with parameters is sent through onEventObject; an id without parameters is sent as
        // a plain onEvent.
        if (!StringUtils.isEmpty(eventID) && !params.isEmpty()) {
            LogUtils.info("Umeng", "EventID: " + eventID + ", params:" + params);
            MobclickAgent.onEventObject(ValsavelApplication.getAppContext2(), eventID, params);
        } else if (!StringUtils.isEmpty(eventID)) {
            LogUtils.info("Umeng", "EventID: " + eventID);
            MobclickAgent.onEvent(ValsavelApplication.getAppContext2(), eventID);
        }
    }

    public static void logEvent(String eventID) {
        LogUtils.info("Umeng", "EventID: " + eventID);
        MobclickAgent.onEvent(ValsavelApplication.getAppContext2(), eventID);
    }
}
