/*
 * Works out and creates the app's directory tree at startup and publishes each absolute path in a
 * public static field for other code to read. init stores the context, picks the root (external
 * storage when mounted, otherwise internal app storage), then creates each subfolder under that
 * root and finally points MyLog's log directory at the logs folder. createAppDir must run before
 * the other create methods, because each of them appends to APP_PATH; until init runs, every path
 * field is null.
 */
package com.galverel.android.framework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtil {

    /**
     * Root for all the other path fields; assigned only inside createAppDir.
     */
    public static String APP_PATH;

    public static String LOG_PATH;

    public static String IMAGES_PATH;

    public static String CACHE_PATH;

    public static String DOWNLOAD_PATH;

    public static String SEND_VOICES_PATH;

    public static String RECEIVED_VOICES_PATH;

    /**
     * 应用程序目录名
     */
    private static final String APP_PATH_DIR_NAME = "GLZJ_E";
    /**
     * 日志目录名
     */
    private static final String LOG_PATH_DIR_NAME = "logs";
    /**
     * image目录名
     */
    private static final String IMAGE_PATH_DIR_NAME = "images";
    /**
     * 缓存目录目录名
     */
    private static final String CACHE_PATH_DIR_NAME = "cache";
    /**
     * 要发送的语音目录名
     */
    private static final String SEND_VOICE_PATH_DIR_NAME = "sendVoices";
    /**
     * 接收的语音目录名
     */
    private static final String RECEIVED_VOICE_PATH_DIR_NAME = "receivedVoices";
    /**
     * 下载目录名
     */
    private static final String DOWNLOAD_PATH_DIR_NAME = "downloads";

    private static Context mContext;

    /**
     * @description 初始化
     * @param context
     */
    public static void init(Context context) {
        // Held statically and used only by createAppDir for the internal-storage fallback.
        mContext = context;

        // 创建应用程序目录
        createAppDir();
        // The boolean results are ignored, so init carries on even when a folder could not be
        // made.
        createLogPath();
        createImagePath();
        createSendVoicesPath();
        createReceivedVoicesPath();
        createCachePath();
        createDownloadPath();

        // Runs after the logs folder has been created, so MyLog gets a directory that creation was
        // already attempted for.
        MyLog.MYLOG_PATH_SDCARD_DIR = LOG_PATH;
    }

    /**
     * @description 创建应用程序目录
     * @return
     */
    private static boolean createAppDir() {
        // 判断SD卡是否可读写
        if (isExistSDCard()) {
            // With storage mounted the root is the external storage directory followed by
            // "/GLZJ_E".
            APP_PATH = Environment.getExternalStorageDirectory() + File.separator
                    + APP_PATH_DIR_NAME;
        } else { // 读取手机内存
            // Fallback root is the app's internal files dir plus "/" + package name + "/GLZJ_E".
            APP_PATH = mContext.getFilesDir().getPath() + File.separator + mContext.getPackageName()
                    + File.separator + APP_PATH_DIR_NAME;
        }

        return FileUtil.makeDir(new File(APP_PATH));
    }

    /**
     * @description 创建目录 logs/
     * @return
     */
    private static boolean createLogPath() {
        // Both branches build the same path, so the storage choice depends on APP_PATH alone.
        if (isExistSDCard()) {
            LOG_PATH = APP_PATH + File.separator + LOG_PATH_DIR_NAME;
        } else {
            LOG_PATH = APP_PATH + File.separator + LOG_PATH_DIR_NAME;
        }
        return FileUtil.makeDir(new File(LOG_PATH));
    }

    /**
     * @description 创建目录 images/
     * @return
     */
    private static boolean createImagePath() {
        if (isExistSDCard()) {
            IMAGES_PATH = APP_PATH + File.separator + IMAGE_PATH_DIR_NAME;
        } else {
            IMAGES_PATH = APP_PATH + File.separator + IMAGE_PATH_DIR_NAME;
        }
        return FileUtil.makeDir(new File(IMAGES_PATH));
    }

    /**
     * @description 创建目录 sendVoices/
     * @return
     */
    private static boolean createSendVoicesPath() {
        if (isExistSDCard()) {
            SEND_VOICES_PATH = APP_PATH + File.separator + SEND_VOICE_PATH_DIR_NAME;
        } else {
            SEND_VOICES_PATH = APP_PATH + File.separator + SEND_VOICE_PATH_DIR_NAME;
        }
        return FileUtil.makeDir(new File(SEND_VOICES_PATH));
    }

    /**
     * @description 创建目录 receivedVoices/
     * @return
     */
    private static boolean createReceivedVoicesPath() {
        if (isExistSDCard()) {
            RECEIVED_VOICES_PATH = APP_PATH + File.separator + RECEIVED_VOICE_PATH_DIR_NAME;
        } else {
            RECEIVED_VOICES_PATH = APP_PATH + File.separator + RECEIVED_VOICE_PATH_DIR_NAME;
        }
        return FileUtil.makeDir(new File(RECEIVED_VOICES_PATH));
    }

    /**
     * @description 创建目录 cache/
     * @return
     */
    private static boolean createCachePath() {
        if (isExistSDCard()) {
            CACHE_PATH = APP_PATH + File.separator + CACHE_PATH_DIR_NAME;
        } else {
            CACHE_PATH = APP_PATH + File.separator + CACHE_PATH_DIR_NAME;
        }
        return FileUtil.makeDir(new File(CACHE_PATH));
    }

    /**
     * @description 创建目录 downloads/
     * @return
     */
    private static boolean createDownloadPath() {
        if (isExistSDCard()) {
            DOWNLOAD_PATH = APP_PATH + File.separator + DOWNLOAD_PATH_DIR_NAME;
        } else {
            DOWNLOAD_PATH = APP_PATH + File.separator + DOWNLOAD_PATH_DIR_NAME;
        }
        return FileUtil.makeDir(new File(DOWNLOAD_PATH));
    }

    /**
     * @description 判断SD卡是否可用
     * @return
     */
    public static boolean isExistSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
