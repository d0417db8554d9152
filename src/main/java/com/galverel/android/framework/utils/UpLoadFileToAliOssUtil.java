/*
 * Uploads one local file to a storage bucket in the background. getInstance hands out one shared
 * object and keeps the latest context; init sets the bucket, object name and file path; start runs
 * uploadRunnable on a new thread. That thread hashes and buffers the file, sends the bytes with a
 * PutObjectTask, compares the returned value with the file's MD5, and posts a status code to the
 * handler, which logs it and passes it to the listener. init must come before start, and because
 * the instance is shared, every init overwrites the settings of any earlier caller.
 */
package com.galverel.android.framework.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.aliyun.android.oss.task.PutObjectTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class UpLoadFileToAliOssUtil {
    private static final String TAG = "UpLoadImageUtil";

    private static UpLoadFileToAliOssUtil instance;

    private static Context mContext;

    private String bucketName;

    private String imageName;

    private String path;

    public void setUploadImageListener(UploadImageListener uploadImageListener) {
        this.uploadImageListener = uploadImageListener;
    }

    private UploadImageListener uploadImageListener;

    /**
     * The singleton is created lazily without locking; each call replaces the stored context, even
     * when the instance already exists.
     */
    public static UpLoadFileToAliOssUtil getInstance(Context context) {
        mContext = context;
        if (instance == null) {
            instance = new UpLoadFileToAliOssUtil();
        }
        return instance;
    }

    public void init(String bucketName, String imageName, String path) {
        this.bucketName = bucketName;
        this.imageName = imageName;
        this.path = path;
    }

    public void start() {
        new Thread(uploadRunnable).start();
    }

    public static Md5AndSha1 getFileMD5(File file) {
        Md5AndSha1 sha = null;
        // Returns null for a missing path or a directory, which the runnable reports as code 2.
        if (!file.isFile()) {
            return sha;
        }
        // Reads in 1024-byte chunks, feeding the MD5 digest while also buffering the whole file in
        // memory, because the same bytes are hashed with SHA1 and uploaded.
        byte[] buffer = new byte[1024];
        int len;
        ByteArrayOutputStream bos;
        bos = new ByteArrayOutputStream();
        MessageDigest digest;
        byte[] data;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
                bos.write(buffer, 0, len);
            }
            bos.flush();
            data = bos.toByteArray();
            bos.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure also returns null, so the upload reports code 2.
            return sha;
        }
        String sha1 = new SHA1().getDigestOfString(data).toLowerCase();
        // Signum 1 makes the digest bytes read as a positive number before hex conversion; %032x
        // keeps the leading zeros, so the hex has 32 digits like the server's.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String md5 = String.format("%032x", bigInt);
        sha = new Md5AndSha1(md5, sha1, data);
        return sha;
    }

    Runnable uploadRunnable = new Runnable() {

        @Override
        public void run() {
            Md5AndSha1 md5AndSha1 = getFileMD5(new File(path));
            // 没有可上传的文件
            if (md5AndSha1 == null) {
                // Codes sent to the handler: 2 means no file, 1 means the returned value matched
                // the MD5, and 0 means any other result.
                handler.sendEmptyMessage(2);
                return;
            }

            PutObjectTask task = new PutObjectTask(bucketName, imageName, "image/jpeg");
            task.initKey("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
            task.setData(md5AndSha1.data);
            String result = task.getResult();
            // Success is counted only when the returned string equals the lowercase hex MD5,
            // compared case-insensitively.
            if (md5AndSha1.md5.equals(result.toLowerCase()))
                handler.sendEmptyMessage(1);
            else
                handler.sendEmptyMessage(0);

        }
    };

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that first creates
     * the instance, and messages posted from the upload thread are handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int id = msg.what;
            switch (id) {
                case 0:
                    MyLog.d(TAG, "上传文件失败!");
                    break;
                case 1:
                    MyLog.d(TAG, "上传文件成功!");
                    break;
                case 2:
                    MyLog.d(TAG, "请选择文件!");
                    break;
                default:
                    break;
            }
            // The listener gets every code after the log line, unknown codes included.
            if (uploadImageListener != null)
                uploadImageListener.uploadImageStatus(id);
        };
    };

    public interface UploadImageListener {
        public void uploadImageStatus(int flag);
    }
}
