/*
 * Holds shared static values: screen metrics that the app sets at startup, URL templates filled
 * with String.format, and the camera capture directory.
 */
package com.galverel.android.framework.utils;

import android.os.Environment;

import java.io.File;

/**
 * Constants and screen values shared by the screens.
 */
public class ConstantUtil {

    /** Screen size and density, saved by WelcomeActivity. */
    public static int SCREEN_WIDTH;
    /**
     * These stay 0 until they are set, so reading them any earlier gives 0.
     */
    public static int SCREEN_HEIGHT;
    public static float DENSITY;

    /** Display size, saved by MainActivity. */
    public static int DISPLAY_WIDTH;
    public static int DISPLAY_HEIGHT;

    /** Avatar URLs; %s is the image name. */
    public static final String AVATAR_URL_ONLINE = "http://images.example/%s@!online";
    /**
     * Filled with String.format, for example with the name from ImageUtil.getAvatarName("42"),
     * which is "42.png".
     */
    public static final String AVATAR_URL_OFFLINE = "http://images.example/%s@!offline";
    /** The original image, without a style suffix. */
    public static final String BIG_AVATAR_URL_ONLINE = "http://images.example/%s";

    /** Chat image URLs; %s is the image name. */
    public static final String IM_SMALL_IMAGE_URL = "http://imfile.example/%s@!online";
    /**
     * Follows the avatar pattern: the small form adds the style suffix and the big form uses the
     * bare name.
     */
    public static final String IM_BIG_IMAGE_URL = "http://imfile.example/%s";

    /** Directory of the camera captures. */
    public static File FILE_PIC_SCREENSHOT = new File(Environment.getExternalStorageDirectory(), "GLZJ_E/images");
}
