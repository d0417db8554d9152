/*
 * Holds the client fields every GET request appends to its query; subclasses build the full
 * address in generUrl.
 */
package com.galverel.android.framework.bean.requestbean;

import com.galverel.android.framework.utils.AppInfoUtil;
import com.galverel.android.ui.BaseApplication;

/*
 * GET 请求参数封装的基类：generUrl() 返回带参数的地址
 */
public abstract class BaseGetReq {

	protected String usertype = "2";
	protected String system = "android";
	/**
	 * Read from the application when the request is constructed, so BaseApplication must already
	 * exist by then.
	 */
	protected String version = AppInfoUtil.getVersionName(BaseApplication.getInstance().getApplicationContext());

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public abstract String generUrl();
}
