/*
 * Pull states of a remote stream, each paired with a lowercase text label held in state.
 */
package cn.com.valsavel.third.zego.bean;

public enum ZgVideoState {
    REQUETING("video_requesting"),
    RECEIVED_SUCCESS("video_received_success"),
    STOPED_ERROR("video_stoped_error");

    private String state;

    ZgVideoState(String stateStr) {
        state = stateStr;
    }
}
