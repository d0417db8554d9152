package com.galverel.android.xmpp.Message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestManager;
import com.android.volley.toolbox.ImageLoader;
import com.galverel.android.activity.BigImageActivity;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.full.expert.R;
import com.galverel.android.xmpp.engien.MsgEume;
import com.galverel.android.xmpp.entity.CommonMessage;

public class ChatImageMessage extends ChatCommonMessage implements View.OnClickListener, View.OnLongClickListener {

    private ImageView mIvImage;
    private String showMsg;
    private String fileName;

    public ChatImageMessage(CommonMessage message, Context context) {
	super(message, context);
	String fullContent = mMsg.getContent();
	int endPos = fullContent.indexOf("]");
	showMsg = fullContent.substring(endPos + 1, fullContent.length());
	fileName = showMsg.substring(showMsg.lastIndexOf("/") + 1, showMsg.length());
	if (fileName.contains("[BUYSERVICE]")) {
	    fileName = fileName.replace("[BUYSERVICE]", "");
	}
    }

    @Override
    protected void onInitViews() {
	View view = mInflater.inflate(R.layout.message_image, null);
	mLayoutMessageContainer.addView(view);
	mIvImage = (ImageView) view.findViewById(R.id.message_iv_msgimage);
	mIvImage.setOnClickListener(this);
	mIvImage.setOnLongClickListener(this);
	MyLog.d("----", "ConstantUtil.DISPLAY_WIDTH: " + ConstantUtil.DISPLAY_WIDTH);
	MyLog.d("----", "ConstantUtil.DISPLAY_HEIGHT: " + ConstantUtil.DISPLAY_HEIGHT);
	String size = "@!size100";
	if (ConstantUtil.DISPLAY_WIDTH > 720) {
	    size = "@!size200";
	}
	String imageUrl = showMsg;
	if (imageUrl.contains("[BUYSERVICE]")) {
	    imageUrl = imageUrl.replace("[BUYSERVICE]", "");
	}
	ImageLoader.ImageListener listener = ImageLoader.getImageListener(mIvImage, R.drawable.ic_common_def_header,
		R.drawable.ic_common_def_header);
	RequestManager.IMAGELOADER.get(imageUrl + size, listener);
    }

    @Override
    protected synchronized void onFillMessage() {
	if (mMsg.getMsgComeFromType() == MsgEume.MSG_DERATION.SEND && mMsg.getState() == MsgEume.MSG_STATE.SENDDING) {
	}
    }

    @Override
    protected void copy(Context context) {

    }

    private int dp2px(int dp) {
	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public boolean onLongClick(View v) {
	int[] location = new int[2];
	v.getLocationOnScreen(location);
	int x = location[0];
	int y = location[1];
	showPop(v, x, y);
	return true;
    }

    @Override
    public void onClick(View v) {
	Bundle bundle = new Bundle();
	Intent intent = new Intent(mContext, BigImageActivity.class);
	bundle.putString("bigImageUrl", "http://imfile.example/" + fileName);
	intent.putExtras(bundle);
	mContext.startActivity(intent);
    }

}
