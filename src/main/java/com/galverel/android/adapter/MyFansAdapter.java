/*
 * Lists fans with avatar, id, nickname, amount and online state, and gives each row two entry
 * points: the avatar opens the user's detail screen and the rest of the row opens an XMPP chat
 * with that user. Data arrives through setDataList and is bound in getView using a holder kept in
 * the row's tag. Both click paths cast the Activity to BaseFragmentActivity to open screens. The
 * chat path also depends on BaseApplication's login bean and XMPP connection being present.
 */
package com.galverel.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galverel.android.activity.BaseFragmentActivity;
import com.galverel.android.activity.UserDetailActivity;
import com.galverel.android.framework.bean.responsebean.FansItem;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.activity.ChatActivity;
import com.galverel.android.xmpp.connection.MXmppConnManager;

import java.util.List;

public class MyFansAdapter extends BaseAdapter {

	private Activity context;
	private List<FansItem> dataList;
	private LayoutInflater inflater;

	public MyFansAdapter(Activity context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Keeps the caller's list reference and refreshes; null makes getCount report 0.
	 */
	public void setDataList(List<FansItem> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row caches its five views in a holder stored as the tag; recycled rows read the
		// holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_add_expert_list_item,
					null);
			holder = new ViewHolder();
			holder.photoIv = (ImageView) convertView
					.findViewById(R.id.expert_photo);
			holder.userIdTv = (TextView) convertView.findViewById(R.id.user_id);
			holder.userNameTv = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.moneyTv = (TextView) convertView.findViewById(R.id.money_tv);
			holder.statusTv = (TextView) convertView
					.findViewById(R.id.status_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding and listeners are skipped when there is no data, leaving the row as inflated or
		// recycled.
		if (dataList != null && dataList.size() != 0) {
			FansItem infoItem = dataList.get(position);

			final String userPhoto = infoItem.getFaceJPG();
			final String nickName = infoItem.getNickname();
			String expertStatus = infoItem.getLoginstatus();
			final String uptime = infoItem.getUptime();
			String money = infoItem.getMoney();
			final String userid = infoItem.getUserid();
			// Starts with the offline text and switches to online only when loginstatus equals
			// "1".
			String onlineStatus = "当前离线";
			String avatarUrl = ConstantUtil.AVATAR_URL_ONLINE;
			if (expertStatus.equals("1")) {
				onlineStatus = "当前在线";
			}
			holder.userIdTv.setText(userid);
			holder.userNameTv.setText(nickName);
			holder.moneyTv.setText(money + "元");
			holder.statusTv.setText(onlineStatus);
			// The avatar name is substituted into the AVATAR_URL_ONLINE format and uptime is
			// appended as a query string, so a changed uptime yields a different URL for the same
			// file; with uptime "12" the URL ends in "?12".
			String photoUrl = String.format(avatarUrl, userPhoto) + "?" + uptime;
			LoadingImgUtil.loadimgAnimate(photoUrl, holder.photoIv);

			// Listeners are set on each bind, replacing those of the recycled row, and capture
			// this row's userid and nickname through the final locals.
			holder.photoIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("userid", userid);
					((BaseFragmentActivity) context).openActivity(
							UserDetailActivity.class, bundle);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a login bean the user is asked to log in and no chat opens.
					if (BaseApplication.getInstance().getLoginBean() == null) {
						showToast(context, "您未登录，请登录后再操作！");
						return;
					}
					// With no XMPP connection the tap is only logged and otherwise ignored.
					if (BaseApplication.xmppConnection == null) {
						MyLog.e("OrderExpertAdapter", "还没有登录到openfire服务器");
						return;
					}
					String chatName = nickName;
					// An empty or null nickname falls back to the user id as the chat title.
					if (TextUtils.isEmpty(nickName)) {
						chatName = userid;
					}
					Bundle bundle = new Bundle();
					String xmppServer = MXmppConnManager.xmppServer;
					// The chat peer address is the user id joined to the server host with "@"; id
					// 1001 on host h gives "1001@h".
					String chat_uid = userid + "@" + xmppServer;

					bundle.putString("chat_uid", chat_uid);
					bundle.putString("chat_uname", chatName);
					((BaseFragmentActivity) context).openActivity(
							ChatActivity.class, bundle);
				}
			});
		}
		return convertView;
	}

	/**
	 * Builds a short toast centred on screen; the row click uses it when no one is logged in.
	 */
	public void showToast(Context context, String content) {
		Toast mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}

	class ViewHolder {

		public ImageView photoIv;
		public TextView userIdTv;
		public TextView userNameTv;
		public TextView moneyTv;
		public TextView statusTv;
	}
}
