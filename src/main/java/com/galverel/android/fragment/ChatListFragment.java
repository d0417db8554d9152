/*
 * Lists current chat partners from the local database and opens ChatActivity for the tapped one.
 * init registers a handler with the application under the key MsgFragment. A message posted there
 * may first save a new partner, and every message then reloads the list. refreshList is the only
 * place data is loaded. It runs on view creation, on resume and on each handler message, and it
 * also shows or hides the empty view.
 */
package com.galverel.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.Message.ChattPeopleService;
import com.galverel.android.xmpp.activity.ChatActivity;
import com.galverel.android.xmpp.adapter.ChattingMsgAdapter;
import com.galverel.android.xmpp.connection.MXmppConnManager;
import com.galverel.android.xmpp.constVar.CustomConst;
import com.galverel.android.xmpp.database.ChattingPeopleDAO;
import com.galverel.android.xmpp.entity.ChattingPeople;

/**
 * 正在聊天的列表（第3个tab）。收消息时通过 "MsgFragment" 的 handler 通知：
 * what 0 新的聊天对象（obj 为JID，加入列表），what 1 刷新。
 */
public class ChatListFragment extends BaseFragment {

	private ListView mListView;
	private View mEmptyView;
	private ChattingMsgAdapter adapter;

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, which
	 * is the main thread, so refreshList may touch views here.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ChattingPeopleDAO cPeopleDAO = (ChattingPeopleDAO) BaseApplication.getInstance().databases.get(CustomConst.DAO_CHATTING);
				// Saves the JID from obj as a chat partner under the current host uid, before the
				// shared refresh below picks it up.
				cPeopleDAO.save((String) msg.obj, MXmppConnManager.hostUid);
			}
			refreshList();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated once and kept in mView, so returning to this tab reuses the same view and its
		// list.
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_chat_list, container, false);
		}
		// A kept view may still be attached to its previous container; detaching it avoids the
		// error of adding a child that already has a parent.
		ViewGroup parent = (ViewGroup) mView.getParent();
		if (parent != null) {
			parent.removeView(mView);
		}
		super.onCreateView(inflater, container, savedInstanceState);
		return mView;
	}

	@Override
	protected void findViewById() {
		mListView = (ListView) findViewById(R.id.chat_list_lv);
		mEmptyView = findViewById(R.id.chat_list_empty);
		adapter = new ChattingMsgAdapter(mActivity, this);
		mListView.setAdapter(adapter);
	}

	@Override
	protected void setListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChattingPeople people = (ChattingPeople) adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putString("chat_uid", people.getLastMsg().getUid());
				bundle.putString("chat_uname", people.getLastMsg().getName());
				openActivity(ChatActivity.class, bundle);
			}
		});
	}

	@Override
	protected void init() {
		BaseApplication.putHandler("MsgFragment", handler);
		refreshList();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshList();
	}

	@Override
	public void onDestroy() {
		// Unregistered before destruction so later messages do not reach a handler whose views are
		// gone.
		BaseApplication.removeHandler("MsgFragment", handler);
		super.onDestroy();
	}

	private void refreshList() {
		// With no login or no host uid yet, the list is cleared instead of queried. That leaves
		// zero rows, so the empty view appears.
		if (mBaseApplication.getLoginBean() == null || MXmppConnManager.hostUid == null) {
			adapter.setDataList(null);
		} else {
			ChattingPeopleDAO cPeopleDAO = (ChattingPeopleDAO) BaseApplication.getInstance().databases.get(CustomConst.DAO_CHATTING);
			adapter.setDataList(new ChattPeopleService().findAll(cPeopleDAO.getAllVisibleChattingUid(MXmppConnManager.hostUid),
					MXmppConnManager.hostUid));
		}
		mEmptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}
}
