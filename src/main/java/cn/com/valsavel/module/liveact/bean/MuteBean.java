/*
 * Data holder for a mute request: a call number, a force flag and the devices it applies to, each
 * described by the nested MuteDeviceBean with its identifiers and an integer type. It only stores
 * and returns values.
 */
package cn.com.valsavel.module.liveact.bean;

import java.util.ArrayList;
import java.util.List;

public class MuteBean {
    private String callNumber;
    private boolean force;
    /**
     * Starts as an empty list, so the getter returns a non-null list until setXyDeviceDTOList
     * replaces it; the setter stores the given list itself, so later changes to the caller's list
     * show here.
     */
    private List<MuteDeviceBean> xyDeviceDTOList = new ArrayList<>();

    public String getCallNumber() {
        return callNumber;
    }

    public List<MuteDeviceBean> getXyDeviceDTOList() {
        return xyDeviceDTOList;
    }

    public boolean isForce() {
        return force;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setXyDeviceDTOList(List<MuteDeviceBean> xyDeviceDTOList) {
        this.xyDeviceDTOList = xyDeviceDTOList;
    }

    /**
     * One device entry; unset strings read back as null and an unset type as 0.
     */
    public static class MuteDeviceBean {
        private String externalUserId;
        private String id;
        private String participantId;
        private String participantNumber;
        private int type;

        public String getExternalUserId() {
            return externalUserId;
        }

        public String getId() {
            return id;
        }

        public String getParticipantId() {
            return participantId;
        }

        public String getParticipantNumber() {
            return participantNumber;
        }

        public int getType() {
            return type;
        }

        public void setExternalUserId(String externalUserId) {
            this.externalUserId = externalUserId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setParticipantId(String participantId) {
            this.participantId = participantId;
        }

        public void setParticipantNumber(String participantNumber) {
            this.participantNumber = participantNumber;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
