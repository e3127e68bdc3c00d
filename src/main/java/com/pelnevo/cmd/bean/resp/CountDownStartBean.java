/*
 * Count-down start payload: the inherited room id, an integer instruct value and an integer time,
 * each read and written through plain getters and setters.
 */
package com.pelnevo.cmd.bean.resp;

public class CountDownStartBean extends BaseCmdRespDataBean {
	private int instruct;
	private int time;

	public int getInstruct() {
		return instruct;
	}

	public int getTime() {
		return time;
	}

	public void setInstruct(int instruct) {
		this.instruct = instruct;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
