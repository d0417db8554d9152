package com.galverel.android.xmpp.Message;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.widget.TextView;

import com.galverel.android.framework.utils.SharedPreferencesUtil;
import com.galverel.android.framework.utils.VoiceUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.connection.MXmppConnManager;
import com.galverel.android.xmpp.constVar.CustomConst;
import com.galverel.android.xmpp.database.ChattingPeopleDAO;
import com.galverel.android.xmpp.entity.ChattingPeople;

import java.util.List;

public class NewMsgUtil {

    public static void refreshNewMsgFlag() {
	BaseApplication application = BaseApplication.getInstance();
	TextView newMsgCountTv = application.getNewMsgCountTv();
	if (newMsgCountTv != null) {
	    int count = getNewMsgCount();
	    if (count > 0) {
		if (count > 99) {
		    newMsgCountTv.setText("99+");
		} else {
		    newMsgCountTv.setText("" + count);
		}
		newMsgCountTv.setTextColor(0xFFffffff);
		newMsgCountTv.setBackgroundResource(R.drawable.chatmsg_not_read_background);

		boolean isPlayFlag = new SharedPreferencesUtil(BaseApplication.getInstance().getApplicationContext())
			.getValue("play_receive_message_mp3", true);
		if (isPlayFlag && !application.isHasNoticeNewMsg()) {
		    VoiceUtil.play(application.getApplicationContext(), com.galverel.service.R.raw.message);
		    application.setHasNoticeNewMsg(true);
		}
	    } else {
		newMsgCountTv.setBackgroundColor(0);
		newMsgCountTv.setText("");
	    }
	}
    }

    private static int getNewMsgCount() {
	int count = 0;
	List<ChattingPeople> list = getChattingPeoples();
	for (ChattingPeople chattingPeople : list) {
	    count += chattingPeople.getMsgNotReadCount();
	}

	return count;
    }

    private static List<ChattingPeople> getChattingPeoples() {
	List<String> uids = getUids();
	return new ChattPeopleService().findAll(uids, MXmppConnManager.hostUid);
    }

    private static List<String> getUids() {
	ChattingPeopleDAO cPeopleDAO = (ChattingPeopleDAO) BaseApplication.getInstance().databases.get(CustomConst.DAO_CHATTING);
	String userid = MXmppConnManager.hostUid;
	if (BaseApplication.getInstance().getLoginBean() != null) {
	    userid = BaseApplication.getInstance().getLoginBean().getUserid();
	}
	return cPeopleDAO.getAllChattingUid(userid);
    }

    public static void playNoticeSound() {
	Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	Ringtone ringtone = RingtoneManager.getRingtone(BaseApplication.getInstance().getApplicationContext(), notification);
	ringtone.play();
    }

}
