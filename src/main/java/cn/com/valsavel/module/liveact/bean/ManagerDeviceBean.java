/*
 * Plain data for a meeting's device-management state: mode, room number and name, main image and
 * main venue objects, a hand-up list, and the per-device status list. DeviceStatusBean and its
 * nested DeviceBean supply what DeviceStatusAdapter draws, which is the mute status and device
 * type of each row. Every class is a getter and setter bean with no other logic, and unset fields
 * stay null or 0.
 */
package cn.com.valsavel.module.liveact.bean;

import java.util.List;

public class ManagerDeviceBean {

    /**
     * A plain int with no constants or checks here.
     */
    private int mode;
    private String meetingRoomNumber;
    private MainImageBean mainImage;
    private MainVenueBean mainVenue;
    /**
     * Declared with a wildcard, so elements read back only as Object and the setter accepts a list
     * of any element type.
     */
    private List<?> handUpList;
    /**
     * This is the element type the adapter takes. Since neither this getter nor the adapter
     * constructor copies, handing this list over makes both share one list.
     */
    private List<DeviceStatusBean> deviceStatusList;
    private String meetingName;

    public List<DeviceStatusBean> getDeviceStatusList() {
        return deviceStatusList;
    }

    public List<?> getHandUpList() {
        return handUpList;
    }

    public MainImageBean getMainImage() {
        return mainImage;
    }

    public MainVenueBean getMainVenue() {
        return mainVenue;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public String getMeetingRoomNumber() {
        return meetingRoomNumber;
    }

    public int getMode() {
        return mode;
    }

    public void setDeviceStatusList(List<DeviceStatusBean> deviceStatusList) {
        this.deviceStatusList = deviceStatusList;
    }

    public void setHandUpList(List<?> handUpList) {
        this.handUpList = handUpList;
    }

    public void setMainImage(MainImageBean mainImage) {
        this.mainImage = mainImage;
    }

    public void setMainVenue(MainVenueBean mainVenue) {
        this.mainVenue = mainVenue;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setMeetingRoomNumber(String meetingRoomNumber) {
        this.meetingRoomNumber = meetingRoomNumber;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * MainImageBean and MainVenueBean declare no fields, so an instance carries no values.
     */
    public static class MainImageBean {
    }

    public static class MainVenueBean {
    }

    /**
     * One device row: display name, mute status and the device it belongs to.
     */
    public static class DeviceStatusBean {

        private String name;
        /**
         * May be null; the adapter treats a missing device as type 0 and draws it as a terminal.
         */
        private DeviceBean device;
        /**
         * The adapter shows a row as muted only when this is 1.
         */
        private int muteStatus;

        public DeviceBean getDevice() {
            return device;
        }

        public int getMuteStatus() {
            return muteStatus;
        }

        public String getName() {
            return name;
        }

        public void setDevice(DeviceBean device) {
            this.device = device;
        }

        public void setMuteStatus(int muteStatus) {
            this.muteStatus = muteStatus;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * The device itself: a type plus participant id, participant number and id strings. The
         * adapter gives types 1, 5 and 10 their own labels and every other type the terminal
         * label.
         */
        public static class DeviceBean {

            private int type;
            private String participantId;
            private String participantNumber;
            private String id;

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
}
