/*
 * Static helpers for local file system work on Android: checking whether external storage is
 * mounted, testing existence and type, reading sizes, listing a folder, guessing a text encoding
 * from leading bytes and creating a uniquely named timestamped directory. Each method stands
 * alone; the only shared state is the date pattern used for temporary directory names. Null
 * handling differs from method to method: the existence checks that take a File return false,
 * isFile and isDir throw, and the path-string methods fail when handed null.
 */
package com.galverel.android.framework.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    /**
     * Date pattern for getOneTempPath; it holds no slashes or colons, so a formatted name stays a
     * single valid path segment.
     */
    private static String YYYYMMDDHHMMSS = "yyyy-MM-dd_HH-mm-ss";

    public static boolean hasSdCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * 获取图片的名称 通过一个url
     * 
     * @param url
     * @return
     */
    public static String getPicName(final String url) {
        // Keeps whatever follows the last slash; with no slash, lastIndexOf gives -1 and the whole
        // url is returned, and a url ending in "/" yields an empty string.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 创建目录，已存在的目录直接返回true
     * 
     * @param dir
     * @return
     */
    public static boolean makeDir(final File dir) {
        // When the path is taken by a regular file, mkdirs cannot replace it and returns false, so
        // that case reports failure.
        if (!dir.exists() || dir.isFile()) {
            return dir.mkdirs();
        }
        // Reached only when the path exists and is not a regular file, so an existing directory
        // gives true.
        return dir.exists() && dir.isDirectory();
    }

    /**
     * 判断文件是否存在
     * 
     * @param file
     * @return
     */
    public static boolean checkFileExist(final File file) {
        if (file == null)
            return false;

        return file.exists();
    }

    /**
     * 是否是一个文件
     * 
     * @param file
     * @return
     */
    public static boolean isFile(final File file) {
        if (file == null) {
            throw new NullPointerException("file must not be null");
        }
        return file.isFile();
    }

    /**
     * 是否是一个目录
     * 
     * @param file
     * @return
     */
    public static boolean isDir(final File file) {
        if (file == null) {
            throw new NullPointerException("file must not be null");
        }
        return file.isDirectory();
    }

    /**
     * 获取文件的编码
     * 
     * @param file
     *            文件
     * @return 文件编码方式
     */
    public static String getFileEncoding(File file) {
        String fileEncode = "UTF-8";
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] head = new byte[3];
            // A single read may fill fewer than three bytes; unfilled slots stay zero, so an empty
            // or very short file matches neither pattern and is reported as "gb2312".
            in.read(head);
            // Bytes are signed in Java, which is why the expected values are written as negatives.
            if (head[0] == -17 && head[1] == -69 && head[2] == -65)
                fileEncode = "UTF-8";
            else if (head[0] == -2 && head[1] == -1)
                fileEncode = "Unicode";
            else
                fileEncode = "gb2312";
        } catch (Exception e) {
            // When the file cannot be opened or read, the default "UTF-8" set above is returned.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileEncode;
    }

    /**
     * 判断文件是否存在
     * 
     * @param filePath
     * @return
     */
    public static boolean isFileExist(final String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 判断文件是否存在
     * 
     * @param file
     * @return
     */
    public static boolean isFileExist(final File file) {
        if (file == null)
            return false;
        return file.exists();
    }

    /**
     * 获取文件的长度
     * 
     * @param filePath
     * @return
     */
    public static int getFileLength(final String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return 0;
        } else {
            return (int) file.length();
        }
    }

    public static File[] getListFiles(String filePath) {
        File[] fileList = null;
        try {
            if (null != filePath) {
                File file = new File(filePath);
                if (file.exists()) {
                    // listFiles yields null for a path that is not a directory, so the result is
                    // null for a null path, a missing path or a plain file.
                    fileList = file.listFiles();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileList;
    }

    public static String getOneTempPath(String path) {
        String targetTemp = null;

        File fPath = new File(path);
        // The parent folder must already exist; nothing is created otherwise.
        if (!fPath.exists())
            return null;

        SimpleDateFormat df = new SimpleDateFormat(YYYYMMDDHHMMSS);
        String preName = df.format(new Date());
        final int TEMP_MAX = 50;
        for (int i = 0; i < TEMP_MAX; i++) {
            // Names run from the timestamp plus "_00" to "_49"; %02d zero-pads the index, so i = 7
            // gives "_07".
            String tmp = String.format("%s/%s_%02d", path, preName, i);
            File file = new File(tmp);
            if (file.exists()) {
                continue;
            }

            // Only the first free name is tried: if mkdir fails there the loop still breaks and
            // null is returned, and null is also returned when all 50 names are taken.
            if (file.mkdir()) {
                targetTemp = tmp;
            }
            break;
        }

        return targetTemp;
    }

    /**
     * 判断文件路径是否存在，如果不存在创建文件路径
     * 
     * @param path
     * @return
     */
    public static File checkFileExists(String path) {
        File file = new File(path);
        // The mkdirs result is ignored, so the returned File may still not exist on disk.
        if (!file.exists())
            file.mkdirs();
        return file;
    }
}
