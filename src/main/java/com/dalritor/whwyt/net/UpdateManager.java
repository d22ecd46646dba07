/*
 * Uses a server UpdateBean to decide whether the app is current, and if not, runs the update. A
 * non-cancelable dialog shows the new version and its notes. OK starts a background download with
 * a progress dialog, and a finished file is handed to the package installer. The single instance
 * holds two optional listeners: one runs when no update is needed, the other when the user
 * declines. Progress and the final result are posted back through a main-looper Handler, so views
 * are touched only on the main thread.
 */
package com.dalritor.whwyt.net;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalritor.app.R;
import com.dalritor.whwyt.bean.UpdateBean;
import com.dalritor.whwyt.utils.FileUtils;
import com.dalritor.whwyt.utils.OnVersionIsLaster;
import com.dalritor.whwyt.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新: is_update为0时已是最新, 否则提示更新并下载安装包
 */
public class UpdateManager {

	/**
	 * Created lazily on the first getUpdateManager call. Listeners set on it stay in place for
	 * every later caller until they are replaced.
	 */
	private static UpdateManager mUpdateManager;
	private OnDialogClickNegativeListener mNegativeListener;
	private OnVersionIsLaster mOnVersionIsLaster;
	/**
	 * Bound to the main looper so the download thread can update the progress views and report the
	 * result.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public static UpdateManager getUpdateManager() {
		if (mUpdateManager == null) {
			mUpdateManager = new UpdateManager();
		}
		return mUpdateManager;
	}

	public void setDialogClickNegativeListener(OnDialogClickNegativeListener listener) {
		this.mNegativeListener = listener;
	}

	public void setOnVersionIsLaster(OnVersionIsLaster onVersionIsLaster) {
		this.mOnVersionIsLaster = onVersionIsLaster;
	}

	/**
	 * @param isShowToast 已是最新版本时是否提示
	 */
	public void checkAppUpdate(Context context, UpdateBean update, boolean isShowToast) {
		// A null bean does nothing: no toast and no listener call.
		if (update == null)
			return;
		// Only 0 means the app is current. Any other value shows the update dialog.
		if (update.getIs_update() == 0) {
			if (isShowToast)
				ToastUtils.show(context, "已是最新版本");
			if (mOnVersionIsLaster != null)
				mOnVersionIsLaster.process();
			return;
		}
		showUpdateDialog(context, update);
	}

	private void showUpdateDialog(final Context context, final UpdateBean update) {
		final Dialog dialog = new Dialog(context, R.style.dialogFloating);
		dialog.setContentView(R.layout.umeng_update_dialog);
		// The dialog is not cancelable, so it closes only through its two buttons, and the
		// negative listener fires only from the cancel button.
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.umeng_update_content)).setText(
				"最新版本: " + update.getApp_new_version() + "\n" + update.getUpdate_content());
		dialog.findViewById(R.id.umeng_update_id_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				download(context, update.getUpdate_url());
			}
		});
		dialog.findViewById(R.id.umeng_update_id_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mNegativeListener != null)
					mNegativeListener.onDialogClickNegative();
			}
		});
		dialog.show();
	}

	/**
	 * 下载安装包并显示进度, 完成后打开安装界面
	 */
	private void download(final Context context, final String url) {
		final Dialog dialog = new Dialog(context, R.style.dialogFloating);
		dialog.setContentView(R.layout.update_progress);
		dialog.setCancelable(false);
		final ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.update_progress);
		final TextView progressText = (TextView) dialog.findViewById(R.id.update_progress_text);
		dialog.show();
		// The file name is fixed, so each download overwrites the previous package.
		final File apk = new File(FileUtils.SDPATH, "whwyt.apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					apk.getParentFile().mkdirs();
					conn = (HttpURLConnection) new URL(url).openConnection();
					// This is -1 when the server sends no length, and progress then stays at 0%.
					int total = conn.getContentLength();
					is = conn.getInputStream();
					fos = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int count = 0;
					int len;
					while ((len = is.read(buf)) > 0) {
						fos.write(buf, 0, len);
						count += len;
						// Long arithmetic keeps count * 100 from overflowing an int past about 21
						// MB. For example, 4,096,000 of 8,192,000 bytes gives 50.
						final int progress = total > 0 ? (int) (count * 100L / total) : 0;
						// One post per chunk read, and each posted Runnable captures its own final
						// progress value.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								progressBar.setProgress(progress);
								progressText.setText(progress + "%");
							}
						});
					}
					// Closing inside the try means a failing close counts as a failed download.
					// The finally block closes again for the error paths.
					fos.close();
					is.close();
					ok = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (fos != null)
							fos.close();
					} catch (Exception ignored) {
					}
					try {
						if (is != null)
							is.close();
					} catch (Exception ignored) {
					}
					if (conn != null)
						conn.disconnect();
				}
				// Copied to a final local so the posted Runnable can read it.
				final boolean success = ok;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						if (success) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
							// Needed because context may not be an Activity. Errors from
							// startActivity are only logged.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							ToastUtils.show(context, "下载失败");
						}
					}
				});
			}
		}).start();
	}
}
