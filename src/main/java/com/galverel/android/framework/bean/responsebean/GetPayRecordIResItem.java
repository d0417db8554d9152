/*
 * One recharge row, held as strings with getters and setters.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 充值记录的一条（getpaylist 的 data 元素）
 */
public class GetPayRecordIResItem {
	private String time;
	/**
	 * All four amounts are strings. Parse them with a decimal parser before any sum, because
	 * Integer.parseInt throws on a value such as "10.5".
	 */
	private String money;
	private String giftamount;
	/**
	 * paytype is a code kept as text, so compare it with equals, not ==.
	 */
	private String paytype;
	private String beforemoney;
	private String beforegiftamount;
	/**
	 * ordernumber stays text even when it is all digits, so leading zeros survive.
	 */
	private String ordernumber;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getGiftamount() {
		return giftamount;
	}

	public void setGiftamount(String giftamount) {
		this.giftamount = giftamount;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getBeforemoney() {
		return beforemoney;
	}

	public void setBeforemoney(String beforemoney) {
		this.beforemoney = beforemoney;
	}

	public String getBeforegiftamount() {
		return beforegiftamount;
	}

	public void setBeforegiftamount(String beforegiftamount) {
		this.beforegiftamount = beforegiftamount;
	}

	public String getOrdernumber() {
		return ordernumber;
	}

	public void setOrdernumber(String ordernumber) {
		this.ordernumber = ordernumber;
	}
}
