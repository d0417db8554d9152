/*
 * One withdrawal record. Unlike the read-only beans it has a setter for every field, so code can
 * build or edit it as well as a parser can fill it.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 提现记录的一条（getwithdrawcash 返回数组的元素）
 */
public class WithDrawHistoryRes {
	private String requesttime;
	private String finishtime;
	private String recvbankname;
	private String remark;
	/**
	 * The amount stays text, so no rounding happens before it is displayed.
	 */
	private String money;
	private String status;

	public String getRequesttime() {
		return requesttime;
	}

	public void setRequesttime(String requesttime) {
		this.requesttime = requesttime;
	}

	public String getFinishtime() {
		return finishtime;
	}

	public void setFinishtime(String finishtime) {
		this.finishtime = finishtime;
	}

	public String getRecvbankname() {
		return recvbankname;
	}

	public void setRecvbankname(String recvbankname) {
		this.recvbankname = recvbankname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
