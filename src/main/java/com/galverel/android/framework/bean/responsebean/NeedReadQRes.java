/*
 * Carries one question record as eleven String fields, adding its own getters and setters to
 * whatever BaseRes provides. No field is initialised, so each getter returns null until it is set,
 * and the class never converts or checks the values it stores.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 
 * @ClassName: NeedReadQRes
 * @Description: TODO(用户最新问题或者是专家待解答问题)
 */
public class NeedReadQRes extends BaseRes{

	private String facejpg;
	/**
	 * answercount, readcount and money are held as strings; a caller that compares or sums them
	 * must parse them first and handle null.
	 */
	private String answercount;
	private String qid;
	private String answerexpert;
	private String type1;
	private String showname;
	private String evaluate;
	private String money;
	private String readcount;
	private String msg;
	/**
	 * expertneedread is plain text, so any test on it must compare strings, and a missing value
	 * arrives as null.
	 */
	private String expertneedread;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getFacejpg() {
		return facejpg;
	}

	public void setFacejpg(String facejpg) {
		this.facejpg = facejpg;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getAnswercount() {
		return answercount;
	}

	public void setAnswercount(String answercount) {
		this.answercount = answercount;
	}

	public String getReadcount() {
		return readcount;
	}

	public void setReadcount(String readcount) {
		this.readcount = readcount;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getAnswerexpert() {
		return answerexpert;
	}

	public void setAnswerexpert(String answerexpert) {
		this.answerexpert = answerexpert;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getShowname() {
		return showname;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}

	public String getExpertneedread() {
		return expertneedread;
	}

	public void setExpertneedread(String expertneedread) {
		this.expertneedread = expertneedread;
	}


}
