/*
 * Gets a readable file path for a picture picked from the gallery, trying the path held in the
 * result first and copying the data into the cache directory only when no path is available.
 */
package com.galverel.android.xmpp.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.galverel.android.framework.utils.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 相册返回的图片的本地路径：file 地址直接取路径，content 地址查 MediaStore 的 DATA 列，
     * 查不到时复制到缓存目录。
     */
    public static String getPictureSelectedPath(Intent data, Context context) {
        // A null Intent, or one with no data, gives null before any lookup.
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // An empty cursor or a null DATA value falls through to the copy below instead of
            // returning null.
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        try {
            // The copy is named by the current time in milliseconds, so each call writes a new
            // file under PathUtil.CACHE_PATH.
            File file = new File(PathUtil.CACHE_PATH, System.currentTimeMillis() + ".jpg");
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns 0 or -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
