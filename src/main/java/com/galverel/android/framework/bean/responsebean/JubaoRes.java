package com.galverel.android.framework.bean.responsebean;

/**
 * 举报 / 18禁 返回: an empty error when the mark was recorded.
 */
public class JubaoRes extends BaseRes {
}
