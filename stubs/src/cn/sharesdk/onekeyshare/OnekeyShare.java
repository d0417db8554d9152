/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (not served; its share services are
 * not rebuilt). show() collects what was set, lets the customize callback change it, logs the share
 * under tag "ShareSDK" and reports it to the listener's onComplete.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setAddress(String address) { params.put("address", address); }
    public void setTitle(String title) { params.put("title", title); }
    public void setTitleUrl(String titleUrl) { params.put("titleUrl", titleUrl); }
    public void setText(String text) { params.put("text", text); }
    public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }
    public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
    public void setFilePath(String filePath) { params.put("filePath", filePath); }
    public void setUrl(String url) { params.put("url", url); }
    public void setComment(String comment) { params.put("comment", comment); }
    public void setSite(String site) { params.put("site", site); }
    public void setSiteUrl(String siteUrl) { params.put("siteUrl", siteUrl); }
    public void setLatitude(float latitude) { params.put("latitude", latitude); }
    public void setLongitude(float longitude) { params.put("longitude", longitude); }
    public void setSilent(boolean silent) { params.put("silent", silent); }
    public void setDialogMode() { params.put("dialogMode", true); }
    public void disableSSOWhenAuthorize() { params.put("disableSSO", true); }
    public void setCallback(PlatformActionListener callback) { this.callback = callback; }
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback c) { this.customizeCallback = c; }

    /**
     * Unlike ShareSDK, where show opens the platform picker and calls the listener only after the
     * chosen platform finishes sharing, this stub ignores the context, shows no UI, passes a bare
     * Platform to the customize callback and reports success at once.
     */
    public void show(Context context) {
        Platform platform = new Platform();
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        Log.i("ShareSDK", "share " + params.get("title") + " " + params.get("url"));
        if (callback != null) {
            callback.onComplete(platform, Platform.ACTION_SHARE, params);
        }
    }
}
