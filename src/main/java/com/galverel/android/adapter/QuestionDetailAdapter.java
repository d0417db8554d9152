/*
 * Binds a question's answer thread to chat-style rows, one per QuestionAnswer, and picks a left or
 * right layout by whether the poster is the question's author. Each row shows text, an image or an
 * .amr voice clip, chosen from the message string. Voice clips are fetched on a background thread
 * into PathUtil.RECEIVED_VOICES_PATH. Once the file is there, that thread posts the clip's length
 * in seconds to showVoieTimeHandler, which writes it into the row, and it can then play the clip
 * through the one MediaPlayer shared by all adapter instances. getCount returns 0 until
 * setDataList supplies a list.
 */
package com.galverel.android.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galverel.android.activity.BaseActivity;
import com.galverel.android.activity.BigImageActivity;
import com.galverel.android.activity.ExpertDetailActivity;
import com.galverel.android.activity.UserDetailActivity;
import com.galverel.android.framework.bean.responsebean.QuestionAnswer;
import com.galverel.android.framework.utils.ConstantUtil;
import com.galverel.android.framework.utils.LoadingImgUtil;
import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.PathUtil;
import com.galverel.android.framework.utils.VoiceUtil;
import com.galverel.android.framework.widget.ViewHolder;
import com.galverel.android.full.expert.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuestionDetailAdapter extends BaseAdapter {

    private List<QuestionAnswer> dataList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Static, so one player serves every row and every adapter instance: starting a clip stops
     * whichever clip was already playing.
     */
    private static final MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Uid of the question's author; rows whose uid matches it use the left layout.
     */
    private String questionUserId;

    public QuestionDetailAdapter(Context mContext) {
        this.context = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the list and the author id together, then redraws. The list is held, not copied, so
     * later changes to it show only after another notify.
     */
    public void setDataList(List<QuestionAnswer> dataList, String questionUserId) {
        this.dataList = dataList;
        this.questionUserId = questionUserId;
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        final QuestionAnswer item = dataList.get(position);
        View rowView;
        // TextUtils.equals accepts nulls. For example, uid "42" with questionUserId "42" gives the
        // left layout, while any other uid, including null against a non-null author id, gives the
        // right.
        if (TextUtils.equals(item.getUid(),questionUserId)){
            rowView = inflater.inflate(R.layout.view_question_detail_item_left, viewGroup, false);
        }else{
            rowView = inflater.inflate(R.layout.view_question_detail_item_right, viewGroup, false);
        }
        //聊天内容
        TextView chatCreateTime = ViewHolder.get(rowView, R.id.tv_create_time);
        TextView chatTextMsg = ViewHolder.get(rowView, R.id.tv_msg);
        TextView chatUserName = ViewHolder.get(rowView, R.id.tv_name);
        final TextView tvVoiceTime = ViewHolder.get(rowView, R.id.tv_voice_time);
        ImageView chatImageAvatar = ViewHolder.get(rowView, R.id.iv_userphoto);
        ImageView chatImageMsg = ViewHolder.get(rowView, R.id.iv_image_msg);
        ImageView chatImageVoice = ViewHolder.get(rowView, R.id.iv_display_voice);
        // A uid that is not a number leaves userId at 0. That falls outside the range below, so
        // the avatar opens the user page.
        int userId = 0;
        try {
            userId = Integer.parseInt(item.getUid());
        } catch (NumberFormatException e) {
        }
        // Uids from 10000 to 1000000 inclusive open the expert page under key expert_id; all
        // others open the user page under key userid. Both clicks cast context to BaseActivity.
        if (userId >= 10000 && userId <= 1000000) {
            chatImageAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转专家详情
                    Bundle bundle = new Bundle();
                    bundle.putString("expert_id", item.getUid());
                    ((BaseActivity) context).openActivity(ExpertDetailActivity.class, bundle);
                }
            });
        } else {
            chatImageAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转用户信息
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", item.getUid());
                    ((BaseActivity) context).openActivity(UserDetailActivity.class, bundle);

                }
            });

        }
        // The voice icon's background must be an AnimationDrawable. It is passed to download and
        // playback so they can start and stop the playing animation.
        final AnimationDrawable playingAnimationDrawable = (AnimationDrawable) chatImageVoice.getBackground();

        String avatarUrl = String.format(ConstantUtil.AVATAR_URL_ONLINE, item.getFacejpg());
        LoadingImgUtil.loadimgAnimate(avatarUrl, chatImageAvatar, true);

        final String msg = item.getMsg();
        if (msg.startsWith("http://")) {
            if (msg.endsWith(".amr")) {
                final String fileName = msg.substring(msg.lastIndexOf("/") + 1, msg.length());
                //说明是语音消息
                chatTextMsg.setVisibility(View.GONE);
                chatImageVoice.setVisibility(View.VISIBLE);
                tvVoiceTime.setVisibility(View.VISIBLE);
                chatImageMsg.setVisibility(View.GONE);

                String downUrl;
                // The link's host is swapped for the download host before fetching. A link
                // containing neither host name is fetched unchanged.
                if (msg.contains("cloud.voice-store.example")) {
                    downUrl = msg.replace("cloud.voice-store.example", "clouddown.voice-store.example");
                } else {
                    downUrl = msg.replace("imdown.voice-store.example", "clouddown.voice-store.example");
                }
                // Runs on every bind with isPlay false, so only the duration label is filled. If
                // the clip is already cached, nothing is written and only its duration is read.
                startDownLoadVoice(playingAnimationDrawable, tvVoiceTime, downUrl, fileName, false);

                chatImageVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setMaxStreamMusicVolume(context);
                        File fRecvFile = new File(PathUtil.RECEIVED_VOICES_PATH + File.separator + fileName);
                        // A cached clip plays at once. Otherwise it is downloaded with isPlay true
                        // and plays when the download finishes.
                        if (fRecvFile.exists()) {
                            startPlayRecord(playingAnimationDrawable, PathUtil.RECEIVED_VOICES_PATH + File.separator + fileName);
                        } else {
                            String downUrl;
                            if (msg.contains("cloud.voice-store.example")) {
                                downUrl = msg.replace("cloud.voice-store.example", "clouddown.voice-store.example");
                            } else {
                                downUrl = msg.replace("imdown.voice-store.example", "clouddown.voice-store.example");
                            }
                            startDownLoadVoice(playingAnimationDrawable, tvVoiceTime, downUrl, fileName, true);
                        }
                    }
                });

            } else {
                //说明是图片
                chatTextMsg.setVisibility(View.GONE);
                chatImageVoice.setVisibility(View.GONE);
                tvVoiceTime.setVisibility(View.GONE);
                chatImageMsg.setVisibility(View.VISIBLE);

                // The "@!online" suffix asks for the smaller image for the row; the image viewer
                // receives both that link and the plain one.
                final String imageUrl = msg + "@!online";
                LoadingImgUtil.loadimgAnimate(imageUrl, chatImageMsg);
                chatImageMsg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof BaseActivity) {
                            Bundle pBundle = new Bundle();
                            pBundle.putString("smallImageUrl", (msg + "@!online"));
                            pBundle.putString("bigImageUrl", msg);
                            ((BaseActivity) context).openActivity(BigImageActivity.class, pBundle);
                        }

                    }
                });
            }
        } else {    //文字
            chatTextMsg.setText(msg);
            chatTextMsg.setVisibility(View.VISIBLE);
            chatImageMsg.setVisibility(View.GONE);
            tvVoiceTime.setVisibility(View.GONE);
            chatImageVoice.setVisibility(View.GONE);
        }


        chatUserName.setText(item.getUname());
        String pattern = "yyyy年MM月dd日    HH:mm:ss     ";
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        // answertime is in seconds, and appending three zeros turns it into milliseconds:
        // "1500000000" becomes 1500000000000L. A non-numeric value makes Long.parseLong throw
        // NumberFormatException here.
        Date curDate = new Date(Long.parseLong(item.getAnswertime() + "000"));
        chatCreateTime.setText(formatter.format(curDate));

        return rowView;
    }

    /**
     * 开始播放语音
     */
    private void startPlayRecord(final AnimationDrawable playingAnimationDrawable, String recordPath) {
        MyLog.d("TAG", "开始播放短语音");
        // The icon animation starts before the player and is stopped by the completion listener.
        playingAnimationDrawable.start();
        try {
            // Stopping and resetting return the shared player to its idle state so a new data
            // source can be set, whatever it was doing before.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();

            File file = new File(recordPath);
            FileInputStream fis = new FileInputStream(file);
            // The data comes from the file's descriptor. prepare runs synchronously on the calling
            // thread, which after a download is the download thread.
            mMediaPlayer.setDataSource(fis.getFD());

            mMediaPlayer.prepare();
            mMediaPlayer.start();
            // On completion the player is stopped, the animation ends and a short completion sound
            // plays.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mMediaPlayer.stop();
                    playingAnimationDrawable.stop();
                    MyLog.d("TAG", "短语音播放结束");
                    VoiceUtil.play(context, com.galverel.service.R.raw.play_completed);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call starts its own thread, so fileDownload runs off the main thread and reports the
     * duration back through showVoieTimeHandler.
     */
    private void startDownLoadVoice(final AnimationDrawable playingAnimationDrawable, final TextView tvVoiceTime, final String msg, final String fileName, final boolean isPlay) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                fileDownload(playingAnimationDrawable, tvVoiceTime, msg, fileName, context.getPackageName() + "/receiverVoice", isPlay);
            }
        }).start();
    }

    private void fileDownload(AnimationDrawable playingAnimationDrawable, TextView tvVoiceTime, String urlStr, String fileName, String path, boolean isPlay) {
        String url = urlStr;
        // A [BUYSERVICE] marker is stripped from the link before connecting.
        if (url.contains("[BUYSERVICE]")) {
            url = url.replace("[BUYSERVICE]", "");
        }
        OutputStream output = null;
        File file = null;
        // Local, not a field: several rows download at once, each on its own thread.
        String receiverVoicePath = PathUtil.RECEIVED_VOICES_PATH + File.separator + fileName;
        try {
            /*
             * 通过URL取得HttpURLConnection
             */
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

            /*
             *建立输入流，并指定文件文件名及路径
			 */
            file = new File(receiverVoicePath);

            // The connection's input stream is opened even when the clip is already cached; in
            // that case nothing is read or written.
            InputStream input = connection.getInputStream();
            if (!file.exists()) {
                file.createNewFile();//新生成的文件
                output = new FileOutputStream(file);
                // Copies in 4 KB chunks until read returns -1.
                byte[] buffer = new byte[4 * 1024];
                int len;
                while ((len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
                output.flush();
            } else {
                System.out.println("exits");
            }

        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
            // Cut off partway: the part written is no clip, and a cached file is never fetched
            // again, so it is removed.
            if (output != null) {
                file.delete();
            }

        } finally {
            // finally runs after a successful download and after a caught exception alike. When
            // the clip is in the cache it reads the duration, posts it and, when isPlay is true,
            // starts playback; reading a missing clip would leave an empty file in its place.
            try {
                if (output != null) {
                    output.close();

                }
                if (file != null && file.exists()) {
                    System.out.println("success");
                    System.out.println("语音长度：" + VoiceUtil.getAmrDuration(file));
                    // The duration in milliseconds is divided by 1000 and truncated, so 4500 ms
                    // gives "4".
                    String voiceTime = (VoiceUtil.getAmrDuration(file) / 1000) + "";

                    // The TextView travels in obj and the seconds in arg1. The handler then runs
                    // on the looper of the thread that built the adapter, so the label is set
                    // there and not on this worker thread.
                    Message message = new Message();
                    message.what = 0;
                    message.obj = tvVoiceTime;
                    message.arg1 = Integer.parseInt(voiceTime);
                    showVoieTimeHandler.sendMessage(message);

                    if (isPlay) {
                        startPlayRecord(playingAnimationDrawable, receiverVoicePath);
                    }
                }

            } catch (IOException e) {
                System.out.println("fail");
                e.printStackTrace();
            }
        }

    }

    private Handler showVoieTimeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super .handleMessage(msg);
            TextView tvVoiceTime = (TextView) msg.obj;
            // Shows the seconds followed by an apostrophe; arg1 4 gives 4'.
            tvVoiceTime.setText(msg.arg1 + "'");
        }
    };

    /*****
     * 设置媒体声音
     ******/
    private void setMaxStreamMusicVolume(Context context) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); // 获取系统音频管理对象
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 最大音量值
        // Raises the volume only when it is below 70% of the maximum. With a maximum of 15 the
        // threshold is 10.5, so volume 10 jumps to 15 while 11 is left alone. Flags 0 shows no
        // volume UI.
        if (currentVolume < maxVolume * 0.7) {
            // 如果当前系统媒体音量小于最大音量的0.7, 则将媒体音量设为最大
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }
    }
}
