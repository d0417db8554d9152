/*
 * Mails a crash log as an attachment. It loads SMTP settings from a raw resource into Properties,
 * opens a JavaMail session that authenticates with the user and password from the same settings,
 * builds a two-part message of short text plus the file, and sends it. The outcome, 1 on success
 * and 0 on any failure, goes to the single static listener, which must be set before sendMail runs
 * in order to hear it.
 */
package com.galverel.android.framework.utils;

import android.content.Context;

import com.galverel.android.full.expert.R;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 发送异常日志邮件. The SMTP host, port and account are read from res/raw/mail_settings.
 * sendMail blocks, so it runs on a worker thread; the result goes to the listener.
 */
public class SendEmailUtil {

    private static final String TAG = "SendEmailUtil";

    /**
     * One listener per process: a later setSendMailListener replaces the earlier one, and null
     * silences reports.
     */
    private static SendMailListener mListener;

    public static void setSendMailListener(SendMailListener listener) {
        mListener = listener;
    }

    /**
     * Mails the log file at filePath as an attachment; appTag names the app that crashed.
     */
    public static void sendMail(Context context, String filePath, String appTag) {
        // Stays 0 unless every step through Transport.send succeeds, because any exception skips
        // the assignment below.
        int status = 0;
        try {
            final Properties settings = new Properties();
            // The same Properties feed the session's mail.* settings and the addresses and
            // credentials read further down.
            InputStream in = context.getResources().openRawResource(R.raw.mail_settings);
            try {
                settings.load(in);
            } finally {
                // Closing in finally releases the resource stream even when load throws.
                in.close();
            }
            // The authenticator is only asked when the session needs credentials, and reads
            // mail.user and mail.password from the settings captured here.
            Session session = Session.getInstance(settings, new Authenticator() {
                @Override
                protected PasswordAuthentication getPasswordAuthentication() {
                    return new PasswordAuthentication(settings.getProperty("mail.user"), settings.getProperty("mail.password"));
                }
            });
            File file = new File(filePath);
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(settings.getProperty("mail.from")));
            // InternetAddress.parse accepts a comma-separated list, so mail.to may name several
            // recipients.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(settings.getProperty("mail.to")));
            message.setSubject("GeiliExpert Crash Log (" + appTag + ")", "UTF-8");
            MimeBodyPart text = new MimeBodyPart();
            text.setText(appTag + " crash log: " + file.getName(), "UTF-8");
            MimeBodyPart attachment = new MimeBodyPart();
            // attachFile reads the file from its path; a missing file throws here and the status
            // stays 0.
            attachment.attachFile(file);
            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(text);
            multipart.addBodyPart(attachment);
            message.setContent(multipart);
            Transport.send(message);
            status = 1;
        } catch (Exception e) {
            // Failures are only logged, never rethrown, so sendMail always returns normally and
            // the outcome reaches the caller only through the listener.
            MyLog.e(TAG, "send crash log failed: " + e);
        }
        // The listener runs synchronously on the thread that called sendMail, so it must switch
        // threads itself before touching views.
        if (mListener != null) {
            mListener.sendMailStatus(status);
        }
    }
}
