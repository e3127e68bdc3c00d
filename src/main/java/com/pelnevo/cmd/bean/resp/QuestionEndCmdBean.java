/*
 * Question end payload: the inherited room id plus one integer instruct value.
 */
package com.pelnevo.cmd.bean.resp;

public class QuestionEndCmdBean extends BaseCmdRespDataBean {
	private int instruct;

	public int getInstruct() {
		return instruct;
	}

	public void setInstruct(int instruct) {
		this.instruct = instruct;
	}
}
