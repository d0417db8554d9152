/*
 * Stand-in for the Aliyun OSS Android SDK's PutObjectTask (com.aliyun.android.oss.task), which is
 * not served by any package registry. It stores the object by an HTTP POST to the backend
 * stand-in's "/upload" path (host oss.service.example, mapped through stubs/hosts), which keeps the
 * bytes and serves them back; getResult() returns the object's ETag (the MD5 of the stored bytes),
 * as OSS does.
 */
package com.aliyun.android.oss.task;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class PutObjectTask {
    private static final String ENDPOINT = "http://oss.service.example:58080/upload";

    private final String bucketName;
    private final String objectKey;
    private final String contentType;
    private String accessId;
    private byte[] data;

    public PutObjectTask(String bucketName, String objectKey, String contentType) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.contentType = contentType;
    }

    /**
     * The access key is dropped here and nothing is signed, unlike the OSS SDK, which uses the key
     * to sign each request it sends.
     */
    public void initKey(String accessId, String accessKey) {
        this.accessId = accessId;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** Uploads the data (blocking) and returns the ETag, or "" when the upload failed. */
    public String getResult() {
        try {
            JSONObject body = new JSONObject();
            body.put("bucket", bucketName);
            body.put("object", objectKey);
            body.put("contenttype", contentType);
            body.put("accessid", accessId);
            body.put("data", Base64.getEncoder().encodeToString(data == null ? new byte[0] : data));
            HttpURLConnection conn = (HttpURLConnection) new URL(ENDPOINT).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() != 200) {
                return "";
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8)).optString("etag", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
