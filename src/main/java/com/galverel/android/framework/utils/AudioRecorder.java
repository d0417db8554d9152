/*
 * Wraps one MediaRecorder session. The constructor fixes the output path, start creates,
 * configures and starts a recorder, stop ends and releases it, and getAmplitude reads the level
 * while recording. Every start creates a new recorder, so one instance can record again after
 * stop, overwriting the same file.
 */
package com.galverel.android.framework.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * 录音：AMR 格式，保存为 PathUtil.SEND_VOICES_PATH/<fileName>.amr
 */
public class AudioRecorder {

	private MediaRecorder recorder;
	private String path;
	private boolean recording = false;

	public AudioRecorder(String fileName) {
		path = new File(PathUtil.SEND_VOICES_PATH, fileName + ".amr").getAbsolutePath();
	}

	public void start() throws IOException {
		File dir = new File(path).getParentFile();
		// Creates the voice directory on first use so the output file can be written.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		recorder = new MediaRecorder();
		// MediaRecorder requires the source, format, encoder and output file to be set in this
		// order before prepare.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(path);
		recorder.prepare();
		recorder.start();
		recording = true;
	}

	public void stop() throws IOException {
		if (recorder != null) {
			try {
				// stop is skipped if start failed before recording began, because
				// MediaRecorder.stop throws when the recorder never started.
				if (recording) {
					recorder.stop();
				}
			} finally {
				// Always runs, even if stop throws, so the recorder is released and the microphone
				// is freed.
				recording = false;
				recorder.release();
				recorder = null;
			}
		}
	}

	/** 当前音量（最大振幅），未在录音时为 0 */
	public double getAmplitude() {
		if (recorder != null && recording) {
			// getMaxAmplitude returns the peak since its previous call, so polling it gives a
			// level for each interval.
			return recorder.getMaxAmplitude();
		}
		return 0;
	}

	public void showWarnToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
