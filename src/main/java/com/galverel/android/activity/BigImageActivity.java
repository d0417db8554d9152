/*
 * Shows a single image, zoomable through PhotoView, and lets the user save it to the device
 * gallery. init loads the image at the "bigImageUrl" extra into the view and builds a bottom popup
 * with save and cancel entries. A long press on the image opens the popup. Save writes the bitmap
 * currently shown into the MediaStore and closes the popup only when the insert returns a
 * location; cancel just closes it.
 */
package com.galverel.android.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.galverel.android.framework.utils.DateUtils;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.full.expert.R;

import uk.co.senab.photoview.PhotoView;

/**
 * 大图页面
 * 
 * 
 */
public class BigImageActivity extends BaseActivity {

	private View mPopView;
	private TextView savePicTv;
	private TextView cancelTv;
	private PopupWindow mPopupWindow;
	private String smallImageUrl;
	private String bigImageUrl;

	@Bind(com.galverel.service.R.id.toolbar)
	Toolbar toolbar;

	@Bind(R.id.pv_image)
	PhotoView pvImage;

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_big_image;
	}

	@Override
	protected void init() {

		setTranslucentStatus(false);

		addActionBar(toolbar, "");

		mPopView = LayoutInflater.from(this).inflate(R.layout.view_sava_pic,
				null);

		savePicTv = (TextView) mPopView.findViewById(com.galverel.service.R.id.save);

		cancelTv = (TextView) mPopView.findViewById(R.id.cancel);

		// Full width and only as tall as its content. The true flag makes it focusable, so it
		// takes touch and key input while shown.
		mPopupWindow = new PopupWindow(mPopView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// The launching intent must carry extras, since the bundle is read without a null check.
		Bundle bundle = getIntent().getExtras();
		smallImageUrl = bundle.getString("smallImageUrl");
		bigImageUrl = bundle.getString("bigImageUrl");

		LoadingImgUtil.loadimgAnimate(bigImageUrl, pvImage);

		savePicTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs the view to hold a BitmapDrawable, which is the case once the image has
				// loaded. The current time string is passed as both the title and the description
				// of the saved image.
				Bitmap image = ((BitmapDrawable) pvImage.getDrawable()).getBitmap();
				String savePath = MediaStore.Images.Media.insertImage(
						getContentResolver(), image,
						DateUtils.getCurrentTimes(),
						DateUtils.getCurrentTimes());

				// insertImage returns null when the insert fails; the popup then stays open with
				// no message.
				if (!TextUtils.isEmpty(savePath)) {
					showToast("图片成功保存到手机相册");
					mPopupWindow.dismiss();
				}
			}
		});

		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});

		pvImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The semi-transparent dark background, animation, outside-touch and focus
				// settings are applied around showAtLocation, and update() pushes them onto the
				// popup already on screen.
				mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#b0000000")));
				mPopupWindow.showAtLocation(pvImage, Gravity.BOTTOM, 0, 0);
				mPopupWindow.setAnimationStyle(com.galverel.service.R.style.app_pop);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.setFocusable(true);
				mPopupWindow.update();
				// Returning true consumes the long press, so it does not also count as a click.
				return true;
			}
		});
	}

}
