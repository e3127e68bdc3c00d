/*
 * Serializable parameters for a live call: meeting number and password, player id, lesson id and
 * name, live type as an int, mode defaulting to HOME, and optional main video images.
 */
package cn.com.valsavel.module.liveact.bean;

import java.io.Serializable;

public class LiveCallBean implements Serializable {

    /**
     * Its type also implements Serializable, which serializing a non-null value here requires.
     */
    private MainVideoInfo mainVideoInfo;
    //会议号
    public String meetNumber;
    public long playerId;
    public LiveMode liveMode = LiveMode.HOME;
    //课程id
    public String lessionId;
    //课程名称
    public String lessionName;
    //直播类型，XY直播=0,即构直播=1
    public int liveType;
    //密码
    public String pwd;

    public MainVideoInfo getMainVideoInfo() {
        return mainVideoInfo;
    }

    public void setMainVideoInfo(MainVideoInfo mainVideoInfo) {
        this.mainVideoInfo = mainVideoInfo;
    }
}
