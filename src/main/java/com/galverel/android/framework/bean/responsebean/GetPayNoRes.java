package com.galverel.android.framework.bean.responsebean;

/**
 * 获取支付单号返回（getepayno）。
 */
public class GetPayNoRes extends BaseRes {
}
