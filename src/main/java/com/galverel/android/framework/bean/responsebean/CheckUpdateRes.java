/*
 * needupgrade is text, so compare it with "1"; any other value, null included, means no newer
 * version.
 */
package com.galverel.android.framework.bean.responsebean;

/**
 * 检查更新返回：needupgrade "1" 表示有新版本
 */
public class CheckUpdateRes extends BaseRes {
	private String needupgrade;
	private String upgrademsg;
	private String upgradeurl;

	public String getNeedupgrade() {
		return needupgrade;
	}

	public String getUpgrademsg() {
		return upgrademsg;
	}

	public String getUpgradeurl() {
		return upgradeurl;
	}
}
