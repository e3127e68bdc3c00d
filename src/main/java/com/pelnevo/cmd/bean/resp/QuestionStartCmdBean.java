/*
 * Question start payload describing one question sent to a room: paper, lesson and question ids,
 * the list of option ids, the correct answer text, and integer answer type, count and time values.
 */
package com.pelnevo.cmd.bean.resp;

import java.util.List;

public class QuestionStartCmdBean extends BaseCmdRespDataBean {
	private int instruct;
	private String paperid; //试卷id
	private String lessonid; //课时id
	private String questionid; //题目id
	/**
	 * The setter stores the list reference it is given and the getter returns that same reference,
	 * so the field stays null until setOptionids is called.
	 */
	private List<String> optionids;  //答案编号id数组
	/**
	 * Starts as an empty string rather than null, so a reader gets a non-null answer when the
	 * setter is never called.
	 */
	private String correctanswer = ""; //正确答案
	/**
	 * These three fields are public and also have accessors, so code can change them directly
	 * without going through the setters.
	 */
	public int answertype;
	public int count;
	public int time;
	public int getAnswertype() {
		return answertype;
	}

	public String getCorrectanswer() {
		return correctanswer;
	}

	public int getCount() {
		return count;
	}

	public int getInstruct() {
		return instruct;
	}

	public String getLessonid() {
		return lessonid;
	}

	public List<String> getOptionids() {
		return optionids;
	}

	public String getPaperid() {
		return paperid;
	}

	public String getQuestionid() {
		return questionid;
	}

	public int getTime() {
		return time;
	}

	public void setAnswertype(int answertype) {
		this.answertype = answertype;
	}

	public void setCorrectanswer(String correctanswer) {
		this.correctanswer = correctanswer;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setInstruct(int instruct) {
		this.instruct = instruct;
	}

	public void setLessonid(String lessonid) {
		this.lessonid = lessonid;
	}

	public void setOptionids(List<String> optionids) {
		this.optionids = optionids;
	}

	public void setPaperid(String paperid) {
		this.paperid = paperid;
	}

	public void setQuestionid(String questionid) {
		this.questionid = questionid;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
