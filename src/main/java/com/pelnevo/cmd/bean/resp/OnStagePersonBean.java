/*
 * On-stage payload naming one player: the inherited room id, integer instruct and source values,
 * and the player id string.
 */
package com.pelnevo.cmd.bean.resp;

public class OnStagePersonBean extends BaseCmdRespDataBean {
	private int instruct;
	private int source;
	private String playerid;
	public int getInstruct() {
		return instruct;
	}

	public String getPlayerid() {
		return playerid;
	}

	public int getSource() {
		return source;
	}

	public void setInstruct(int instruct) {
		this.instruct = instruct;
	}

	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}

	public void setSource(int source) {
		this.source = source;
	}

	/**
	 * The player id is printed under the label deviceId, so log output shows that label rather
	 * than playerid; a null id prints as "null".
	 */
	@Override
	public String toString() {
		return "OnStagePersonBean{" +
				"roomid=" + roomid +
				", instruct=" + instruct +
				", source=" + source +
				", deviceId=" + playerid +
				'}';
	}
}
