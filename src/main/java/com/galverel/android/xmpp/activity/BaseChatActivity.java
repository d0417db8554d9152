package com.galverel.android.xmpp.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galverel.android.activity.BaseActivity;
import com.galverel.android.xmpp.entity.CommonMessage;
import com.galverel.android.xmpp.view.CommonChatListView;
import com.galverel.android.xmpp.view.EmotionEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BaseChatActivity
 * @Description: 所有关于聊天业务逻辑的基类.
 */
public abstract class BaseChatActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener {

    /** 最底部的编辑条. */
    protected View rlChatSendbar;

    /** 加号内容. */
    protected LinearLayout mLayoutMedia;

    /** 加号内图片布局. */
    protected View mLoPlusBarPic;

    /** 加号内图片显示区图片. */
    protected ImageView mIvPlusBarPic;

    /** 加号内图片显示区文字. */
    protected TextView mTvPlusBarPic;

    /** 加号内拍摄布局. */
    protected View mLoPlusBarCarema;

    /** 加号内拍摄区图标. */
    protected ImageView mIvPlusBarCarema;

    /** 加号内拍摄显示区文字. */
    protected TextView mTvPlusBarCarema;

    /** 加号内位置布局. */
    protected View mLoPlusBarLocation;

    /** 加号内显示位置区图标. */
    protected ImageView mIvPlusBarLocation;

    /** 加号内显示位置区文字. */
    protected TextView mTvPlusBarLocation;

    /** 加号和表情切换布局. */
    protected FrameLayout mLayoutEmotionMedia;

    /** 表情布局. */
    protected LinearLayout mLayoutEmotion;

    /** 表情控制的键盘键的xml. */
    protected ImageView keybordBt;

    /** 选择的语音输入. */
    protected Button voiceRecordBtn;

    /** 输入区. */
    protected EmotionEditText mEmtMsg;

    /** 键盘/表情切换按钮. */
    protected ImageView mIvEmotion;

    /** 加号按钮. */
    protected ImageView mIvMedia;

    /** 表情GridView. */
    protected GridView mGvEmotion;

    /** 发送按钮. */
    protected ImageView mBtnMsgSend;

    /** 下拉刷新区的ChatListView. */
    protected CommonChatListView mLvCommonMsg;

    /** 聊天消息. */
    protected List<CommonMessage> messages = new ArrayList<CommonMessage>();

    /** 键盘输入管理.(用于隐藏键盘) */
    protected InputMethodManager mInputManager;

    /** 自己封装的聊天内容适配器. */
    protected ChatAdapter mAdapter;


}
