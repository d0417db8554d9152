/*
 * Mission list holder. setData lets callers replace the parsed list, for example with a filtered
 * copy.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 获取任务返回: the missions the expert can finish.
 */
public class GetMissionRes extends BaseRes {

	private List<GetMissionResItem> data;

	public List<GetMissionResItem> getData() {
		return data;
	}

	public void setData(List<GetMissionResItem> data) {
		this.data = data;
	}

}
