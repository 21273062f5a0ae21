/*
 * Application object that publishes itself through a static instance in onCreate, restarts the
 * repeating service, and keeps the system NotificationManager for notify and cancel calls. A
 * static Handler created when the class loads carries toast messages and posted runnables to that
 * Handler's looper, so worker threads can show toasts or run UI work.
 */
package com.evtatra.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.evtatra.alarm.service.BaseRepeatService;

import org.liushui.mycommons.android.McApplication;

public class AppContext extends McApplication<AppContext> {

  static final String TAG = "AppContext";

  private NotificationManager notificationManager;
  /**
   * Stays null until onCreate runs, so getInstance and the toast path both depend on the
   * application having been created.
   */
  static AppContext instance;
  static final int MSG_TOAST = 1001;

  static {
    // Both native libraries load once, when the class initializes and before any instance exists.
    System.loadLibrary("vinit");
    System.loadLibrary("cocos2dcpp");
  }

  // 定义一个handler。这个handler会将所有的toast消息都放到主线程中去。
  static Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      // Only MSG_TOAST is handled; msg.obj must be a CharSequence, and instance is the toast's
      // context.
      switch (msg.what) {
        case MSG_TOAST:
          Toast.makeText(instance, (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
          break;
        default:
          break;
      }
    }
  };
  
  public static AppContext getInstance() {
   
    return instance;
  }

  protected static void log(String log) {
    Log.i(TAG, log);
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    log("attachBaseContext()");
  }

  @Override
  public void onCreate() {
    log("------------------------App " + getPackageName() + " start-----------------------");
    log("onCreate()");
    // Assigned before the service restart so code reached from reStartRepeatService can already
    // use getInstance.
    instance = this;
    BaseRepeatService.reStartRepeatService(this);
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    log("onTerminate()");
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    log("onLowMemory()");
  }

  /**
   * notify, cancel and cancelAll need onCreate to have set notificationManager first.
   */
  public void notify(int id, Notification notification) {
    notificationManager.notify(id, notification);
  }

  public void cancel(int id) {
    notificationManager.cancel(id);
  }

  public void cancelAll() {
    notificationManager.cancelAll();
  }

  public void showToast(String text) {
    // 在android中toast不允许在非主线程中使用。
    // 将以toast为target的Message放到handler中来处理。
    handler.sendMessage(handler
        .obtainMessage(MSG_TOAST, text));
  }

  public void runInUiThread(Runnable r) {
    handler.post(r);
  }

  public void runInUiThreadDelay(Runnable r, long delayMillis) {
    handler.postDelayed(r, delayMillis);
  }
}
