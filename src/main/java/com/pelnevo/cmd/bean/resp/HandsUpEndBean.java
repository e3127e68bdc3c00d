/*
 * Hands-up end payload: the inherited room id, an integer instruct value and a player id string,
 * read and written through plain accessors.
 */
package com.pelnevo.cmd.bean.resp;

public class HandsUpEndBean extends BaseCmdRespDataBean {
	private int instruct;
	private String playerid;

	public int getInstruct() {
		return instruct;
	}

	public String getPlayerid() {
		return playerid;
	}

	public void setInstruct(int instruct) {
		this.instruct = instruct;
	}

	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}
}
