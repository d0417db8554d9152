/*
 * Shows one avatar or image full screen, decoded either from a local file path or from a URL
 * chosen by the intent's image type. init wires the views, reads the intent extras, builds the
 * save/cancel popup and then posts the big-image load after a delay set during setup. A long press
 * opens the popup, and its save button writes the image into the device's media store. A tap on
 * the image closes the popup or, if none is showing, finishes the activity.
 */
package com.galverel.android.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.android.volley.RequestManager;
import com.android.volley.toolbox.ImageLoader;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;

import java.io.FileNotFoundException;

/**
 * @类描述：显示大头像界面
 */
public class ShowBigAvatarActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.avatar_imageview)
    ImageView avatarImageView;
    /** 头像的名称 **/
    private String avatarName;
    /** 小图头像路径 **/
    private String smallImageUrl;
    /** 大头像的路径 **/
    private String bigImageUrl;
    /** 长按弹出视图 **/
    private View mPopView;
    /** 保存图片与取消按钮 **/
    private TextView savePicTv, cancelTv;
    /** 长按的窗口 **/
    private PopupWindow mPopupWindow;
    /** 是否为本地图片 **/
    private boolean isLocalImage = false;
    /** 头像在SD卡的路径 **/
    private String localImagePathString = "";
    /** 图片类型 **/
    private String imageType;
    /**
     * Delay in milliseconds before the big image loads. setListener replaces it with 100 for local
     * files and 1000 for remote ones, so setListener must run before init posts the load.
     */
    private int postDelayTimes = 200;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.actiivty_show_big_avatar;
    }

    private void findViewById() {
        mPopView = LayoutInflater.from(this).inflate(R.layout.view_sava_pic, null);
        savePicTv = (TextView) mPopView.findViewById(com.galverel.service.R.id.save);
        cancelTv = (TextView) mPopView.findViewById(R.id.cancel);
        // The listener reads mPopupWindow only when it fires, which works because init creates the
        // window right after this method returns.
        avatarImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#b0000000")));
                mPopupWindow.showAtLocation(avatarImageView, Gravity.BOTTOM, 0, 0);
                mPopupWindow.setAnimationStyle(com.galverel.service.R.style.app_pop);
                mPopupWindow.setOutsideTouchable(true);
                mPopupWindow.setFocusable(true);
                mPopupWindow.update();
                // Returning true consumes the long press, so onClick, which would otherwise close
                // the screen, does not also run.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.galverel.service.R.id.save:
                String savePath = "";
                // A local image is copied into the media store straight from its file path. A
                // remote image is taken from the drawable already shown, which the cast assumes is
                // a BitmapDrawable.
                if (isLocalImage) {
                    try {
                        savePath = MediaStore.Images.Media.insertImage(getContentResolver(), localImagePathString,
                                avatarName, avatarName);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    // 获取图片并转换为bitmap
                    Bitmap image = ((BitmapDrawable) avatarImageView.getDrawable()).getBitmap();
                    savePath = MediaStore.Images.Media.insertImage(getContentResolver(), image, avatarName, avatarName);
                }
                // A null or empty result counts as a failed save: no toast is shown and the popup
                // stays open.
                if (!TextUtils.isEmpty(savePath)) {
                    showToast("图片成功保存到手机相册");
                    mPopupWindow.dismiss();
                }
                break;
            case R.id.cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.avatar_imageview:
                // A tap on the image first closes an open popup; only a tap with no popup showing
                // finishes the activity.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    private void setListener() {

        avatarImageView.setOnClickListener(this);
        savePicTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // Assumes the intent carries extras. avatar_name fills every URL pattern and is also used
        // as title and description when saving.
        avatarName = bundle.getString("avatar_name");
        isLocalImage = bundle.getBoolean("local_image", false);
        imageType = bundle.getString("avatar_type", "");
        // A missing or empty type takes the avatar URLs of the last branch, as any other type does.
        if (imageType.equals("im_image")) {
            smallImageUrl = ConstantUtil.IM_SMALL_IMAGE_URL;
            bigImageUrl = ConstantUtil.IM_BIG_IMAGE_URL;
        } else if (imageType.equals("source_image")) {
            smallImageUrl = ConstantUtil.AVATAR_URL_ONLINE;
            bigImageUrl = ConstantUtil.BIG_AVATAR_URL_ONLINE;
        } else {
            smallImageUrl = ConstantUtil.AVATAR_URL_ONLINE;
            if (BaseApplication.getInstance().getLoginBean() != null) {
                // The login bean's uptime is appended as a query, so the URL text changes whenever
                // that value changes. With no login bean, the suffix carries no query.
                bigImageUrl = ConstantUtil.BIG_AVATAR_URL_ONLINE + "@!online?"
                        + BaseApplication.getInstance().getLoginBean().getUptime();
            } else {
                bigImageUrl = ConstantUtil.BIG_AVATAR_URL_ONLINE + "@!online";
            }

        }
        if (isLocalImage) {// 显示本地上传的头像
            localImagePathString = bundle.getString("image_path");
            postDelayTimes = 100;
        } else {
            // Remote images show the small avatar at once and wait longer before requesting the
            // big one; local files skip the small avatar.
            initSmallAvatar();
            postDelayTimes = 1000;
        }
    }

    @Override
    protected void init() {
        findViewById();
        setListener();
        // Created after setListener, so the popup content view and its click listeners already
        // exist. The final true makes the window focusable.
        mPopupWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 加载显示大头像
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isLocalImage) {
                    showLocalImage();
                } else {
                    initBigAvatar();
                }
            }
        }, postDelayTimes);
    }

    private void initSmallAvatar() {

        // The default avatar is shown both while the request runs and if it fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatarImageView, R.drawable.avatar_default,
                R.drawable.avatar_default);
        if (imageType.equals("source_image")) {
            // smallImageUrl is a format pattern filled with avatarName. source_image uses the
            // loader named IMAGELOADER_NOCACHE, and every other type uses IMAGELOADER.
            RequestManager.IMAGELOADER_NOCACHE.get(String.format(smallImageUrl, avatarName), listener);
        } else {
            RequestManager.IMAGELOADER.get(String.format(smallImageUrl, avatarName), listener);
        }
    }

    private void initBigAvatar() {
        // Zero resource ids set no placeholder or error image, so the small avatar stays visible
        // until the big image arrives, or stays if the request fails.
        ImageLoader.ImageListener listener = ImageLoader.getImageListener(avatarImageView, 0, 0);
        if (imageType.equals("source_image")) {
            RequestManager.IMAGELOADER_NOCACHE.get(String.format(bigImageUrl, avatarName), listener);
        } else {
            RequestManager.IMAGELOADER.get(String.format(bigImageUrl, avatarName), listener);
        }
    }

    private void showLocalImage() {
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int maxHeight = display.getHeight();
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localImagePathString, option);
        option.inJustDecodeBounds = false;
        // Image height divided by screen height, truncated. A 4000-pixel-high file on a 1920-pixel
        // screen gives 2; anything shorter than the screen gives 0, which the next check raises to
        // 1.
        int sampleSize = (int) ((float) option.outHeight / (float) maxHeight);// 计算缩放比例
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        option.inSampleSize = sampleSize;// 设置缩放比例
        Bitmap bitmap = BitmapFactory.decodeFile(localImagePathString, option);// 重新读入图片，读取缩放后的bitmap，注意这次要把options.inJustDecodeBounds设为false
        avatarImageView.setImageBitmap(bitmap);
        // LinearLayout params that make the image fill its parent in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        avatarImageView.setLayoutParams(params);
    }

}
