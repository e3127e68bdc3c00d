/*
 * Base payload for command responses, holding the room id that each subclass inherits.
 */
package com.pelnevo.cmd.bean.resp;

public class BaseCmdRespDataBean {
	protected String roomid;//教室id
	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

}
