/*
 * Plain holder pairing a file's bytes with their MD5 and SHA1 hex strings; all fields are public
 * and the constructor stores the array as passed.
 */
package com.galverel.android.framework.utils;

/**
 * 上传文件的内容及其 MD5、SHA1 (小写十六进制)
 */
public class Md5AndSha1 {
    public String md5;
    public String sha1;
    public byte[] data;

    public Md5AndSha1(String md5, String sha1, byte[] data) {
        this.md5 = md5;
        this.sha1 = sha1;
        this.data = data;
    }
}
