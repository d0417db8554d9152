/*
 * Singleton front for file uploads. init and setUploadFileListener store their values on the one
 * shared instance, so another caller can overwrite them between its own init and uploadFile calls.
 * uploadFile copies those values into a new worker when it is called, so later changes do not
 * affect an upload that has already started.
 */
package com.galverel.android.framework.utils;

import android.content.Context;

/**
 * Singleton uploader to Aliyun OSS that also tells the listener which kind of file it was. The
 * upload itself is UpLoadFileToAliOssUtil's (worker thread, PutObjectTask, MD5 check, status 0/1/2
 * on the main thread); each uploadFile() runs its own copy of it, so uploads may overlap.
 */
public class AliYunOssUtil {

    public enum FileType {
        image, audio
    }

    private static AliYunOssUtil instance;

    private String bucketName;
    private FileType fileType;
    private String fileName;
    private String path;
    private UploadFileListener uploadFileListener;

    public static AliYunOssUtil getInstance(Context context) {
        UpLoadFileToAliOssUtil.getInstance(context);
        if (instance == null) {
            instance = new AliYunOssUtil();
        }
        return instance;
    }

    public void init(String bucketName, FileType fileType, String fileName, String path) {
        this.bucketName = bucketName;
        this.fileType = fileType;
        this.fileName = fileName;
        this.path = path;
    }

    public void setUploadFileListener(UploadFileListener uploadFileListener) {
        this.uploadFileListener = uploadFileListener;
    }

    public void uploadFile() {
        // Copied to finals so the callback reports this call's type and listener even if init or
        // setUploadFileListener runs again before the upload finishes.
        final FileType type = fileType;
        final UploadFileListener listener = uploadFileListener;
        UpLoadFileToAliOssUtil upload = new UpLoadFileToAliOssUtil();
        upload.init(bucketName, fileName, path);
        upload.setUploadImageListener(new UpLoadFileToAliOssUtil.UploadImageListener() {
            @Override
            public void uploadImageStatus(int flag) {
                // With no listener set, the status is dropped.
                if (listener != null) {
                    listener.uploadFileStatus(type, flag);
                }
            }
        });
        upload.start();
    }
}
