/*
 * Base for one rendered chat message: a static factory picks a subclass from the content type,
 * inflates a send or receive template and fills the time stamp, body and avatar. The call order is
 * getInstance, which builds the popup and the template and runs onInitViews, and then fillContent,
 * which runs onFillMessage. Each instance has a long-press popup with copy, delete and close
 * actions; copy exists only for text messages. Deleting uses the MessageDAO from the application's
 * database map and the adapter stored in a static field, which the three-argument getInstance sets
 * for all instances.
 */
package com.galverel.android.xmpp.Message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galverel.android.activity.UserDetailActivity;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.activity.ChatActivity;
import com.galverel.android.xmpp.activity.ChatAdapter;
import com.galverel.android.xmpp.constVar.CustomConst;
import com.galverel.android.xmpp.database.MessageDAO;
import com.galverel.android.xmpp.engien.MsgEume;
import com.galverel.android.xmpp.entity.CommonMessage;
import com.galverel.android.xmpp.utils.TypeConverter;

import java.util.Date;

public abstract class ChatCommonMessage {
	protected Context mContext;
	// 消息的内容，其中的内容为单条消息的内容
	protected CommonMessage mMsg;
	protected LayoutInflater mInflater;
	/**
	 * Looked up once per instance, when it is constructed, from the application's database map.
	 */
	private MessageDAO messageDAO = (MessageDAO) BaseApplication.getInstance().databases.get(CustomConst.DAO_MESSAGE);
	// 外部标签
	protected View mRootView;
	// 时间戳 可以用于隐藏，显示时间
	private RelativeLayout mLayoutTimeStampContainer;
	private TextView mHtvTimeStampTime;

	// 外层的线性布局,里面单条消息
	protected LinearLayout mLayoutMessageContainer;
	protected LinearLayout delLayout;
	protected LinearLayout copyLayout;
	protected ImageView closeBt;

	// 显示用户的Portrait的图片容器，根据SendOrReceive属性显示不同的头像
	private ImageView mIvPhotoView;
	protected PopupWindow popupWindow;

	/**
	 * Static, so it holds the adapter most recently passed to the three-argument getInstance;
	 * deleting a message and loading a received avatar both use it.
	 */
	private static ChatAdapter mChatAdapter;


	/**
	 * The popup is built here, so it needs mMsg and mInflater, which are assigned just before.
	 */
	public ChatCommonMessage(CommonMessage chatMessage, Context context) {
		this.mMsg = chatMessage;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		initPopWindow();
	}

	/**
	 * 初始化Popwindow。
	 */
	protected void initPopWindow() {
		// Sent messages default to the right-side popup and animation; received ones switch to the
		// left-side pair.
		int layoutId = R.layout.list_item_right_pop;
		int animationId = com.galverel.service.R.style.rightPopMenuAnimation;
		if (mMsg.getMsgComeFromType() == MsgEume.MSG_DERATION.RECEIVE){
			layoutId = R.layout.list_item_left_pop;
			animationId = com.galverel.service.R.style.leftPopMenuAnimation;
		}
		View popView = mInflater.inflate(layoutId,null);
		// 复制
		popupWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Gives the popup a transparent background.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(animationId);
		copyLayout = (LinearLayout) popView.findViewById(R.id.ll_pop_copy);
		copyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				copy(mContext);
				popupWindow.dismiss();
			}
		});
		//删除
		delLayout = (LinearLayout) popView.findViewById(R.id.ll_pop_del);
		delLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				deleteSelectedMsg();
				popupWindow.dismiss();
			}
		});
		//分割线
		ImageView line = (ImageView) popView.findViewById(R.id.pop_line_1);
		//关闭
		closeBt = (ImageView) popView.findViewById(R.id.btn_pop_close);
		closeBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

		//如果是富文本消息，则只显示删除。
		//如果是普通文本消息，则删除和复制都显示。
		if (mMsg.getContentType() == MsgEume.MSG_CONTENT_TYPE.TEXT){
			line.setVisibility(View.VISIBLE);
			copyLayout.setVisibility(View.VISIBLE);
		}else {
			line.setVisibility(View.GONE);
			copyLayout.setVisibility(View.GONE);
		}
	}

	public void showPop(View view,  int x, int y) {
		// Shows the popup 50 px below the given y, at an absolute position with no gravity; a tap
		// at (100, 400) puts its corner at (100, 450).
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y + 50);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// Focus and outside touch are set after the popup is shown, so update() is needed to apply
		// them to the window already on screen.
		popupWindow.update();
	}

	/**
	 * 删除选中的消息
	 */
	protected void deleteSelectedMsg() {
		// The stored row is matched by the message uid and its time as a string, and the adapter
		// is told to change and then to remove the entry.
		messageDAO.deleteMsg(mMsg.getUid(), "" + mMsg.getTime());
		mChatAdapter.notifyDataSetChanged();
		mChatAdapter.removeMessage(mMsg);
	}
	/**
	 * 复制内容方法，富文本应该重写该方法
	 * @param context 上下文
	 */
	protected abstract void copy(Context context);

	/**
	 * 根据消息内容类型创建对应的消息并初始化
	 * @param chatMessage 消息
	 * @param context 上下文
	 * @return
     */
	public static ChatCommonMessage getInstance(CommonMessage chatMessage, Context context) {
		ChatCommonMessage instance = null;
		// Only TEXT, IMAGE and VOICE content types map to a subclass.
		switch (chatMessage.getContentType()) {
			case TEXT:
				instance = new ChatTextMessage(chatMessage, context);
				break;
			case IMAGE:
				instance = new ChatImageMessage(chatMessage, context);
				break;
			case VOICE:
				instance = new ChatVoiceMessage(chatMessage, context);
				break;
			default:
				break;
		}

		/**
		 * 初始化
		 */
		instance.init(chatMessage.getMsgComeFromType());
		return instance;
	}

	/**
	 * 根据消息内容类型创建对应的消息，并记录所用的适配器
	 *
	 * @param chatMessage
	 * @param context
	 * @param chatAdapter
	 * @return
	 */
	public static ChatCommonMessage getInstance(CommonMessage chatMessage, Context context, ChatAdapter chatAdapter) {
		// Overwrites the static adapter used by every instance, including those made earlier.
		mChatAdapter = chatAdapter;
		ChatCommonMessage instance = null;
		switch (chatMessage.getContentType()) {
			case TEXT:
				instance = new ChatTextMessage(chatMessage, context);
				break;
			case IMAGE:
				instance = new ChatImageMessage(chatMessage, context);
				break;
			case VOICE:
				instance = new ChatVoiceMessage(chatMessage, context);
				break;
			default:
				break;
		}

		/**
		 * 初始化
		 */
		instance.init(chatMessage.getMsgComeFromType());
		return instance;
	}

	/**
	 * Picks the template by direction; for any other value mRootView stays null and the views are
	 * not looked up.
	 */
	private void init(MsgEume.MSG_DERATION type) {
		// 可以在初始化的时候设定mLayoutMessageContainer中的背景图片为None
		// 根据发送的消息和接受的消息设定不同的背景
		switch (type) {
			case SEND:
				// 此处省略对mMsg.getSendOrReceive()值做不同的判断，在填充Content的时候设定，并不在本过程中设定
				mRootView = mInflater.inflate(R.layout.message_group_send_template, null);
				// 此处省略对mMsg.getContentType()值做不同的判断，在填充Content的时候设定，并不在本过程中设定
				// 此处省略对mMsg.getSendFail()值做是否显示失败的提示，此功能放到具体的Content中
				break;
			case RECEIVE:
				mRootView = mInflater.inflate(R.layout.message_group_receive_template, null);
				// 此处省略对mMsg.getSendSuccessed()值做是否隐藏提示，此功能放到具体的Content中
				// 此处省略对mMsg.isUnReadMessage()值做判断是否显示未读，此功能放到具体的Content中
				break;
		}
		if (mRootView != null)
			initView(mRootView,type);
	}

	/**
	 * Finds the time stamp, the message container and the avatar in the template, then lets the
	 * subclass find its own views through onInitViews.
	 */
	protected void initView(View view, MsgEume.MSG_DERATION type) {
		// 时间戳
		mLayoutTimeStampContainer = (RelativeLayout) view.findViewById(R.id.message_layout_timecontainer);
		mHtvTimeStampTime = (TextView) view.findViewById(R.id.message_timestamp_htv_time);
		// 具体消息容器，其中有TextView,文件夹,背景图片的或者其他内容的显示
		mLayoutMessageContainer = (LinearLayout) view.findViewById(R.id.message_layout_messagecontainer);
		// 头像
		mIvPhotoView = (ImageView) view.findViewById(R.id.message_iv_userphoto);

		// 下面的初始化方法涉及内容
		onInitViews();
	}

	/**
	 * Fills the time stamp, then the subclass body, then the avatar; it uses the views found
	 * during init.
	 */
	public void fillContent(MsgEume.MSG_DERATION type) {
		// 时间戳的填充
		// 其中包含是否显示时间的判断和其中TextView上面文字的填充
		fillTimeStamp();
		// 消息的填充
		// 具体的子类中实现其中的内容和特例
		fillMessage();
		// 头像的填充
		// 判断其中的ImageView属于左边还是右边，根据值的来源确定最终的方法
		fillPhotoView(type);
	}

	// 具体的消息的填充，不同的子类实现不同的消息的填充
	protected void fillMessage() {
		onFillMessage();
	};

	// 时间戳的填充，包括是否显示和具体时间的显示
	protected void fillTimeStamp() {
		// 默认显示的，应限制它显示
		mLayoutTimeStampContainer.setVisibility(View.VISIBLE);
		// 此处省略对mMsg.isShowTimeStamp()的判断是否显示
		if (mMsg.getTime() != 0) {
			mHtvTimeStampTime.setText(TypeConverter.formatDate(new Date(mMsg.getTime()), "MM-dd HH:mm:ss"));
		}
	}

	/**
	 * 填充具体的头像，根据消息来源对应显示
	 */
	protected void fillPhotoView(MsgEume.MSG_DERATION type) {
		// 根据不同的类型加载头像并且设定监听
		switch (type) {
			case SEND:
				String userfaceUrl = BaseApplication.getInstance().getLoginBean().getFaceJPG();
				String faceUrl;
				// A face URL that already contains that host gets the "@!online" suffix; any other
				// value is put into the AVATAR_URL_ONLINE pattern.
				if (userfaceUrl.contains("http://img.example")) {
					faceUrl = userfaceUrl + "@!online";
				}else {
					faceUrl = String.format(ConstantUtil.AVATAR_URL_ONLINE, userfaceUrl);
				}
				LoadingImgUtil.loadimgAnimate(faceUrl, mIvPhotoView);
				//  加载发送着的头像

				break;
			case RECEIVE:
				// 接受者的头像加载
				LoadingImgUtil.loadimgAnimate(String.format(ConstantUtil.AVATAR_URL_ONLINE,
						mChatAdapter.getUserTalkInfo().getFaceJPG()) + "?" + mChatAdapter.getUserTalkInfo().getUptime(),
						mIvPhotoView);
				mIvPhotoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到用户详情activity
						Intent intent = new Intent(mContext, UserDetailActivity.class);
						Bundle bundle = new Bundle();
						// Only the part before "@" of the uid is passed on, so "abc@host/res"
						// becomes "abc".
						bundle.putString("userid", mMsg.getUid().split("@")[0]);
						intent.putExtras(bundle);

						mContext.startActivity(intent);
					}
				});
				break;
		}
	}

	/**
	 * Casts the context, so it needs this message to have been built with a ChatActivity as its
	 * context.
	 */
	protected void refreshAdapter(){
		((ChatActivity)mContext).refreshAdapter();
	}
	/**
	 * 返回消息的根View
	 */
	public View getRootView() {
		return mRootView;
	}

	protected abstract void onInitViews();

	protected abstract void onFillMessage();

}
