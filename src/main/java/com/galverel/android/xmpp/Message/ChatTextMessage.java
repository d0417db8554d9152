package com.galverel.android.xmpp.Message;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

import com.galverel.android.full.expert.R;
import com.galverel.android.xmpp.engien.MsgEume;
import com.galverel.android.xmpp.entity.CommonMessage;
import com.galverel.android.xmpp.view.EmotionTextView;

public class ChatTextMessage extends ChatCommonMessage implements View.OnLongClickListener {

    private EmotionTextView mEtvContent;
    private String showMsg;

    public ChatTextMessage(CommonMessage message, Context context) {
	super(message, context);
	String fullContent = message.getContent();
	int endPos = fullContent.indexOf("]");
	showMsg = fullContent.substring(endPos + 1, fullContent.length());
	if (showMsg.contains("[BUYSERVICE]")) {
	    showMsg = showMsg.replace("[BUYSERVICE]", "");
	}
    }

    @Override
    protected void onInitViews() {
	View view = mInflater.inflate(R.layout.message_text, null);
	mLayoutMessageContainer.addView(view);
	mEtvContent = (EmotionTextView) view.findViewById(R.id.message_etv_msgtext);
	mEtvContent.setText(showMsg);
	if (mMsg.getMsgComeFromType() == MsgEume.MSG_DERATION.RECEIVE) {
	    mEtvContent.setTextColor(0XFFFFFFFF);
	} else {
	    mEtvContent.setTextColor(0XFF000000);
	}
	mLayoutMessageContainer.setOnLongClickListener(this);
    }

    @Override
    protected void onFillMessage() {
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
    protected void copy(Context context) {
	ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	cmb.setText(showMsg.trim());
    }

    @SuppressWarnings("deprecation")
    public static String paste(Context context) {
	ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
	CharSequence text = cmb.getText();
	return text == null ? "" : text.toString().trim();
    }

}
