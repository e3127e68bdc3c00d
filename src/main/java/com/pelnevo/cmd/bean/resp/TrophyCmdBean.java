/*
 * Trophy payload for one player: the inherited room id, an integer count, the player id and the
 * user name, all kept in plain fields with getters and setters.
 */
package com.pelnevo.cmd.bean.resp;

public class TrophyCmdBean extends BaseCmdRespDataBean {
	private int count;
	private String playerid;
	private String username;

	public int getCount() {
		return count;
	}

	public String getPlayerid() {
		return playerid;
	}

	public String getUsername() {
		return username;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setPlayerid(String playerid) {
		this.playerid = playerid;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
