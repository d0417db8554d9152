/*
 * Thin wrappers over the shared Volley ImageLoader. The two-argument form loads with no
 * placeholder, and the three-argument form can show the default avatar first. Later loads of the
 * same URL are served from the cache.
 */
package com.galverel.android.framework.utils;

import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.android.volley.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.galverel.android.full.expert.R;

/**
 * Loads images from URLs into ImageViews (cached by the full URL), fading them in.
 */
public class LoadingImgUtil {

    public static void loadimgAnimate(String url, ImageView iv) {
        loadimgAnimate(url, iv, false);
    }

    /**
     * @param isAvatar shows the default avatar while loading and when loading fails
     */
    public static void loadimgAnimate(String url, final ImageView iv, final boolean isAvatar) {
        if (isAvatar) {
            // Set before the request so a reused view does not show its previous image while
            // loading; non-avatar views keep their old image.
            iv.setImageResource(R.drawable.avatar_default);
        }
        // Volley calls onResponse at once, with a cached bitmap or none, and again when a network
        // load finishes.
        RequestManager.IMAGELOADER.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // On a cache miss the immediate call carries no bitmap, so it is ignored.
                if (response.getBitmap() != null) {
                    iv.setImageBitmap(response.getBitmap());
                    // Cache hits appear at once; only network loads fade in, over 300 ms.
                    if (!isImmediate) {
                        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                        fadeIn.setDuration(300);
                        iv.startAnimation(fadeIn);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error the view keeps what it had, which is the default avatar when
                // isAvatar was set.
                MyLog.d("LoadingImgUtil", "load failed: " + error);
            }
        });
    }
}
