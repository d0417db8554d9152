/*
 * Wraps a list of GetPayRecordIResItem records in the data field; data stays null until setData
 * runs, so callers check before iterating.
 */
package com.galverel.android.framework.bean.responsebean;

import java.util.List;

/**
 * 
  * @ClassName: GetPayRecordRes
  * @Description: TODO(消费记录返回)
  */
public class GetPayRecordRes {
	private List<GetPayRecordIResItem> data;

	public List<GetPayRecordIResItem> getData() {
		return data;
	}

	public void setData(List<GetPayRecordIResItem> data) {
		this.data = data;
	}

	
	
}
