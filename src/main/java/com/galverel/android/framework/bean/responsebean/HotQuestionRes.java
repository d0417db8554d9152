/*
 * Four separate lists, one per card, each filled independently by parsing.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 热门问题: one list per category card (xinli 心理, falv 法律, qinggan 情感, yisheng 健康).
 */
public class HotQuestionRes extends BaseRes {

	/**
	 * Any list may be null if its key is absent, so check each one before handing it to its card.
	 */
	private List<HotQuestionItem> xinli;
	private List<HotQuestionItem> falv;
	private List<HotQuestionItem> qinggan;
	private List<HotQuestionItem> yisheng;

	public List<HotQuestionItem> getXinli() {
		return xinli;
	}

	public List<HotQuestionItem> getFalv() {
		return falv;
	}

	public List<HotQuestionItem> getQinggan() {
		return qinggan;
	}

	public List<HotQuestionItem> getYisheng() {
		return yisheng;
	}
}
