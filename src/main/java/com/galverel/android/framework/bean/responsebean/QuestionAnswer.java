/*
 * Read-only thread entry that carries the poster, the message and its time, all kept as strings.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * One entry of a question's thread: the question itself (by its asker) or an answer.
 * answertime is in epoch seconds; msg may be an http URL of an image or an .amr voice clip.
 */
public class QuestionAnswer {

	private String uid;
	private String uname;
	private String facejpg;
	private String msg;
	/**
	 * The epoch seconds stay as text, so callers parse this value before they format or compare
	 * it.
	 */
	private String answertime;

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}

	public String getFacejpg() {
		return facejpg;
	}

	public String getMsg() {
		return msg;
	}

	public String getAnswertime() {
		return answertime;
	}
}
