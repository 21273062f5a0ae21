/*
 * Meant to run on a worker thread. It streams the file at path as the POST body, puts the file's
 * name in the X-File-Name header, and logs the response code.
 */
package com.evtatra.alarm.crash;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a crash log file to the crash-report address by HTTP POST, off the UI thread.
 */
public class UploadFile implements Runnable {

	/** The crash-report address (a setting). */
	public static String uploadUrl = "http://localhost:8080/crash";

	private final String path;

	public UploadFile(String path) {
		this.path = path;
	}

	@Override
	public void run() {
		try {
			File file = new File(path);
			HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
			conn.setRequestProperty("X-File-Name", file.getName());
			OutputStream out = conn.getOutputStream();
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[4096];
			// read returns -1 at end of file, which stops the loop; each chunk of up to 4096 bytes
			// is written as soon as it is read.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			// getResponseCode waits for the server's answer.
			Log.d("upload", "upload " + path + " -> " + conn.getResponseCode());
			conn.disconnect();
		} catch (Exception e) {
			// Exceptions from any step are logged and not rethrown to the running thread.
			Log.e("upload", "upload failed: " + e);
		}
	}
}
