/*
 * Binds a list of appointment items to list rows, showing each caller's ID, nickname, status, base
 * price, per-minute rate, message, reply and a countdown to the maximum wait time. Row buttons
 * send delete, cancel or accept requests through ExpertAction, and before each request this
 * adapter registers itself as that action's callback. Responses come back through call(), which on
 * success asks the owning fragment to fetch the list again. Statuses "-1" and "9" mark rows whose
 * buttons delete the appointment, while other statuses offer cancel or accept. Tapping the photo
 * opens a chat with the caller, but only once a login bean and an XMPP connection both exist.
 */
package com.galverel.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galverel.android.activity.BaseFragmentActivity;
import com.galverel.android.fragment.MyOrderExpertFragment;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.AcceptCallRes;
import com.galverel.android.framework.bean.responsebean.CommonRes;
import com.galverel.android.framework.bean.responsebean.DelExpertRes;
import com.galverel.android.framework.bean.responsebean.OrderExpertResItem;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.widget.CustomDigitalClock;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.activity.ChatActivity;
import com.galverel.android.xmpp.connection.MXmppConnManager;

import java.util.List;

public class OrderExpertAdapter extends BaseAdapter implements UICallback {
	/**
	 * Stays null until setDataList runs, and getCount reports zero rows while it is null.
	 */
	private List<OrderExpertResItem> dataList;
	/**
	 * Kept as an Activity because it also serves as the dialog and toast context, is handed to
	 * ExpertAction.getInstance, and is cast to BaseFragmentActivity to open the chat screen.
	 */
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * After any successful response, call() reloads the list through this fragment's
	 * getOrderExpertReq.
	 */
	private MyOrderExpertFragment fragment;

	public OrderExpertAdapter(Activity context, MyOrderExpertFragment fragment) {
		this.context = context;
		this.fragment = fragment;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the given list as it is rather than a copy, then notifies the list view so that every
	 * visible row is bound again.
	 */
	public void setDataList(List<OrderExpertResItem> orderExpertList) {
		dataList = orderExpertList;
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
		// The row position doubles as the item ID, so IDs are not stable when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row is inflated and its child views are looked up once and cached in a ViewHolder
		// kept as the tag; a recycled row reuses that holder.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.view_order_expert_list_item, null);
			holder = new ViewHolder();
			holder.expertPhotoIv = (ImageView) convertView
					.findViewById(R.id.expert_photo);
			holder.expertIdTv = (TextView) convertView
					.findViewById(R.id.expert_id);
			holder.expertNameTv = (TextView) convertView
					.findViewById(R.id.expert_name);
			holder.statusTv = (TextView) convertView.findViewById(R.id.status);
			holder.priceTv = (TextView) convertView.findViewById(R.id.price);
			holder.waitTipTv = (TextView) convertView
					.findViewById(R.id.wait_times_tip);
			holder.rateTv = (TextView) convertView.findViewById(R.id.rate);// 费率
			holder.waitTimesTv = (CustomDigitalClock) convertView
					.findViewById(R.id.wait_times);
			holder.easkMsgTv = (TextView) convertView.findViewById(R.id.ask_msg);
			holder.answerTv = (TextView) convertView.findViewById(R.id.answer);
			holder.dealOrderBt = (Button) convertView.findViewById(R.id.deal);
			holder.cancelOrderBt = (Button) convertView.findViewById(R.id.cancel);
			holder.acceptOrderBt=(Button) convertView.findViewById(R.id.accept);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These values are captured as finals for the listeners below, and the listeners are set
		// again on every bind, so a recycled row always acts on the item now shown in it.
		final OrderExpertResItem orderExpertItem = dataList.get(position);
		// 设置数据给相关的控件
		String orderTime = orderExpertItem.getRequesttime();
		final String userid = orderExpertItem.getUserid();
		final String callrequestid = orderExpertItem.getId();
		String maxWaitTime = orderExpertItem.getMaxwaittime();
		final String status = orderExpertItem.getStatus();//用户的预约状态
		// For statuses "-1" and "9", the main button is relabelled to delete and the cancel button
		// turns brown; for any other status, the main button handles the appointment and the
		// cancel button is green.
		if(status.equals("-1")||status.equals("9")){
			holder.dealOrderBt.setText("删  除");
			holder.cancelOrderBt.setBackgroundResource(com.galverel.service.R.drawable.button_bkg_brown);
		}else{
			holder.dealOrderBt.setText("处理预约");
			holder.cancelOrderBt.setBackgroundResource(com.galverel.service.R.drawable.button_bkg_green_40);
		}
		String statusShow = "已经取消";
		// Integer.parseInt throws NumberFormatException on a non-numeric status, and any number
		// not listed keeps the default "cancelled" label. For example, status "2" shows as in a
		// call.
		switch (Integer.parseInt(status)) {
		case -1:
			statusShow = "已经取消";
			break;
		case 1:
			statusShow = "准备中";
			break;
		case 2:
			statusShow = "通话中";
			break;
		case 9:
			statusShow = "已经结束";
			break;
		default:
			break;
		}

		holder.expertIdTv.setText("用户ID：" + orderExpertItem.getUserid());
		holder.expertNameTv.setText(orderExpertItem.getNickname());
		holder.statusTv.setText("状态：" + statusShow);
		// Html.fromHtml renders the font tag, so only the amount and its unit appear in orange.
		String basePrice = "起价：<font color=\"#ff7800\">" + orderExpertItem.getBaseprice() + "元</font>";
		holder.priceTv.setText(Html.fromHtml(basePrice));
		String rate = "费率：<font color=\"#ff7800\">" + orderExpertItem.getRate() + "元/分钟</font>";
		holder.rateTv.setText(Html.fromHtml(rate));
		holder.easkMsgTv.setText("留言："+orderExpertItem.getMsg());
		holder.answerTv.setText("专家回复："+orderExpertItem.getAckmsg());
		
		// All these times are in seconds. For example, with maxwaittime 600, requesttime 1000 and
		// now 1300, the remaining time is 600 - 300 = 300 seconds, and the clock ends 300000 ms
		// from now. If now is 1700, the result is -100, which shows the exceeded text and hides
		// the clock.
		long currentTime = System.currentTimeMillis() / 1000;
		long overTimes = Long.parseLong(maxWaitTime)
				- (currentTime - Long.parseLong(orderTime));
		if (overTimes < 1) {
			String waitTimes = "等待倒计时：<font color=\"#ff7800\">已超过最大等待时间</font>";
			holder.waitTipTv.setText(Html.fromHtml(waitTimes));
			holder.waitTimesTv.setVisibility(View.GONE);
		} else {
			holder.waitTipTv.setText("等待倒计时：");
			holder.waitTimesTv.setVisibility(View.VISIBLE);
			long endTimes = System.currentTimeMillis() + overTimes * 1000;
			holder.waitTimesTv.setEndTime(endTimes);
			holder.waitTimesTv.setClockListener(new CustomDigitalClock.ClockListener() {
				@Override
				public void timeEnd() {

				}

				@Override
				public void remainFiveMinutes() {

				}
			});
		}

		// AVATAR_URL_ONLINE serves as a format string filled with the face image name, and uptime
		// is appended as a query so the URL changes whenever uptime changes.
		String avatarUrl = ConstantUtil.AVATAR_URL_ONLINE;
		String faceJpg = orderExpertItem.getFaceJPG();
		String uptime = orderExpertItem.getUptime();
		String photoUrl = String.format(avatarUrl, faceJpg) + "?" + uptime;
		LoadingImgUtil.loadimgAnimate(photoUrl, holder.expertPhotoIv);

		holder.expertPhotoIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing login gives a centered toast, while a missing XMPP connection is only
				// logged.
				if (BaseApplication.getInstance().getLoginBean() == null) {
					showToast(context, "您未登录，请登录后再操作！");
					return;
				}

				if (BaseApplication.xmppConnection == null) {
					MyLog.e("OrderExpertAdapter", "还没有登录到openfire服务器");
					return;
				}
				// A nickname that is blank after trimming falls back to the user ID as the chat
				// title.
				String expertName = orderExpertItem.getNickname().trim();
				if (TextUtils.isEmpty(expertName)) {
					expertName = userid;
				}
				Bundle bundle = new Bundle();
				String xmppServer = MXmppConnManager.xmppServer;
				// The chat peer is addressed as userid@server, using the server name held by
				// MXmppConnManager.
				bundle.putString("chat_uid", userid + "@"
						+ xmppServer);
				bundle.putString("chat_uname", expertName);
				((BaseFragmentActivity) context).openActivity(
						ChatActivity.class, bundle);
			}

		});

		// For rows with status "-1" or "9", this button deletes at once; for other rows, it opens
		// a three-button dialog to do nothing, cancel or accept.
		holder.dealOrderBt.setOnClickListener(new View.OnClickListener() {// 处理和删除
					@Override
					public void onClick(View v) {
						if (status.equals("-1") || status.equals("9")) {
							// The adapter is registered as the callback just before the request,
							// so the matching response reaches call() below.
							ExpertAction.getInstance(context).setCallback(
									OrderExpertAdapter.this);
							ExpertAction.getInstance(context)
									.delOrderExpertByTelReq(callrequestid);
						} else {
							AlertDialog.Builder dialog = new AlertDialog.Builder(context);
							dialog.setTitle("处理预约");
							dialog.setNegativeButton("不操作",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							dialog.setNeutralButton("取消预约",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											ExpertAction
													.getInstance(context)
													.setCallback(
															OrderExpertAdapter.this);
											ExpertAction
													.getInstance(context)
													.cancelOrderExpertByTelReq(
															callrequestid);
										}
									});
							dialog.setPositiveButton("接受预约",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											ExpertAction
													.getInstance(context)
													.setCallback(
															OrderExpertAdapter.this);
											ExpertAction.getInstance(context)
													.acceptCallRequest(callrequestid);
										}
									});
							dialog.create().show();
						}
					}
		});
		// This handler only registers the callback and sends no request.
		holder.acceptOrderBt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ExpertAction.getInstance(context).setCallback(
								OrderExpertAdapter.this);
					}
				});
		// This button uses the same status test as the main button: it deletes ended or cancelled
		// rows, and it cancels any other row directly, without a dialog.
		holder.cancelOrderBt.setOnClickListener(new View.OnClickListener() {//取消和删除
					@Override
					public void onClick(View v) {
						ExpertAction.getInstance(context).setCallback(
								OrderExpertAdapter.this);
						if(status.equals("-1")||status.equals("9")){
							ExpertAction.getInstance(context).delOrderExpertByTelReq(callrequestid);
						}else{
							ExpertAction.getInstance(context).cancelOrderExpertByTelReq(callrequestid);
						}
					}
		});
		
		return convertView;
	}

	/**
	 * Holds the child views of one row so that rebinding a recycled row needs no findViewById
	 * calls.
	 */
	class ViewHolder {
		public ImageView expertPhotoIv;
		public TextView expertIdTv;
		public TextView expertNameTv;
		public TextView statusTv;
		public TextView priceTv;
		public TextView waitTipTv;
		public TextView rateTv;// 费率
		public CustomDigitalClock waitTimesTv;
		public TextView easkMsgTv;
		public TextView answerTv;
		public Button dealOrderBt;
		public Button cancelOrderBt;
		public Button acceptOrderBt;
	}

	@Override
	public void call(Object object) {
		if (object instanceof CommonRes) {
			CommonRes res = (CommonRes) object;
			String result = res.getResult();
			String error = res.getError();
			if (!TextUtils.isEmpty(result) && result.trim().equals("success")) {
				fragment.getOrderExpertReq();
				Toast.makeText(context, "取消预约成功", Toast.LENGTH_SHORT).show();
			} else {
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				}
			}
		} else if (object instanceof DelExpertRes) {
			DelExpertRes res = (DelExpertRes) object;
			String result = res.getResult();
			String error = res.getError();
			if (!TextUtils.isEmpty(result) && result.trim().equals("success")) {
				fragment.getOrderExpertReq();
				Toast.makeText(context, "删除预约成功", Toast.LENGTH_SHORT).show();
			} else {
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				}
			}
		}else if(object instanceof AcceptCallRes){
			AcceptCallRes res=(AcceptCallRes) object;
			String result = res.getResult();
			String error = res.getError();
			if (!TextUtils.isEmpty(result) && result.trim().equals("success")) {
				fragment.getOrderExpertReq();
				Toast.makeText(context, "处理预约成功", Toast.LENGTH_SHORT).show();
			} else {
				if (!TextUtils.isEmpty(error)) {
					Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Unlike the toasts in call(), this one is centered on the screen.
	 */
	public void showToast(Context context, String content) {
		Toast mToast = Toast.makeText(context, content, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
}
