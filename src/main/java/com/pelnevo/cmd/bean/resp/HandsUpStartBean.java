/*
 * Hands-up start payload with the same fields as the end payload: the inherited room id, an
 * integer instruct value and a player id string.
 */
package com.pelnevo.cmd.bean.resp;

public class HandsUpStartBean extends BaseCmdRespDataBean {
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
