/*
 * Drives the big image viewer and the big avatar viewer under Robolectric. Long presses open a
 * popup with cancel and save; save writes into the content resolver and shows a toast, and taps on
 * the avatar first close the popup and then finish the activity. Images are set as in-memory
 * bitmaps or a temporary PNG file, and saved counts the insert statements the shadow content
 * resolver records, so each test expects exactly one save.
 */
package com.galverel.android.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galverel.android.activity.BigImageActivity;
import com.galverel.android.activity.ShowBigAvatarActivity;
import com.galverel.android.full.expert.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** K6 big image with save, K7 the big avatar viewer (nothing in the app opens it). */
@RunWith(RobolectricTestRunner.class)
public class BigImageTest {

    /**
     * Robolectric resets its shadows between tests, so this count starts at zero in each test.
     */
    private static int saved() {
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().size();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger held on the view past the long-press time (PhotoView sees long presses through its gestures). */
    private static void longPress(ImageView v) {
        // The down and up events share the down time t; between them the main looper clock moves
        // 200 ms past the long-press timeout so the long-press callback fires.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void bigImageSavesToTheGalleryOnLongPress() {
        BigImageActivity a = Robolectric.buildActivity(BigImageActivity.class,
                new Intent().putExtra("bigImageUrl", "http://images.example/10001.png")).setup().get();
        ImageView image = a.findViewById(R.id.pv_image);
        // A 40 by 30 bitmap gives the view something to save; the URL in the intent is never
        // fetched here.
        image.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));

        longPress(image);
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        // Cancel must close the popup without saving anything.
        popup.getContentView().findViewById(R.id.cancel).performClick();
        assertFalse(popup.isShowing());

        longPress(image);
        // The popup taken after the first press is used again, so the second long press has to
        // show that same window; the save button's id comes from the service module's R class.
        popup.getContentView().findViewById(com.galverel.service.R.id.save).performClick();
        assertEquals("图片成功保存到手机相册", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
        // Exactly one insert, so the cancelled popup saved nothing.
        assertEquals(1, saved());
    }

    @Test
    public void bigAvatarShowsALocalImageSavesAndClosesOnTap() throws Exception {
        // A real 20 by 20 PNG on disk, since the local path is read from image_path.
        File file = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShowBigAvatarActivity local = Robolectric.buildActivity(ShowBigAvatarActivity.class, new Intent()
                .putExtra("avatar_name", "10001.png").putExtra("avatar_type", "source_image")
                .putExtra("local_image", true).putExtra("image_path", file.getPath())).setup().get();
        ImageView avatar = local.findViewById(R.id.avatar_imageview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the local image is shown after 100 ms
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        // Opens the save popup, which the next tap has to close before any tap can finish the
        // activity.
        avatar.performLongClick();
        avatar.performClick();          // the first tap closes the popup
        assertFalse(popup().isShowing());
        assertFalse(local.isFinishing());
        avatar.performClick();
        assertTrue(local.isFinishing());

        // Without local_image the online path is taken; after a second of looper time the bitmap
        // is set by hand in place of a download.
        ShowBigAvatarActivity online = Robolectric.buildActivity(ShowBigAvatarActivity.class, new Intent()
                .putExtra("avatar_name", "10001.png").putExtra("avatar_type", "source_image")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        ImageView shown = online.findViewById(R.id.avatar_imageview);
        shown.setImageBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        shown.performLongClick();
        popup().getContentView().findViewById(com.galverel.service.R.id.save).performClick();
        assertEquals("图片成功保存到手机相册", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
        // Still one, since the local avatar's popup was only closed, never used to save.
        assertEquals(1, saved());

        // no avatar type: shown as any other type is
        ShowBigAvatarActivity untyped = Robolectric.buildActivity(ShowBigAvatarActivity.class,
                new Intent().putExtra("avatar_name", "10001.png")).setup().get();
        // An avatar with no type must not make the activity finish at start.
        assertFalse(untyped.isFinishing());
    }
}
