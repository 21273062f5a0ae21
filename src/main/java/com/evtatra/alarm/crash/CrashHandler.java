/*
 * Shows a screen after a crash with report and close buttons. Report runs an AsyncTask that dumps
 * recent logcat output through readAllOf, which writes it to a file on external storage and starts
 * an UploadFile runnable on its own thread. A 3-second timer cancels the task and shows a failure
 * dialog if it has not finished. Either path can wipe the "state" preferences when the forget box
 * is checked, then finishes the activity.
 */
package com.evtatra.alarm.crash;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import com.umeng.fb.FeedbackAgent;
import com.evtatra.alarm.R;
import com.evtatra.alarm.widget.HuzAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.MessageFormat;

public class CrashHandler extends Activity {
	
	public static final String TAG = "CrashHandler";

	public FeedbackAgent agent;
	String imei;
	String imsi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.crashtitle);
		setContentView(R.layout.crashhandler);
		final Button reportButton = (Button) findViewById(R.id.report);
		final Button closeButton = (Button) findViewById(R.id.close);
		final CheckBox forgetCheckBox = (CheckBox) findViewById(R.id.forget);
		
		reportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final ProgressDialog progress = new ProgressDialog(CrashHandler.this);
				progress.setMessage(getString(R.string.getting_log));
				progress.setIndeterminate(true);
				progress.setCancelable(false);
				progress.show();
				final AsyncTask<Void, Void, Void> task = new AsyncTask<Void,Void,Void>() {
					String log;
					Process process;
					@Override
					protected Void doInBackground(Void... params) {
						try {
							// "-d" makes logcat print its buffer and exit instead of streaming, so
							// readAllOf reaches the end of the stream; "-t 500" keeps the last 500
							// lines, "-v threadtime" adds date, time and process and thread IDs.
							process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-t", "500", "-v", "threadtime"});
							this.log = readAllOf(process.getInputStream());

							System.out.println("log:::" + this.log);

						} catch (final IOException e) {
							e.printStackTrace();
							// This thread has no looper: the toast is shown on the UI thread.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(CrashHandler.this, e.toString(), Toast.LENGTH_LONG).show();
								}
							});
						}
						return null;
					}
					
					protected void onCancelled() {
						process.destroy();
					}
					
					// Runs on the UI thread after doInBackground, including after an IOException,
					// so the screen closes whether or not the log was read.
					protected void onPostExecute(Void v) {
						progress.setMessage(getString(R.string.starting_email));
						progress.dismiss();
						if (true) {
							if (forgetCheckBox.isChecked()) clearState();
							finish();
						}
						
					}
				}.execute();
				
				// 超时仍未取到日志则取消并提示
				reportButton.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The timer fires 3000 ms after the click; a finished task has already
						// reached onPostExecute, which handles closing.
						if (task.getStatus() == AsyncTask.Status.FINISHED) return;
						progress.dismiss();
						// cancel(true) interrupts the background thread, and onCancelled then runs
						// in place of onPostExecute and destroys the logcat process.
						task.cancel(true);
						// The message format's placeholder is filled with the author email string
						// resource.
						new HuzAlertDialog.Builder(CrashHandler.this)
						.setMessage(MessageFormat.format(getString(R.string.get_log_failed), getString(R.string.author_email)))
						.setCancelable(true).setIcon(android.R.drawable.ic_dialog_alert).show();
					}
				}, 3000);
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (forgetCheckBox.isChecked()) clearState();
				finish();
			}
		});
	}

	void clearState() {
		// commit writes synchronously, so the preferences are already empty when finish runs.
		SharedPreferences.Editor ed = getSharedPreferences("state", MODE_PRIVATE).edit();
		ed.clear();
		ed.commit();
	}
	
	public static String readAllOf(InputStream ins) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(ins), 1024);
		String line;
		StringBuilder log = new StringBuilder();
		// The same lines are collected twice: log joins them with newlines for the file, umeng
		// joins them with "<br/>" for the returned text.
		StringBuilder umeng = new StringBuilder();
		while ((line = reader.readLine()) != null){
			log.append(line);
			log.append("\n");
			umeng.append(line);
			umeng.append("<br/>");
		}
		try {
			// A fixed file name; FileOutputStream truncates by default, so each report replaces
			// the previous file.
			String strPath = android.os.Environment.getExternalStorageDirectory() + "/alarmclock.log";
			File file = new File(strPath);
			if (!file.exists())
				file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(log.toString().getBytes());
			reader.close();
			fos.close();

			Log.d("upload", "Begin..upload file " + strPath);
			UploadFile upload = new UploadFile(strPath);
			Thread t = new Thread(upload);
			t.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return umeng.toString();
	}
}
