/*
 * Integer codes for signalling instructions, question types, feedback kinds, hand-up source,
 * microphone state, device type and user type.
 */
package com.pelnevo.cmd;

/**
 * 常量类
 * 
 */
public class CmdConstants
{
	// 开始
	public static final int H5_START = 10001;
	// 结束
	public static final int H5_END = 10002;

	// 开始
	public static final int COUNT_DOWN_START = 10001;
	// 结束
	public static final int COUNT_DOWN_END = 10002;

	/**
	 * Start and end codes 10001 and 10002 are shared by H5, count-down, question, on-stage and
	 * hand-up, so only the event name tells which one a message means.
	 */
	public static final int QUESTION_START = 10001;
	public static final int QUESTION_END = 10002;
	/**
	 * Question type codes sit in the 30000 range, apart from the instruct codes.
	 */
	public static final int QUESTION_TYPE_SINGLE = 30001;
	public static final int QUESTION_TYPE_MULTI = 30002;
	public static final int QUESTION_TYPE_NUMBER = 30003;

	public static final int ONSTAGE_START = 10001;
	public static final int ONSTAGE_END = 10002;

	public static final int FEEDBACK_GOOD = 40001;
	public static final int FEEDBACK_NOT_UNDERSTAND = 40002;
	public static final int FEEDBACK_NETWORK_POOR = 40003;


	/**
	 * 举手
	 */
	public static final int HANDUP_START = 10001;
	public static final int HANDUP_END = 10002;
	public static final int HANDUP_SOURCE_STUDENT = 60000;

	/**
	 * Microphone codes run the other way round: 10001 means mute and 10002 unmute.
	 */
	public static final int MIC_UNMUTE = 10002;
	public static final int MIC_MUTE = 10001;

	public static final int DEVICE_TYPE_APP = 1;

	/**
	 * 学生
	 */
	public static final int USER_TYPE = 0;
}
