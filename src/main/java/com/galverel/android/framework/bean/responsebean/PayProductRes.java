package com.galverel.android.framework.bean.responsebean;

/**
 * 充值商品返回（getpayproduct）。
 */
public class PayProductRes extends BaseRes {
}
