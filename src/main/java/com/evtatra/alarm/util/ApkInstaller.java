/*
 * Copies a speech-service APK bundled in assets to a file under RssConstants.filePath and starts
 * the system package installer on an APK file, optionally after a confirmation dialog.
 * installFromAssets writes the asset only when the target file is missing and hands the byte copy
 * to writeStreamToFile, which also closes the input stream. installApk launches the installer, and
 * createDialog2 calls it from its confirm button.
 */
package com.evtatra.alarm.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.evtatra.alarm.R;
import com.evtatra.alarm.rss.RssConstants;
import com.evtatra.alarm.widget.HuzAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 讯飞安装服务
 * 
 */
public class ApkInstaller {

	/**
	 * Static, so the path stays shared across calls. Within this class only installFromAssets
	 * assigns it.
	 */
	private static String apkPath = "";

	/**
	 * 从assets文件夹中获取apk文件并写入本地
	 */
	public static boolean installFromAssets(Context context, String fileName,
			Handler phHandler) {
		AssetManager assetManager = context.getAssets();
		try {
			InputStream inputStream = assetManager.open(fileName);
			if (inputStream == null) {
				Toast.makeText(context, "assets no apk", Toast.LENGTH_SHORT)
						.show();
			} else {
				String filePath = RssConstants.filePath;
				apkPath = filePath + "/" + "SpeechService.apk";
				File file = new File(apkPath);
				// An existing file is reused without checking its contents. Because
				// writeStreamToFile is not called in that case, the stream is closed right here
				// instead.
				if (!file.exists()) {
					boolean bIsWriteOK = writeStreamToFile(inputStream, file);
					if (!bIsWriteOK) {
						return false;
					}
				} else {
					inputStream.close();
				}
				PackageUtils.isApkAvailable("com.iflytek.speechcloud",
						context);
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached when opening the asset or closing the stream throws IOException.
		return false;
	}

	public static void createDialog2(Context context) {
		HuzAlertDialog.Builder dialog = new HuzAlertDialog.Builder(context);
		dialog.setMessage(context.getString(R.string.download_confirm_msg));
		dialog.setNegativeButton(R.string.dialog_cancel_button, null);
		dialog.setPositiveButton(context
				.getString(R.string.dialog_confirm_button),
				new DialogInterface.OnClickListener() {

					// SuppressLint silences the lint warning about the hard-coded sdcard path
					// below.
					@Override
					@SuppressLint("SdCardPath")
					public void onClick(DialogInterface dialoginterface, int which) {
						installApk(context, "/mnt/sdcard/xfpackage/SpeechService.apk");
					}

				});

		dialog.show();
	}

	/*
	 * 安装apk文件
	 */
	public static void installApk(Context context, String filename) {
		// ACTION_VIEW with the APK MIME type hands the file to the system installer.
		// FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filename)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 将输入流写入文件
	 * 
	 * @param is
	 * @param outputFile
	 * @return
	 */
	private static boolean writeStreamToFile(final InputStream is,
			final File outputFile) {
		boolean result = false;
		OutputStream os = null;
		try {
			os = new FileOutputStream(outputFile);
			byte[] data = new byte[1024];
			int bytesRead = 0;
			// Copies in 1024-byte chunks until read returns -1. The finally block closes both
			// streams on every path, so callers must not reuse is afterwards.
			while ((bytesRead = is.read(data)) != -1) {
				os.write(data, 0, bytesRead);
			}
			os.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				// Returning from the finally block replaces a pending true, so a close failure
				// yields false even after a complete copy.
				return result;
			}
		}
		return result;
	}
}
