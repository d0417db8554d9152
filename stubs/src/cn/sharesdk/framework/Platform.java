/* Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served): a share target and its share parameters. */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    /** What is shared: title, text, url, image... keyed by ShareSDK's parameter names. */
    public static class ShareParams extends HashMap<String, Object> {
    }
}
