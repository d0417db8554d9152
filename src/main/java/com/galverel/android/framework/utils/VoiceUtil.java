/*
 * Audio helpers: one plays a raw resource with a MediaPlayer that is released once playback ends,
 * the other estimates an AMR file's duration by walking its frame headers.
 */
package com.galverel.android.framework.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VoiceUtil {

    public static void play(Context context, int resId) {
        final MediaPlayer mPlayer = MediaPlayer.create(context, resId);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each call owns its own player, which lives only until its sound finishes.
                mp.release();
            }
        });
        mPlayer.start();
    }

    public static long getAmrDuration(File file) throws IOException {
        long duration = -1;
        int[] packedSize = {
                12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0
        };
        RandomAccessFile randomAccessFile = null;
        try {
            // "rw" mode creates the file when it is missing.
            randomAccessFile = new RandomAccessFile(file, "rw");
            long length = file.length();// 文件的长度
            // The scan starts right after a 6-byte file header.
            int pos = 6;// 设置初始位置
            int frameCount = 0;// 初始帧数
            int packedPos = -1;
            byte[] datas = new byte[1];// 初始数据值
            while (pos <= length) {
                randomAccessFile.seek(pos);
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    // Reached when pos equals length; a rough value from the byte count replaces
                    // the starting -1 before frame time is added.
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Bits 3 to 6 of a frame's first byte index packedSize, and that entry plus one
                // header byte is the step to the next frame; for example 0x3C gives index 7, entry
                // 31, and pos advances by 32.
                packedPos = (datas[0] >> 3) & 0x0F;
                pos += packedSize[packedPos] + 1;
                frameCount++;
            }
            // If the loop ends because pos passed length, duration is still -1 here; otherwise,
            // for example, 10 frames add 200 to the byte-based estimate.
            duration += frameCount * 20;// 帧数*20

        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }

        return duration;
    }

}
