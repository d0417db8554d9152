/*
 * Downloads an APK on a background thread and reports on a single notification. onStartCommand
 * shows the notification at 0, and the worker thread copies the HTTP body to the file, posting
 * progress through a main-thread Handler. The final post either opens the installer or shows a
 * failure, then stops the service for that start id. Each start runs its own thread, but every
 * start shares one notification id, so overlapping downloads overwrite each other's progress.
 */
package com.galverel.android.framework.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galverel.android.framework.utils.MyLog;
import com.galverel.android.framework.utils.PathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：extras titleId（通知标题）、downloadFileName（保存的文件名）、downloadUrl，
 * 下载到 PathUtil.DOWNLOAD_PATH，进度显示在通知栏，完成后打开安装界面。
 */
public class UpdateService extends Service {

	private static final String TAG = "UpdateService";
	/**
	 * Every update uses this id, so each notify replaces the previous notification rather than
	 * adding one.
	 */
	private static final int NOTIFICATION_ID = 0x1001;

	/**
	 * Tied to the main looper, so notification updates and startActivity run on the UI thread, not
	 * on the download thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null) {
			// A restart with no intent has nothing to download.
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		// titleId must name a string resource; the default 0 would make getString throw.
		final String title = getString(intent.getIntExtra("titleId", 0));
		final String url = intent.getStringExtra("downloadUrl");
		// A missing downloadFileName produces the file name "null.apk".
		final File file = new File(PathUtil.DOWNLOAD_PATH, intent.getStringExtra("downloadFileName") + ".apk");
		showNotification(title, "正在下载…", 0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on its own thread because HttpURLConnection blocks, and network access is
				// not allowed on the main thread.
				final boolean ok = download(url, file, title);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							showNotification(title, "下载完成", 100);
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						} else {
							showNotification(title, "下载失败", -1);
						}
						// stopSelf(startId) stops the service only if this is the latest start, so
						// a download started in the meantime keeps it alive.
						stopSelf(startId);
					}
				});
			}
		}, TAG).start();
		return START_NOT_STICKY;
	}

	private boolean download(String url, File file, final String title) {
		try {
			// The result of mkdirs is ignored; if the directory cannot be created, the
			// FileOutputStream fails later and the download reports failure.
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			// Any status other than 200, such as 404, fails before the file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				MyLog.e(TAG, "download failed: " + conn.getResponseCode());
				return false;
			}
			// getContentLength is -1 when the server sends no length, and progress then stays at 0
			// percent.
			long total = conn.getContentLength();
			long done = 0;
			int lastPercent = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
					done += n;
					// For example, 3 MB done of 10 MB gives 30; done * 100 is computed as a long,
					// so large files do not overflow.
					final int percent = total > 0 ? (int) (done * 100 / total) : 0;
					// Posts only after a gain of 5 points or more, so a 100-step download makes at
					// most 20 notification updates.
					if (percent >= lastPercent + 5) {
						lastPercent = percent;
						handler.post(new Runnable() {
							@Override
							public void run() {
								// percent is a new final on every pass, so each posted Runnable
								// shows the value from its own step.
								UpdateService.this.showNotification(title, "正在下载…" + percent + "%", percent);
							}
						});
					}
				}
			} finally {
				// The streams are closed before success is reported, so the file is complete when
				// the installer opens it.
				in.close();
				out.close();
				conn.disconnect();
			}
			return true;
		} catch (Exception e) {
			MyLog.e(TAG, "download failed: " + e);
			file.delete();
			return false;
		}
	}

	/** percent: 0..100 progress, -1 no progress bar */
	@SuppressWarnings("deprecation")
	private void showNotification(String title, String text, int percent) {
		// A new builder on every call; because the id is fixed, the system updates the one
		// notification in place.
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(title)
				.setContentText(text);
		// A negative percent leaves out the progress bar, which the failure message relies on.
		if (percent >= 0) {
			builder.setProgress(100, percent, false);
		}
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
