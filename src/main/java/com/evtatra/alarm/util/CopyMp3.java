/*
 * Copies two MP3 ringtones bundled in assets into the root of external storage. CopyToSDCard uses
 * a boolean in the "share" preferences to tell a first run from later ones. On a first run it
 * copies both files unconditionally; on later runs it copies them only when the first ringtone
 * file is missing. Copying happens only while external storage is mounted, and each helper streams
 * one fixed asset to the given path.
 */
package com.evtatra.alarm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * 将自带的mp3铃声复制到SD卡
 * 
 * 
 */
public class CopyMp3 {

	/**
	 * 将自带的mp3铃声复制到SD卡
	 */
	public static void CopyToSDCard(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences(
				"share", Context.MODE_PRIVATE);
		// A missing key defaults to true, so a fresh install takes the first-run branch.
		boolean isFirstRun = sharedPref.getBoolean("isFirstRunWorldCup", true);// 通过这种方式来知道是否是第一次运行

		SharedPreferences.Editor editor = sharedPref.edit();
		if (isFirstRun) {// 如果是第一次启动，向sdcard存入mp3音频文件
			// The flag is committed before copying, so an unmounted card or a failed copy does not
			// lead back here. The later branch copies again when the ringtone file is absent.
			editor.putBoolean("isFirstRunWorldCup", false);// 并将相应的值修改为不是第一次启动
			editor.commit();
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String sdcardroot = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator;
				Log.i("CopyMp3", sdcardroot + "自带铃声.mp3");
				try {
					// An IOException from the first copy skips the second copy.
					copyBigDataToSD(sdcardroot + "自带铃声.mp3", context);
					copyWorldCupMusicToSD(sdcardroot + "巴西世界杯.mp3", context);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Log.i("CopyMp3", "不存在SD卡");
			}

		} else {// 不是第一次启动

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String sdcardroot = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + File.separator;

				File file = new File(sdcardroot + "自带铃声.mp3");// 找出存入sdcard中的自带铃声
				Log.i("CopyMp3", sdcardroot + "自带铃声.mp3");
				// Only the first file is checked. When it is absent, both files are written again.
				if (!file.exists()) {
					Log.i("CopyMp3", "不存在自带铃声");
					try {
						copyBigDataToSD(sdcardroot + "自带铃声.mp3", context);
						copyWorldCupMusicToSD(sdcardroot + "巴西世界杯.mp3", context);
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					Log.i("CopyMp3", "SD卡已存在自带铃声");

				}
			} else {
				Log.i("CopyMp3", "不存在SD卡");
			}

		}
	}

	/**
	 * 向sdcard中写入mp3音频文件
	 * 
	 * @param strOutFileName
	 * @throws IOException
	 */
	private static void copyBigDataToSD(String strOutFileName, Context context)
			throws IOException {
		// Both streams are closed even when a read or write fails.
		try (OutputStream myOutput = new FileOutputStream(strOutFileName);
				InputStream myInput = context.getAssets().open("alarmclock.mp3")) {
			// FileOutputStream creates or truncates the target before the asset is opened, so a
			// missing asset leaves an empty file at that path. The loop below stops on any
			// non-positive read length, including -1 at end of stream.
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.flush();
		}
	}

	/**
	 * 向sdcard中写入世界杯mp3音频文件
	 * 
	 * @param strOutFileName
	 * @throws IOException
	 */
	private static void copyWorldCupMusicToSD(String strOutFileName,
			Context context) throws IOException {
		// Both streams are closed even when a read or write fails.
		try (OutputStream myOutput = new FileOutputStream(strOutFileName);
				InputStream myInput = context.getAssets().open("worldcup.mp3")) {
			// Same chunked copy as copyBigDataToSD, reading a different asset.
			byte[] buffer = new byte[1024];
			int length = myInput.read(buffer);
			while (length > 0) {
				myOutput.write(buffer, 0, length);
				length = myInput.read(buffer);
			}
			myOutput.flush();
		}
	}

}
