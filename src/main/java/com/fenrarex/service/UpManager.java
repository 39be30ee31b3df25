/*
 * Offers an update in a confirm dialog built from the version map, and on acceptance downloads the
 * package on a worker thread and hands the saved file to the system installer. The map must carry
 * versionNo, publishExplain and downLoadAdd. A missing name key shows as the text null, and a
 * missing download address makes the download fail.
 */
package com.fenrarex.service;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fenrarex.util.Const;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

/**
 * 版本更新：提示新版本，同意后下载安装包并交给系统安装
 */
public class UpManager {
	private Context context;
	private Map<String, String> version;

	public UpManager(Context context, Map<String, String> version) {
		this.context = context;
		this.version = version;
	}

	/**
	 * 显示新版本号及更新说明
	 */
	public void checkUpdataInfo() {
		new AlertDialog.Builder(context).setTitle("版本更新")
				.setMessage("发现新版本：" + version.get("versionNo") + "\n" + version.get("publishExplain"))
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						downLoad();
					}
				}).setNegativeButton("以后再说", null).create().show();
	}

	private void downLoad() {
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setMessage("正在下载更新...");
		progress.show();
		// Bound to the main looper so the result callback can dismiss the dialog and start the
		// installer on the UI thread, even though the download runs on another thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				final File file = new File(Const.MPATH, "yuyueguahao.apk");
				boolean done = false;
				try {
					InputStream in = new URL(version.get("downLoadAdd")).openStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					done = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// done is reassigned, so the anonymous Runnable needs this final copy in order to
				// read it.
				final boolean ok = done;
				handler.post(new Runnable() {
					public void run() {
						progress.dismiss();
						if (ok) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							// Required when starting an activity from a context that may not be an
							// Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							new AlertDialog.Builder(context).setTitle("提示").setMessage("下载失败，请稍后再试")
									.setPositiveButton("确定", null).create().show();
						}
					}
				});
			}
		}.start();
	}
}
