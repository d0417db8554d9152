/*
 * Builds the GET request for an expert search. The setters store the user, the search mode, the
 * keyword and the two check values. generUrl appends them after the searchexpert path, followed by
 * the usertype, system and version fields from BaseGetReq. The fields are read only when generUrl
 * runs, so set them all before calling it.
 */
package com.galverel.android.framework.bean.requestbean;

import com.galverel.android.framework.utils.UrlDecorator;

/*
 * 搜索专家接口的请求参数封装: searchtype "1" = by category (keyword = type1, or "all"),
 * "2" = by keyword
 */
public class SearchExpertReq extends BaseGetReq {

	private String userid; // 用户ID
	private String searchtype; // 搜索类型
	private String keyword; // 关键字
	private String code; // 校验码
	private String md5check; // 校验码

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setSearchtype(String searchtype) {
		this.searchtype = searchtype;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setMd5check(String md5check) {
		this.md5check = md5check;
	}

	@Override
	public String generUrl() {
		UrlDecorator urlDecorator = new UrlDecorator("http://api.service.example:58080/cgibin/");

		// Example: setSearchtype("1") with setKeyword("all") makes generUrl add the pairs
		// searchtype "1" and keyword "all", then the check values and the inherited fields.
		urlDecorator.append("searchexpert?");
		urlDecorator.add("userid", userid);
		urlDecorator.add("searchtype", searchtype);
		urlDecorator.add("keyword", keyword);
		urlDecorator.add("code", code);
		urlDecorator.add("md5check", md5check);
		urlDecorator.add("usertype", this.usertype);
		urlDecorator.add("system", this.system);
		urlDecorator.add("version", this.version);
		return urlDecorator.toString();
	}
}
