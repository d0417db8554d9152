package com.galverel.android.xmpp.Message;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.PathUtil;
import com.galverel.android.framework.utils.VoiceUtil;
import com.galverel.android.full.expert.R;
import com.galverel.android.xmpp.engien.MsgEume;
import com.galverel.android.xmpp.entity.CommonMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressWarnings("static-access")
public class ChatVoiceMessage extends ChatCommonMessage implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "ChatVoiceMessage";

    private String receiverVoicePath;

    private TextView mDisplayVoiceTime;

    private AnimationDrawable playingAnimationDrawable;

    private static final MediaPlayer mMediaPlayer = new MediaPlayer();

    private String showMsg;
    private String fileName;
    private String voiceTime = "3'";

    public ChatVoiceMessage(CommonMessage message, Context context) {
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
	View view;
	if (mMsg.getMsgComeFromType() == MsgEume.MSG_DERATION.RECEIVE) {
	    view = mInflater.inflate(R.layout.receiver_message_voice, null);
	} else {
	    view = mInflater.inflate(R.layout.send_message_voice, null);
	}
	ImageView playingView = (ImageView) view.findViewById(R.id.voice_display_voice_layout);
	playingAnimationDrawable = (AnimationDrawable) playingView.getBackground();
	mDisplayVoiceTime = (TextView) view.findViewById(R.id.voice_display_voice_time);
	view.setOnClickListener(this);
	view.setOnLongClickListener(this);
	mLayoutMessageContainer.addView(view);
    }

    private Handler showVoiceTimeHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    mDisplayVoiceTime.setText(voiceTime);
	}
    };

    @Override
    protected void onFillMessage() {
	if (mMsg.getMsgComeFromType() == MsgEume.MSG_DERATION.RECEIVE) {
	    startDownLoadVoice(false);
	}
	try {
	    String localFile = PathUtil.SEND_VOICES_PATH + File.separator + fileName;
	    voiceTime = VoiceUtil.getAmrDuration(new File(localFile)) / 1000 + "'";
	    mDisplayVoiceTime.setText(voiceTime);
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    @Override
    protected void copy(Context context) {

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
	setMaxStreamMusicVolume(mContext);
	if (mMsg.getMsgComeFromType() == MsgEume.MSG_DERATION.SEND) {
	    startPlayRecord(PathUtil.SEND_VOICES_PATH + File.separator + fileName);
	} else {
	    if (new File(PathUtil.RECEIVED_VOICES_PATH + File.separator + fileName).exists()) {
		startPlayRecord(PathUtil.RECEIVED_VOICES_PATH + File.separator + fileName);
	    } else {
		startDownLoadVoice(true);
	    }
	}
    }

    private void startDownLoadVoice(final boolean isPlay) {
	new Thread(new Runnable() {

	    @Override
	    public void run() {
		fileDownload(showMsg, fileName, mContext.getPackageName() + "/" + "receiverVoice", isPlay);
	    }
	}).start();
    }

    private void fileDownload(String urlStr, String fileName, String path, boolean isPlay) {
	File file = null;
	OutputStream output = null;
	try {
	    if (urlStr.contains("[BUYSERVICE]")) {
		urlStr = urlStr.replace("[BUYSERVICE]", "");
	    }
	    URL url = new URL(urlStr);
	    HttpURLConnection conn = (HttpURLConnection) url.openConnection();

	    receiverVoicePath = PathUtil.RECEIVED_VOICES_PATH + File.separator + fileName;
	    file = new File(receiverVoicePath);
	    InputStream input = conn.getInputStream();
	    if (file.exists()) {
		System.out.println("exits");
		return;
	    } else {
		file.createNewFile(); // 创建文件
	    }
	    output = new FileOutputStream(file);
	    // 读取大文件
	    byte[] buffer = new byte[4 * 1024];
	    while (true) {
		int len = input.read(buffer);
		if (len == -1) {
		    break;
		}
		output.write(buffer, 0, len);
	    }
	    output.flush();
	} catch (MalformedURLException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	    // 下载中断：删掉写了一半的文件，下次再下载
	    if (output != null) {
		file.delete();
	    }
	} finally {
	    try {
		if (output != null) {
		    output.close();
		}
		// 没有下载下来（或已删掉写了一半的文件）时不读时长：getAmrDuration 会建出空文件
		if (file != null && file.exists()) {
		    System.out.println("success");
		    // 通过handler通知页面更新语音时长
		    Message msg = new Message();
		    msg.what = 0;
		    System.out.println("语音长度：" + VoiceUtil.getAmrDuration(file));
		    voiceTime = VoiceUtil.getAmrDuration(file) / 1000 + "'";
		    showVoiceTimeHandler.sendMessage(msg);
		    if (isPlay) {
			// 播放和动画在主线程上开始
			showVoiceTimeHandler.post(new Runnable() {
			    @Override
			    public void run() {
				startPlayRecord(receiverVoicePath);
			    }
			});
		    }
		}
	    } catch (IOException e) {
		System.out.println("fail");
		e.printStackTrace();
	    }
	}
    }

    private void startPlayRecord(String recordPath) {
	MyLog.d(TAG, "开始播放短语音");
	playingAnimationDrawable.start();
	try {
	    if (mMediaPlayer.isPlaying()) {
		playingAnimationDrawable.stop();
		mMediaPlayer.stop();
	    } else {
		mMediaPlayer.reset();
		File file = new File(recordPath);
		FileInputStream fis = new FileInputStream(file);
		mMediaPlayer.setDataSource(fis.getFD());
		mMediaPlayer.prepare();
		mMediaPlayer.start();
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

		    @Override
		    public void onCompletion(MediaPlayer mp) {
			mMediaPlayer.stop();
			playingAnimationDrawable.stop();
			MyLog.d(TAG, "短语音播放结束");
			VoiceUtil.play(mContext, com.galverel.service.R.raw.play_completed);
		    }
		});
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    private void setMaxStreamMusicVolume(Context context) {
	AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	int curStreamMusic = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	int maxStreamMusic = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	if (curStreamMusic < maxStreamMusic * 0.7) {
	    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxStreamMusic, 0);
	}
    }
}
