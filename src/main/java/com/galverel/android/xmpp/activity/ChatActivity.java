/*
 * Runs one XMPP chat screen. init() reads the peer address from the intent extras, opens the chat,
 * loads stored history into the shared messages list and registers handler so that new-message and
 * delivery notices reach that list. The layout stays hidden until call() receives the peer's
 * GetUserTaklInfo, and only then are the views and listeners built. Text goes straight to
 * sendMessage, while images and voice recordings are first uploaded through AliYunOssUtil and sent
 * from uploadFileStatus once the upload reports success. Every sent message is saved through
 * MessageDAO and appended to the list behind the adapter. Voice recording is driven by touch
 * events on the record button, with a background thread timing the recording and posting volume
 * updates to recordHandler.
 */
package com.galverel.android.xmpp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.galverel.android.dialog.GeiLiKeFuDialog;
import com.galverel.android.dialog.RecordPermissionDialog;
import com.galverel.android.framework.action.ExpertAction;
import com.galverel.android.framework.action.UICallback;
import com.galverel.android.framework.bean.responsebean.GetUserTaklInfo;
import com.galverel.android.framework.utils.AliYunOssUtil;
import com.galverel.android.framework.utils.AudioRecorder;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.DateUtils;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.PathUtil;
import com.galverel.android.framework.utils.UploadFileListener;
import com.galverel.android.framework.utils.VoiceUtil;
import com.galverel.android.ui.BaseApplication;
import com.galverel.android.xmpp.PacketExtensionImpl;
import com.galverel.android.xmpp.XmppLoginManager;
import com.galverel.android.xmpp.adapter.FaceGridViewAdapter;
import com.galverel.android.xmpp.connection.MChatManager;
import com.galverel.android.xmpp.connection.MXmppConnManager;
import com.galverel.android.xmpp.constVar.CustomConst;
import com.galverel.android.xmpp.database.ChattingPeopleDAO;
import com.galverel.android.xmpp.database.MessageDAO;
import com.galverel.android.xmpp.engien.MsgEume;
import com.galverel.android.xmpp.entity.CommonMessage;
import com.galverel.android.xmpp.utils.FileUtils;
import com.galverel.android.xmpp.utils.PictureViewUtils;
import com.galverel.android.xmpp.view.CommonChatListView;
import com.galverel.android.xmpp.view.EmotionEditText;
import com.galverel.service.R;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;

/**
 * 聊天窗口主界面
 */
public class ChatActivity extends BaseChatActivity implements SwipeRefreshLayout.OnRefreshListener, UploadFileListener, UICallback {
    /**
     * Set to this activity in init().
     */
    public static ChatActivity instance = null;
    private static final String TAG = "ChatActivity";
    /**
     * Uid is the full chat address from the chat_uid extra and is the key for the page map, the
     * handler registry and every DAO lookup; Uname is the display name from chat_uname.
     */
    private String Uid, Uname;
    /**
     * Number of 10-row history pages currently shown. It is mirrored in
     * BaseApplication.mUsrChatMsgPage under Uid, so reopening the chat restores the same amount of
     * history.
     */
    private int page = 1;
    /**
     * Page count reported by the DAO for 10-row pages; onRefresh stops loading older pages once
     * page would pass it.
     */
    private int maxPage = 1;
    private CommonMessage message;
    private ProgressDialog dialog;
    private MChatManager mChatManager;
    private ChattingPeopleDAO cPeopleDAO;
    private MessageDAO messageDAO;
    /**
     * Part of Uid before the first '@', used for the profile request, the special-account checks
     * and file names.
     */
    private String chatToId;
    private String prevMsg;
    /**
     * Not read or written in this class; the row id of a sent message is kept in lastSendRowId.
     */
    private long sendRowid = 0;
    /**
     * Read once, when the activity object is created, from the connection manager's static field;
     * every DAO query and save here is scoped by it.
     */
    private String hostUid = MXmppConnManager.hostUid;
    private Chat mChat;
    private SwipeRefreshLayout mRfLayout;
    //语音
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private String fileName = "";
    private static final int MIN_RECORD_TIME = 1; // 最短录音时间
    private RelativeLayout mRecordLayout;
    private AudioRecorder mAudioRecorder;// 录音类
    private Thread mRecordThread;// 记录录音时长线程
    private Dialog mRecordDialog;// 录音时浮动到dialog，带有录音图示和一些说明，提示用户滑动到不同的位置，实现不同的功能
    /**
     * Shared between the UI thread, which switches it on and off in onTouch, and the record
     * thread, whose loop runs only while it is RECORD_ON.
     */
    private int recordState = RECORD_OFF;// 录音状态
    /**
     * Seconds recorded so far, advanced by 0.15 on each 150 ms tick of the record thread; 20 ticks
     * give about 3.0.
     */
    private float recordTime = 0.0f; // 录音时长
    /**
     * Last amplitude sampled by the record thread; setDialogImage maps it to a volume icon.
     */
    private double voiceValue = 0.0; // 录音的音量值
    /**
     * Y coordinate of the finger at ACTION_DOWN on the record button; later moves are measured
     * against it.
     */
    private float downY;
    /**
     * True while the finger has slid far enough to cancel. Releasing in this state sends nothing,
     * and the record thread stops sampling volume meanwhile.
     */
    private boolean moveState = false;// 上滑状态
    private ImageView mIvRecVolume; // 分贝图标
    private TextView mTvRecordDialogTxt; // 录音对话框文字
    private static final int RECORD_OFF = 0; // 不在录音
    private static final int RECORD_ON = 1; // 正在录音

    private String localTempImageFileName = ""; // 本地临时文件名称，用于拍照生成的为图片命名
    private String sendImageName = "";
    private String sendVoiceName = "";
    /**
     * Send time in millis of the most recent sendMessage call for any content type, and also its
     * packet ID.
     */
    private long lastSendMills = 0L;
    /**
     * Row id that messageDAO.save returned for the most recently sent message; uploadFileStatus
     * uses it to mark the image row in the database.
     */
    private long lastSendRowId = 0;

    /**
     * Stays 0 until initViews parses chatToId. A value of 100 hides the send bar and blocks
     * sendMessage; values above 1000 show the remaining-count subtitle.
     */
    private int chatToIdForInt = 0;
    /**
     * True only when the remaining message count read in showEnableMsgCount equals 100.
     */
    private boolean isBuyService = false;
    private RecordPermissionDialog recordPermissionDialog; //录音权限dialog

    /**
     * Null until call() receives the profile; sendMessage then falls back to Uname and to empty
     * avatar and update-time strings.
     */
    private GetUserTaklInfo userTaklInfo;
    private LinearLayout mainLayout;

    //初始化本类聊天管理及连接
    public void initChatManager() {
        // Without a connection, mManager and mChat stay null and nothing here creates them later.
        if (BaseApplication.xmppConnection != null) {
            mChatManager = new MChatManager(BaseApplication.xmppConnection.getChatManager());
            // The chat is opened on the full Uid, with the connection manager's message listener
            // attached to handle incoming packets.
            mChat = mChatManager.createChat(Uid, MXmppConnManager.getChatMListener().new MsgProcessListener());
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.galverel.android.full.expert.R.layout.chat_main_layout;
    }

    @Override
    protected void init() {
        // The whole screen is hidden here and made visible only in call(), after the views have
        // been built.
        mainLayout = (LinearLayout) findViewById(com.galverel.android.full.expert.R.id.ll_main_layout);
        mainLayout.setVisibility(View.GONE);
        mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Bundle bundle = getIntent().getExtras();
        Uid = bundle.getString("chat_uid");
        Uname = bundle.getString("chat_uname");
        // For example, "1234@host" gives "1234"; with no '@', the whole Uid is used.
        chatToId = Uid.split("@")[0];

        // The profile request is asynchronous. Its result comes back through call(), which is
        // where initViews and initEvents run, so no view field set there may be used before it.
        ExpertAction.getInstance(this).setCallback(this);
        ExpertAction.getInstance(this).getUserTalkInfo(chatToId);

        instance = this;
        initChatManager();
        cPeopleDAO = (ChattingPeopleDAO) BaseApplication.getInstance().databases.get(CustomConst.DAO_CHATTING);
        messageDAO = (MessageDAO) BaseApplication.getInstance().databases.get(CustomConst.DAO_MESSAGE);
        // On the first open of this chat, page 1 is stored. Later opens reuse the stored page
        // count, so history expanded by onRefresh stays expanded.
        if (BaseApplication.mUsrChatMsgPage.get(Uid) == null) {
            BaseApplication.mUsrChatMsgPage.put(Uid, 1);
        } else {
            page = BaseApplication.mUsrChatMsgPage.get(Uid);
        }
        // Page size 10 must match the 10 used in onRefresh and below, or the page bounds would
        // disagree.
        maxPage = messageDAO.getMaxPage(Uid, 10, hostUid);
        // Restores all expanded history in a single query from page 1 with a page size of page*10;
        // a stored page of 3 loads 30 rows at once.
        messages.addAll(messageDAO.findMessageByUid(1, page * 10, Uid.trim(), hostUid));
        // Registers handler under Uid so that messages for this peer are routed here; onDestroy
        // removes it under the same key.
        BaseApplication.putHandler(Uid, handler);
        recordPermissionDialog = RecordPermissionDialog.newInstance();
    }

    /**
     * Called only from call(), after the profile has arrived. It finds every chat view, sets the
     * text/voice toggle, the emotion and media panels and the adapter, and decides whether the
     * send bar may be shown.
     */
    private void initViews() {
        // The peer id "1000" opens GeiLiKeFuDialog as soon as the views are built.
        if (TextUtils.equals(chatToId, "1000")) {
            GeiLiKeFuDialog keFuDialog = GeiLiKeFuDialog.newInstance();
            keFuDialog.show(getSupportFragmentManager(), "GeiLiKeFuDialog");
        }
        voiceRecordBtn = (Button) findViewById(com.galverel.android.full.expert.R.id.voice_record_btn);
        rlChatSendbar = findViewById(com.galverel.android.full.expert.R.id.rl_chat_sendbar);
        mLayoutEmotionMedia = (FrameLayout) findViewById(com.galverel.android.full.expert.R.id.fl_emotion_media);
        mLoPlusBarPic = findViewById(com.galverel.android.full.expert.R.id.include_chat_plus_pic);
        mLoPlusBarCarema = findViewById(com.galverel.android.full.expert.R.id.include_chat_plus_camera);
        // Both plus-bar entries include the same layout, so each description TextView has to be
        // found inside its own include rather than by id on the activity.
        mTvPlusBarPic = (TextView) findViewById(com.galverel.android.full.expert.R.id.include_chat_plus_pic)
                .findViewById(com.galverel.android.full.expert.R.id.tv_chat_plus_description);
        mTvPlusBarCarema = (TextView) findViewById(com.galverel.android.full.expert.R.id.include_chat_plus_camera)
                .findViewById(com.galverel.android.full.expert.R.id.tv_chat_plus_description);
        mTvPlusBarCarema.setText("拍照");
        mTvPlusBarPic.setText("图片");

        mRfLayout = (SwipeRefreshLayout) findViewById(com.galverel.android.full.expert.R.id.srfl_chat);
        mRfLayout.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mBtnMsgSend = (ImageView) findViewById(com.galverel.android.full.expert.R.id.btn_chat_send);
        mEmtMsg = (EmotionEditText) findViewById(com.galverel.android.full.expert.R.id.et_chat_msg);
        mIvMedia = (ImageView) findViewById(com.galverel.android.full.expert.R.id.iv_chat_media);
        keybordBt = (ImageView) findViewById(com.galverel.android.full.expert.R.id.iv_chat_setmode_keyboard);
        // Swaps the send button and the media button as the text changes. Text that is only
        // whitespace counts as empty, so the media button shows and the send button hides.
        mEmtMsg.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!mEmtMsg.getText().toString().trim().equals("")) {
                    mBtnMsgSend.setVisibility(View.VISIBLE);
                    mIvMedia.setVisibility(View.GONE);
                } else {
                    mIvMedia.setVisibility(View.VISIBLE);
                    mBtnMsgSend.setVisibility(View.GONE);
                }

            }
        });
        mIvEmotion = (ImageView) findViewById(com.galverel.android.full.expert.R.id.iv_chat_biaoqing);
        mLvCommonMsg = (CommonChatListView) findViewById(com.galverel.android.full.expert.R.id.lv_chat);
        mGvEmotion = (GridView) findViewById(com.galverel.android.full.expert.R.id.gv_chat_biaoqing);
        mLayoutEmotionMedia.setVisibility(View.GONE);
        mLayoutEmotion = (LinearLayout) findViewById(com.galverel.android.full.expert.R.id.ll_chat_face);
        mLayoutMedia = (LinearLayout) findViewById(com.galverel.android.full.expert.R.id.ll_chat_plusbar);

        // The adapter holds the same messages list that init, handler and sendMessage add to, so
        // rows added before this point appear once it is set.
        mAdapter = new ChatAdapter(this, messages, userTaklInfo);
        mLvCommonMsg.setAdapter(mAdapter);
        mGvEmotion.setAdapter(new FaceGridViewAdapter(this));
        addActionBar(toolbar, Uname);
        // Requires the part of Uid before '@' to be all digits; Integer.parseInt throws
        // NumberFormatException otherwise.
        chatToIdForInt = Integer.parseInt(chatToId);
        if (chatToIdForInt == 100) {
            // 系统消息不允许回复
            rlChatSendbar.setVisibility(View.GONE);
        } else {
            rlChatSendbar.setVisibility(View.VISIBLE);
        }
        // Also sets isBuyService and may set the action bar subtitle, so it has to run after
        // addActionBar above.
        showEnableMsgCount(); // 用户剩余发送条数

        initKeyBoardLayout(0); // 初始化键盘输入界面
        //录音dialog
        mRecordLayout = (RelativeLayout) this.findViewById(com.galverel.android.full.expert.R.id.voice_record_layout);
        // Alpha 100 out of 255 makes the record layout background mostly transparent.
        mRecordLayout.getBackground().setAlpha(100); // 设置背景透明度
    }

    /**
     * Routes every listener to this activity. onTouch returns false, so the click listeners
     * registered on the same views still receive their clicks.
     */
    private void initEvents() {
        mRfLayout.setOnRefreshListener(this);
        mBtnMsgSend.setOnClickListener(this);
        voiceRecordBtn.setOnClickListener(this);
        keybordBt.setOnClickListener(this);
        mIvEmotion.setOnClickListener(this);
        mEmtMsg.setOnTouchListener(this);
        voiceRecordBtn.setOnTouchListener(this);
        mLvCommonMsg.setOnTouchListener(this);
        mGvEmotion.setOnItemClickListener(this);
        mIvMedia.setOnClickListener(this);
        mLoPlusBarPic.setOnClickListener(this);
        mLoPlusBarCarema.setOnClickListener(this);
    }

    /**
     * 键盘输入界面
     */
    private void initKeyBoardLayout(int layoutType) {
        if (layoutType == 0) {
            keybordBt.setBackgroundResource(com.galverel.android.full.expert.R.drawable.chatting_setmode_keyboard_btn);
            voiceRecordBtn.setVisibility(View.GONE);
            mIvEmotion.setVisibility(View.VISIBLE);
            mEmtMsg.setVisibility(View.VISIBLE);
        } else {
            keybordBt.setBackgroundResource(com.galverel.android.full.expert.R.drawable.chatting_setmode_voice_btn);
            voiceRecordBtn.setVisibility(View.VISIBLE);
            mEmtMsg.setVisibility(View.GONE);
            mIvEmotion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Request code 1000 is matched in onActivityResult to read the picked image path.
            case com.galverel.android.full.expert.R.id.include_chat_plus_pic:
                intent = PictureViewUtils.getPictureIntent();
                startActivityForResult(intent, 1000);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case com.galverel.android.full.expert.R.id.include_chat_plus_camera:
                // The camera is started only when external storage is mounted; otherwise the tap
                // does nothing.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    try {
                        // The name is the current time in millis plus ".png". It is kept in a
                        // field because the camera writes to EXTRA_OUTPUT and returns no path, so
                        // onActivityResult rebuilds the file from this name for request code 1006.
                        localTempImageFileName = String.valueOf(new Date()
                                .getTime()) + ".png";
                        File filePath = ConstantUtil.FILE_PIC_SCREENSHOT;
                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        Intent intent2 = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        File f = new File(filePath, localTempImageFileName);
                        Uri u = Uri.fromFile(f);
                        intent2.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, u);
                        startActivityForResult(intent2, 1006);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case com.galverel.android.full.expert.R.id.iv_chat_setmode_keyboard:
                // Decides the mode from the input's current visibility, so every tap flips between
                // text and voice.
                if (mEmtMsg.getVisibility() == View.VISIBLE) {
                    initKeyBoardLayout(1);
                } else {
                    initKeyBoardLayout(0);
                }
                break;
            case com.galverel.android.full.expert.R.id.iv_chat_media:
                // Three cases: the panel shows emotions, so it switches to media; the panel shows
                // media, so it is closed; the panel is hidden, so it opens on media, hides the
                // soft keyboard and scrolls to the last message.
                if (mLayoutEmotionMedia.isShown()) {
                    if (mLayoutEmotion.isShown()) {
                        mLayoutEmotion.setVisibility(View.GONE);
                        mLayoutMedia.setVisibility(View.VISIBLE);
                    } else {
                        mLayoutEmotionMedia.setVisibility(View.GONE);
                    }
                } else {
                    mLayoutEmotion.setVisibility(View.GONE);
                    mLvCommonMsg.setSelection(messages.size() - 1);
                    mInputManager.hideSoftInputFromWindow(mEmtMsg.getWindowToken(), 0);
                    mLayoutEmotionMedia.setVisibility(View.VISIBLE);
                    mLayoutMedia.setVisibility(View.VISIBLE);
                }
                break;
            case com.galverel.android.full.expert.R.id.btn_chat_send:
                // Only an exactly empty string is rejected here; whitespace-only text never
                // reaches this point because the TextWatcher keeps the send button hidden for it.
                if ("".equals(mEmtMsg.getText().toString())) {
                    Toast.makeText(this, "先输入信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                prevMsg = mEmtMsg.getText().toString();
                // The input is cleared only when connected, so a failed attempt keeps the typed
                // text. sendMessage repeats the same connection check.
                if (BaseApplication.xmppConnection != null && BaseApplication.xmppConnection.isConnected() && XmppLoginManager.getInstance().isSuccess()) {
                    mEmtMsg.setText("");
                    sendMessage(prevMsg, MsgEume.MSG_CONTENT_TYPE.TEXT); // 发送信息
                } else {
                    showToast("服务器连接中断，请重试！");
                }
                break;
            case com.galverel.android.full.expert.R.id.iv_chat_biaoqing:
                // 表情
                if (mLayoutEmotionMedia.isShown()) {
                    if (mLayoutEmotion.isShown()) {
                        mLayoutEmotionMedia.setVisibility(View.GONE);
                    } else {
                        mLayoutMedia.setVisibility(View.GONE);
                        mLayoutEmotion.setVisibility(View.VISIBLE);
                    }

                } else {
                    mLayoutMedia.setVisibility(View.GONE);
                    mLvCommonMsg.setSelection(messages.size() - 1);
                    mInputManager.hideSoftInputFromWindow(mEmtMsg.getWindowToken(), 0);
                    mLayoutEmotion.setVisibility(View.VISIBLE);
                    mLayoutEmotionMedia.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path;
        // Only RESULT_OK for request codes 1000 (gallery) and 1006 (camera) leads to an upload;
        // cancelled or other results are ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            MyLog.d(TAG, "onActivityResult 1");
            path = FileUtils.getPictureSelectedPath(data, this);
            sendImage(path);
        } else if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            File f = new File(ConstantUtil.FILE_PIC_SCREENSHOT, localTempImageFileName);
            sendImage(f.getAbsolutePath());
        }
    }

    /**
     * Always returns false, so the default touch handling and the click listeners on these views
     * still run.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float moveY;
        switch (v.getId()) {
            case com.galverel.android.full.expert.R.id.lv_chat:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Releasing a touch on the message list closes the emotion/media panel and the
                    // soft keyboard.
                    if (mLayoutEmotionMedia.isShown()) {// 弹出表情界面按钮显示，再点击其他区域收起表情界面
                        mLayoutEmotionMedia.setVisibility(View.GONE);
                    }
                    mInputManager.hideSoftInputFromWindow(mEmtMsg.getWindowToken(), 0);
                }
                break;
            case com.galverel.android.full.expert.R.id.et_chat_msg:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mLayoutEmotionMedia.isShown()) {
                        mLayoutEmotionMedia.setVisibility(View.GONE);
                    }
                }
                break;
            case com.galverel.android.full.expert.R.id.voice_record_btn:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A second ACTION_DOWN while already recording is ignored, so one file is
                        // recorded per press.
                        if (recordState != RECORD_ON) {
                            downY = event.getY();// 按下y坐标
                            // The file name is the current time, "u", the logged-in user id, "e"
                            // and the peer id; getAmrPath later adds the folder and ".amr".
                            fileName = DateUtils.getCurrentTimes() + "u" + mBaseApplication.getLoginBean().getUserid() + "e" + Uid.split("@")[0];
                            mAudioRecorder = new AudioRecorder(fileName);
                            // The state is set before the recorder starts so the record thread's
                            // loop runs as soon as it is started.
                            recordState = RECORD_ON;
                            try {
                                // Any failure to start, whether IOException, IllegalStateException
                                // or another Exception, is treated as a missing record permission.
                                // The isAdded check keeps that dialog from being shown twice.
                                mAudioRecorder.start();
                                recordTimethread();
                                showVoiceDialog(0);
                            } catch (IOException e) {
                                if (!recordPermissionDialog.isAdded())
                                    recordPermissionDialog.show(getSupportFragmentManager(), "RecordPermissionDialog");
                                System.out.println("IOException");
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                if (!recordPermissionDialog.isAdded())
                                    recordPermissionDialog.show(getSupportFragmentManager(), "RecordPermissionDialog");
                                System.out.println("IllegalStateException");
                                e.printStackTrace();
                            } catch (Exception e) {
                                if (!recordPermissionDialog.isAdded())
                                    recordPermissionDialog.show(getSupportFragmentManager(), "RecordPermissionDialog");
                                System.out.println("Exception");
                                e.printStackTrace();
                            }

                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveY = event.getY();
                        // Vertical distance beyond 50 px enters the cancel state and below 20 px
                        // leaves it. Between the two the state is kept, so sliding back from 60 to
                        // 35 px still cancels.
                        if (Math.abs(moveY - downY) > 50) {
                            moveState = true;
                            showVoiceDialog(1);
                        }
                        if (Math.abs(moveY - downY) < 20) {
                            moveState = false;
                            showVoiceDialog(0);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Runs only if a recording was started, so an UP without a matching DOWN
                        // does nothing.
                        if (recordState == RECORD_ON) {
                            // Switching the state off first makes the record thread's loop end on
                            // its next check.
                            recordState = RECORD_OFF;
                            if (mRecordDialog != null && mRecordDialog.isShowing()) {
                                mRecordDialog.dismiss();
                            }
                            try {
                                mAudioRecorder.stop();
                                // Interrupting wakes the record thread from its 150 ms sleep; its
                                // loop then sees RECORD_OFF and ends.
                                mRecordThread.interrupt();
                                voiceValue = 0.0;
                            } catch (IOException e) {
                                if (!recordPermissionDialog.isAdded())
                                    recordPermissionDialog.show(getSupportFragmentManager(), "RecordPermissionDialog");
                                System.out.println("IOException");
                                e.printStackTrace();
                                // Each break here leaves the inner switch, so nothing is sent and
                                // moveState is not reset after a failed stop.
                                break;
                            } catch (IllegalStateException e) {
                                if (!recordPermissionDialog.isAdded())
                                    recordPermissionDialog.show(getSupportFragmentManager(), "RecordPermissionDialog");
                                System.out.println("IllegalStateException");
                                e.printStackTrace();
                                break;
                            } catch (Exception e) {
                                if (!recordPermissionDialog.isAdded())
                                    recordPermissionDialog.show(getSupportFragmentManager(), "RecordPermissionDialog");
                                System.out.println("Exception");
                                e.printStackTrace();
                                break;
                            }

                            // In the cancel state the recording is not sent.
                            if (!moveState) {
                                // MIN_RECORD_TIME is 1 second of timer time; a release after 0.9 s
                                // shows the warning toast instead of sending.
                                if (recordTime < MIN_RECORD_TIME) {
                                    mAudioRecorder.showWarnToast(this, "时间太短  录音失败");
                                } else {
                                    // 录音文件不足一秒时按没有录音权限处理，否则发送
                                    try {
                                        // Checks the real file length in milliseconds, truncated
                                        // to whole seconds: 800 ms gives 0 and is treated as a
                                        // missing record permission, even when the timer passed
                                        // one second.
                                        int duration = (int) (VoiceUtil.getAmrDuration(new File(getAmrPath(fileName))) / 1000);
                                        if (duration < 1) {
                                            if (!recordPermissionDialog.isAdded())
                                                recordPermissionDialog.show(getSupportFragmentManager(), "RecordPermissionDialog");
                                            break;
                                        }

                                        // The timer value is truncated before it becomes part of
                                        // the file name: 3.45 s becomes 3.
                                        sendRecordFile((int) recordTime, getAmrPath(fileName));

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        if (!recordPermissionDialog.isAdded())
                                            recordPermissionDialog.show(getSupportFragmentManager(), "RecordPermissionDialog");
                                        break;
                                    }

                                }

                            }
                            // Reset so that the next recording starts out of the cancel state.
                            moveState = false;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 取得amr文件路径
     *
     * @param recordname 文件名
     * @return String 文件路径
     */
    private String getAmrPath(String recordname) {
        // Places the name under PathUtil.SEND_VOICES_PATH with ".amr" appended; the name "abc"
        // gives the absolute path of SEND_VOICES_PATH/abc.amr.
        File file = new File(PathUtil.SEND_VOICES_PATH, File.separator + recordname + ".amr");
        return file.getAbsolutePath();
    }

    /**
     * 语音录制dialog，根据现在的状态显示不同的图标和文字<br>
     * 0：正常形状，1：上滑取消形状
     *
     * @param flag
     */
    void showVoiceDialog(int flag) {
        // The dialog and its two views are built once and reused for every later recording and
        // every flag change.
        if (mRecordDialog == null) {
            mRecordDialog = new Dialog(this, R.style.DialogStyle);
            mRecordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mRecordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mRecordDialog.setContentView(com.galverel.android.full.expert.R.layout.record_dialog);
            mIvRecVolume = (ImageView) mRecordDialog.findViewById(com.galverel.android.full.expert.R.id.record_dialog_img);
            mTvRecordDialogTxt = (TextView) mRecordDialog.findViewById(com.galverel.android.full.expert.R.id.record_dialog_txt);
        }

        // Flag 1 shows the cancel icon and the release-to-cancel text; any other value shows the
        // first volume frame and the slide-up text.
        switch (flag) {
            case 1:
                mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_cancel);
                mTvRecordDialogTxt.setText("松开手指可取消录音");
                break;
            default:
                mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_01);
                mTvRecordDialogTxt.setText("向上滑动可取消录音");
                break;
        }

        mTvRecordDialogTxt.setTextSize(14);

        mRecordDialog.show();
    }

    /**
     * 录音时显示Dialog界面
     */
    void setDialogImage() {
        // Maps voiceValue to one of 14 frames in rising bands: below 600 gives frame 01, 1500
        // falls in the 1400–1600 band and gives frame 05, and above 12000 gives frame 14.
        if (voiceValue < 600.0) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_01);
        } else if (voiceValue > 600.0 && voiceValue < 1000) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_02);
        } else if (voiceValue > 1000.0 && voiceValue < 1200) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_03);
        } else if (voiceValue > 1200.0 && voiceValue < 1400) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_04);
        } else if (voiceValue > 1400.0 && voiceValue < 1600) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_05);
        } else if (voiceValue > 1600.0 && voiceValue < 1800) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_06);
        } else if (voiceValue > 1800.0 && voiceValue < 2000) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_07);
        } else if (voiceValue > 2000.0 && voiceValue < 3000) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_08);
        } else if (voiceValue > 3000.0 && voiceValue < 4000) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_09);
        } else if (voiceValue > 4000.0 && voiceValue < 6000) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_10);
        } else if (voiceValue > 6000.0 && voiceValue < 8000) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_11);
        } else if (voiceValue > 8000.0 && voiceValue < 10000) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_12);
        } else if (voiceValue > 10000.0 && voiceValue < 12000) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_13);
        } else if (voiceValue > 12000.0) {
            mIvRecVolume.setImageResource(com.galverel.android.full.expert.R.drawable.record_animate_14);
        }
    }

    /**
     * A new thread is started for each recording; the previous one ends when recordState leaves
     * RECORD_ON.
     */
    void recordTimethread() {
        mRecordThread = new Thread(recordThread);
        mRecordThread.start();
    }

    // 录音的线程，由于录音不能用时间来控制，只能录到用户抬起手指为止，所以完全要用线程来控制
    private Runnable recordThread = new Runnable() {
        /**
         * 语音录制与结束之间
         */
        public void run() {
            // Reset at the start of each run, so every recording is timed from zero.
            recordTime = 0.0f;
            while (recordState == RECORD_ON) {
                try {
                    Thread.sleep(150);
                    // Adds 0.15 per tick rather than reading a clock, so recordTime counts ticks;
                    // sleep and sampling delays make it run somewhat behind the real recording
                    // time.
                    recordTime += 0.15;
                    // No volume sampling or icon update happens in the cancel state, so the cancel
                    // icon set by showVoiceDialog(1) stays visible.
                    if (!moveState) {
                        try {
                            // A RuntimeException from the recorder is caught and voiceValue keeps
                            // its previous reading.
                            voiceValue = mAudioRecorder.getAmplitude();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                        //UI、实时录音大小更变
                        recordHandler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    // The interrupt sent from ACTION_UP lands here; the loop then checks
                    // recordState again and exits.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * 录制时、Dialog信号灯声音变化
     */
    public Handler recordHandler = new Handler() {
        // Runs on the thread that created this handler, which is the activity's main thread, so
        // setDialogImage may change views even though the record thread sent the message.
        public void handleMessage(Message msg) {
            setDialogImage();
        }
    };

    /**
     * 处理收到的新消息及发送成功后的状态更新
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 carries a Long row id of a stored message to append, and what 4 carries the
            // Long send time of a sent message to mark as delivered. Other values only refresh the
            // remaining count below.
            switch (msg.what) {
                case 0:
                    long rowid = (Long) msg.obj;
                    // Loads the saved row through the DAO instead of taking the message object
                    // from the sender, so the list shows exactly what was stored.
                    message = messageDAO.findByRownum(rowid, hostUid);
                    messages.add(message);
                    refreshAdapter();
                    break;
                case 4:
                    long mills = (Long) msg.obj;
                    updateMsgByMills(mills);
                    refreshAdapter();
                    break;
                default:
                    break;
            }
            // Runs after every message, so the remaining-count subtitle follows each received or
            // delivered message.
            showEnableMsgCount(); // 用户剩余发送条数
        }
    };

    /**
     * Finds the first message whose time equals mills and sets it to ARRIVED; if none matches,
     * nothing changes. sendMessage uses the same value as both the message time and the packet ID,
     * which is how the image send is found again.
     */
    private void updateMsgByMills(long mills) {
        for (int i = 0; i < messages.size(); i++) {
            CommonMessage msg = messages.get(i);
            if (msg.getTime() == mills) {
                msg.setState(MsgEume.MSG_STATE.ARRIVED);
                break;
            }
        }
    }

    /**
     * 显示用户剩余发送条数
     */
    private void showEnableMsgCount() {
        // A count of -1 is taken as 3. A count of 100 sets isBuyService and shows no subtitle; any
        // other count shows the subtitle only for peer ids above 1000, so 1234 with count 2 shows
        // "用户剩余发送条数:2".
        int enableMsgCount = cPeopleDAO.getEnableMsgCount(Uid.trim());
        if (enableMsgCount == -1) {// 新建的用户默认可以回复三条信息
            enableMsgCount = 3;
        }
        if (enableMsgCount == 100) {
            isBuyService = true;
        } else {
            isBuyService = false;
            if (chatToIdForInt > 1000) {
                getSupportActionBar().setSubtitle("用户剩余发送条数:" + enableMsgCount);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the emotion text by grid position; empty or null text inserts nothing.
        String text = BaseApplication.mEmotions_Zme.get(position);
        if (!TextUtils.isEmpty(text)) {
            int start = mEmtMsg.getSelectionStart();
            // Inserts the text at the cursor and sets the whole text again, so EmotionEditText
            // renders it anew.
            CharSequence content = mEmtMsg.getText().insert(start, text);
            mEmtMsg.setText(content);
            // 定位光标位置
            CharSequence info = mEmtMsg.getText();
            if (info instanceof Spannable) {
                Spannable spanText = (Spannable) info;
                // Puts the cursor after the inserted text: inserting a 3-character code at
                // position 4 leaves the cursor at 7.
                Selection.setSelection(spanText, start + text.length());
            }
        }
    }

    public void refreshAdapter() {
        // Before call() has built the views there is no list yet; it shows messages when it is built.
        if (mAdapter == null) return;
        // Then scrolls to the last row so the newest message is visible.
        mAdapter.notifyDataSetChanged();
        mLvCommonMsg.setSelection(messages.size() - 1);
    }

    @Override
    protected void onDestroy() {
        // Closes the message database and unregisters handler before the broadcast, so no more
        // messages for this peer are routed here after the screen goes away.
        messageDAO.closeDB();
        BaseApplication.removeHandler(Uid, handler);
        // Broadcast so listeners of this action can refresh their new-message markers once this
        // chat closes.
        Intent intent = new Intent("com.galverel.android.full.user.refreshnewmsgflag");
        sendBroadcast(intent);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Takes the next page from the shared map rather than from the field: with a stored page
        // of 1 and maxPage of 3, page 2 is stored and loaded.
        page = BaseApplication.mUsrChatMsgPage.get(Uid) + 1;
        if (page <= maxPage) {
            BaseApplication.mUsrChatMsgPage.put(Uid, page);
            // The list and the spinner are updated only after 2 seconds, the rows together with the
            // notification the list needs.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fetches one 10-row page by its page number and puts it at the front of the
                    // list, above the rows already shown.
                    messages.addAll(0, messageDAO.findMessageByUid(page, 10, Uid.trim(), hostUid));
                    mAdapter.notifyDataSetChanged();
                    mRfLayout.setRefreshing(false);
                }
            }, 2000);
        } else {
            // Past maxPage nothing is loaded; only a toast is shown and the spinner is stopped.
            Toast.makeText(ChatActivity.this, "已经刷新到最后", Toast.LENGTH_SHORT).show();
            mRfLayout.setRefreshing(false);
        }
    }

    /**
     * 发送信息
     *
     * @param msgContent 信息内容
     * @param msgType    信息类型：文本、图片、语音等
     */
    private void sendMessage(String msgContent, MsgEume.MSG_CONTENT_TYPE msgType) {
        // Checks the connection and login first; when either is missing, the message is neither
        // sent nor saved.
        if (BaseApplication.xmppConnection != null && BaseApplication.xmppConnection.isConnected() && XmppLoginManager.getInstance().isSuccess()) {
            // 该账号无人值守，不允许发送信息
            if (chatToIdForInt == 100) {
                showToast("该账号无人值守，有问题，请向客服账号咨询。");
            } else {
                String[] imMsgTypes = getResources().getStringArray(R.array.im_msg_type);
                // Every type starts as ARRIVED except IMAGE, which starts as SENDDING until
                // uploadFileStatus marks it delivered.
                MsgEume.MSG_STATE sendState = MsgEume.MSG_STATE.ARRIVED;
                String msgMimeType = imMsgTypes[0];
                // The body is a type prefix from the im_msg_type string array followed by the
                // content. The array needs at least five entries, one for each type used below.
                String sendContent = msgMimeType + msgContent;
                switch (msgType) {
                    case TEXT:// 文字
                        msgMimeType = imMsgTypes[0];
                        sendContent = msgMimeType + msgContent;
                        break;
                    case IMAGE:
                        sendState = MsgEume.MSG_STATE.SENDDING;
                        msgMimeType = imMsgTypes[1];
                        // For image and voice, the body is the prefix, a fixed server base
                        // address, a path separator and the uploaded file name.
                        sendContent = msgMimeType + "http://im-upload.example"
                                + File.separatorChar + msgContent;
                        break;
                    case VOICE:// 语音
                        msgMimeType = imMsgTypes[2];
                        sendContent = msgMimeType + "http://im-download.example"
                                + File.separatorChar + msgContent;
                        break;
                    case FILE:
                        msgMimeType = imMsgTypes[3];
                        break;
                    case NOTICE:
                        msgMimeType = imMsgTypes[4];
                        break;
                    default:
                        break;
                }
                // One timestamp serves as the packet ID, the stored message time and the key
                // handler case 4 uses to find the message again.
                lastSendMills = System.currentTimeMillis();
                try {
                    PacketExtensionImpl packet = new PacketExtensionImpl();
                    packet.setType(org.jivesoftware.smack.packet.Message.Type.chat);
                    packet.setPacketID("" + lastSendMills);
                    packet.setBody(sendContent);
                    packet.setFromName(BaseApplication.getInstance().getLoginBean().getNickname());
                    // When sending fails with an XMPPException, the catch below returns before
                    // anything is saved or shown.
                    mChat.sendMessage(packet);
                } catch (XMPPException e) {
                    e.printStackTrace();
                    // Not sent: neither saved nor shown as delivered.
                    showToast("发送失败，请重试！");
                    return;
                }
                String userName = "";
                String avatarName = "";
                String updateTime = "";
                // Takes the peer's nickname, avatar and update time from the profile when it has
                // arrived; an empty nickname falls back to Uname.
                if (userTaklInfo != null) {
                    userName = userTaklInfo.getNickname();
                    avatarName = userTaklInfo.getFaceJPG();
                    updateTime = userTaklInfo.getUptime();
                }
                if (TextUtils.isEmpty(userName)) {
                    userName = Uname;
                }
                message = new CommonMessage(Uid.trim(), avatarName, lastSendMills, updateTime, sendContent, sendState,
                        msgType, MsgEume.MSG_DERATION.SEND, userName);
                // The returned row id is kept so that uploadFileStatus can update the stored state
                // of an image message.
                lastSendRowId = messageDAO.save(message, hostUid);
                messages.add(message);
                refreshAdapter();
                // Cleared for every content type, including image and voice sends that come from
                // the upload callback.
                mEmtMsg.setText("");
                // The scroll is delayed by 1 s so it runs after the list has laid out the new row.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLvCommonMsg.setSelection(messages.size() - 1);
                    }
                }, 1000);
            }
        } else {
            showToast("服务器连接中断，请重试！");
        }
    }

    /**
     * 发送图片都通过阿里云的图片服务器来处理
     * 上传图片参数：bucketName、fileType、fileName、filePath
     *
     * @param path 文件存放地址
     */
    private void sendImage(final String path) {
        // The upload name is the current time, "u", the user id, "e", the peer id and ".JPG". It
        // is kept in a field so uploadFileStatus can send it, and a later call before that
        // callback replaces it.
        sendImageName = DateUtils.getCurrentTimes() + "u" + mBaseApplication.getLoginBean().getUserid()
                + "e" + Uid.split("@")[0] + ".JPG";
        MyLog.d(TAG, "jpgName--->" + sendImageName);
        AliYunOssUtil uploadFileUtil = AliYunOssUtil.getInstance(this);
        // The upload result arrives through uploadFileStatus with FileType.image.
        uploadFileUtil.init("geiliim", AliYunOssUtil.FileType.image, sendImageName, path);
        uploadFileUtil.setUploadFileListener(this);
        uploadFileUtil.uploadFile();
    }

    /**
     * 语音信息以.amr方式保存，通过阿里云的语音服务器来处理 <br>
     * 上传语音参数：bucketName、fileType、fileName、filePath
     *
     * @param recordTimes
     * @param path
     */
    private void sendRecordFile(int recordTimes, String path) {
        //发送语音提示音
        VoiceUtil.play(this, R.raw.qrcode_completed);
        //获取时间并改名
        String newAudioPath = path.replace(".amr", "_" + recordTimes + ".amr");
        // The new name takes the recording length in whole seconds: ".../abc.amr" with 3 becomes
        // "abc_3.amr", the part after the last '/'. String.replace changes every ".amr" in the
        // path, not only the final one.
        sendVoiceName = newAudioPath.substring(
                newAudioPath.lastIndexOf("/") + 1, newAudioPath.length());
        //拿到目标文件，去更改
        File file = new File(path);
        // The file is uploaded from newAudioPath, so the upload depends on this rename having
        // worked.
        file.renameTo(new File(newAudioPath));
        MyLog.d(TAG, "voiceName--->" + sendVoiceName);
        //上传音频文件
        AliYunOssUtil uploadFileUtil = AliYunOssUtil.getInstance(this);
        // The upload result arrives through uploadFileStatus with FileType.audio, which sends
        // sendVoiceName.
        uploadFileUtil.init("geiliim", AliYunOssUtil.FileType.audio, sendVoiceName, newAudioPath);
        uploadFileUtil.setUploadFileListener(this);
        uploadFileUtil.uploadFile();

    }

    //按键的监听事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with a slide animation. The method returns true for every key
        // code, so no key event reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        return true;
    }

    @Override
    public void uploadFileStatus(AliYunOssUtil.FileType fileType, int status) {
        // Only status 1 counts as success; every other value shows the failure toast.
        if (1 == status) {
            MyLog.d(TAG, "上传文件成功!, 开始发送消息！");
            if (fileType == AliYunOssUtil.FileType.image) {
                // Must come before the lines below. sendMessage sets lastSendMills and
                // lastSendRowId for the new image message, which are then marked delivered in the
                // list and in the database.
                sendMessage(sendImageName, MsgEume.MSG_CONTENT_TYPE.IMAGE);
                Message osMsg = new Message();
                osMsg.what = 4;
                osMsg.obj = lastSendMills;
                // Queued to the main looper, so the list update runs after this callback returns,
                // through handler case 4.
                handler.sendMessage(osMsg);
                // Stores state value 1 for the new image row, matching the ARRIVED state set in
                // the list.
                messageDAO.updateById(lastSendRowId, 1);
                if (mLayoutEmotionMedia.isShown()) {
                    mLayoutEmotionMedia.setVisibility(View.GONE);
                }
            } else if (fileType == AliYunOssUtil.FileType.audio) {
                // Voice messages are sent already ARRIVED, so no later state update is needed.
                sendMessage(sendVoiceName, MsgEume.MSG_CONTENT_TYPE.VOICE);
            }
        } else {
            MyLog.d(TAG, "上传文件失败!");
            showToast("发送失败，请重试！");
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Delayed scroll so the last row is visible after the list has updated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mLvCommonMsg.setSelection(messages.size() - 1);
            }
        }, 1000);
    }

    @Override
    public void call(Object object) {
        // Only a GetUserTaklInfo result builds the screen; any other object passed here is
        // ignored.
        if (object instanceof GetUserTaklInfo) {
            userTaklInfo = (GetUserTaklInfo) object;
            // The profile is stored before initViews so the ChatAdapter built there gets it, and
            // the views are built before refreshAdapter, which returns early while mAdapter is
            // null.
            initViews();
            initEvents();
            refreshAdapter();
            mainLayout.setVisibility(View.VISIBLE);
        }
    }
}
