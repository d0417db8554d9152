/*
 * Holds one mission entry as ten String fields, each read and written through a matching getter
 * and setter with no conversion or checks. Nothing is set at construction, so every getter returns
 * null until its setter runs, and callers must parse any values they use, such as the URLs or
 * amounts.
 */
package com.galverel.android.framework.bean.responsebean;

public class GetMissionResItem {
	
	private String id;
	private String missionname;
	private String missiondescription;
	private String missiontype;
	private String button;
	private String missionpageurl;
	private String missionjpgurl;
	/**
	 * giftmoney and adddays are kept as text, not numbers, so any arithmetic on them needs the
	 * caller to parse them and cope with null or unparsable values.
	 */
	private String giftmoney;
	private String adddays;
	private String dest;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMissionname() {
		return missionname;
	}
	public void setMissionname(String missionname) {
		this.missionname = missionname;
	}
	public String getMissiondescription() {
		return missiondescription;
	}
	public void setMissiondescription(String missiondescription) {
		this.missiondescription = missiondescription;
	}
	public String getMissiontype() {
		return missiontype;
	}
	public void setMissiontype(String missiontype) {
		this.missiontype = missiontype;
	}
	public String getButton() {
		return button;
	}
	public void setButton(String button) {
		this.button = button;
	}
	public String getMissionpageurl() {
		return missionpageurl;
	}
	public void setMissionpageurl(String missionpageurl) {
		this.missionpageurl = missionpageurl;
	}
	public String getMissionjpgurl() {
		return missionjpgurl;
	}
	public void setMissionjpgurl(String missionjpgurl) {
		this.missionjpgurl = missionjpgurl;
	}
	public String getGiftmoney() {
		return giftmoney;
	}
	public void setGiftmoney(String giftmoney) {
		this.giftmoney = giftmoney;
	}
	public String getAdddays() {
		return adddays;
	}
	public void setAdddays(String adddays) {
		this.adddays = adddays;
	}
	public String getDest() {
		return dest;
	}
	public void setDest(String dest) {
		this.dest = dest;
	}
	
	
}
