/*
 * Callback reporting the result of uploading one file type, using the status codes given in the
 * interface comment.
 */
package com.galverel.android.framework.utils;

/**
 * AliYunOssUtil 上传结果的回调 (主线程)：status 1 成功，0 失败，2 没有可上传的文件
 */
public interface UploadFileListener {
    void uploadFileStatus(AliYunOssUtil.FileType fileType, int status);
}
