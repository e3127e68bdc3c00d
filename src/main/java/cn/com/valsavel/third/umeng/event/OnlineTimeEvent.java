/*
 * Carries an online time that UmengEventReporter reports as the livecourse_online_time parameter.
 */
package cn.com.valsavel.third.umeng.event;

public class OnlineTimeEvent extends UmengEvent {

    private double onlineTime;

    public OnlineTimeEvent(double onlineTime) {
        this.onlineTime = onlineTime;
    }

    public double getOnlineTime() {
        return onlineTime;
    }
}
