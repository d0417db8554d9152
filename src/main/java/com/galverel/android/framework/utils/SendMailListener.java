/*
 * Callback through which the crash-mail sender reports whether the log was sent.
 */
package com.galverel.android.framework.utils;

/**
 * 发送邮件结果回调: status 1 means the mail was sent, 0 that it was not.
 */
public interface SendMailListener {
    void sendMailStatus(int status);
}
