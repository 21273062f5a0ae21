/*
 * Static bridge methods that record an analytics event, log, and then turn a request into a
 * service intent, an activity launch, a playback call or a returned string. Every method goes
 * through the static CocosContext, which must be assigned before the first call. Alarm setting and
 * cancelling go to AlarmService as actions with the alarm id. Dismissing, snoozing and the wake-up
 * announcement share static state in alarmclock and AlarmConstants. The call and message methods
 * fall back to a toast plus an empty dial or compose screen when a contact is missing.
 */
package com.evtatra.alarm.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.evtatra.alarm.AppContext;
import com.evtatra.alarm.app.AppInfo;
import com.evtatra.alarm.app.AppManager;
import com.evtatra.alarm.calendar.CalendarActivity;
import com.evtatra.alarm.contact.ContactInfo;
import com.evtatra.alarm.contact.ContactManager;
import com.evtatra.alarm.contact.PhoneUtil;
import com.evtatra.alarm.crash.CrashHandler;
import com.evtatra.alarm.lockscreen.LockScreen;
import com.evtatra.alarm.model.AlarmConstants;
import com.evtatra.alarm.ringing.MusicService;
import com.evtatra.alarm.serviceinterface.AlarmService;
import com.evtatra.alarm.serviceinterface.Globals;
import com.evtatra.alarm.speech.SpeechSynthesisUtil;
import com.evtatra.alarm.speech.SpeechToos;
import com.evtatra.alarm.weather.WeatherInterface;

import java.io.File;

public class AndroidInterface {
    /**
     * Shared context for every method here; most methods dereference it without a null check.
     */
    public static Context CocosContext;
    public static final String TAG = "AndroidInterface";

    static {
        System.loadLibrary("vinit");
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * The AudioManager is fetched lazily into the shared alarmclock.audio, and the alarm stream is
     * set to a fixed volume with no UI flags before AlarmService receives the SET_ALARM action
     * with the id and the now value.
     */
    public static void setalarmtime(int id, int now) {
        MobclickAgent.onEvent(CocosContext, "AddAlarm");
        Log.i(TAG, "setalarmtime:" + id + " time:" + now);
        if (alarmclock.audio == null) {
            alarmclock.audio = (AudioManager) CocosContext.getSystemService(Context.AUDIO_SERVICE);
        }
        if (alarmclock.audio != null) {
            alarmclock.audio.setStreamVolume(AudioManager.STREAM_ALARM, AlarmConstants.ALARM_CLOCK_VOLOUM, 0);
        }
        Intent it = new Intent(CocosContext, AlarmService.class);
        it.setAction(Globals.ACTION_SET_ALARM);
        it.putExtra(Globals.EXTRA_ID, id);
        it.putExtra(Globals.EXTRA_NOW, now);
        CocosContext.startService(it);
    }

    /**
     * ismake false also hides the alarm alert; in both cases the notification for id is removed,
     * the engine alert is dismissed and alarmclock state is cleared last.
     */
    public static void dismiss(int id, boolean ismake) {
        alarmclock.timeFlag = false;
        alarmclock.dismissNotification(id);
        if (!ismake) {
            alarmclock.hidealarmclockalert();
        }
        CocosInterface.dismissAlert();
        alarmclock.clear();
    }

    /**
     * Cancelling is delegated to AlarmService through the CANCEL_ALARM action carrying only the
     * id.
     */
    public static void cancelAlarmTime(int id) {
        Log.i(TAG, "cancelAlarmTime:" + id);
        if (AlarmService.class != null) {
            Intent it = new Intent(CocosContext, AlarmService.class);
            it.setAction(Globals.ACTION_CANCEL_ALARM);
            it.putExtra(Globals.EXTRA_ID, id);
            CocosContext.startService(it);
        }
    }

    public static void onfeedback() {
    }

    /**
     * A Java stack trace is printed to standard error before the CrashHandler screen opens.
     */
    public static void onNativeCrashed() {
        System.out.println("---===这里收集crash信息===---");
        // 获取到手机bug的信息
        new RuntimeException("crashed here (native trace should follow after the Java trace)")
                .printStackTrace();
        CocosContext.startActivity(new Intent(CocosContext, CrashHandler.class));
    }

    public static void onAlarmSetting() {
        CocosContext.startActivity(new Intent(CocosContext, SetAlarmClock.class));
    }

    public static void onCalendarShow() {
        MobclickAgent.onEvent(CocosContext, "onCalendarShow");
        Log.i(TAG, "显示日历界面");
        CocosContext.startActivity(new Intent(CocosContext, CalendarActivity.class));
    }

    /**
     * 给联系人打电话
     * 
     * @param name
     *            联系人名称或者电话号码
     * @return boolean
     */
    public static boolean onCall(String name) {
        // 归根到底，调用了AppContext.getInstance().showToast();时都会返回false。
        MobclickAgent.onEvent(CocosContext, "Call");
        // A null name throws NullPointerException at the matches call below.
        Log.i(TAG, "AndroidInterface.onCall()");
        Log.i(TAG, "name = " + name);
        // 数字以电话号码论
        if (name.matches("[0-9]{5,11}")) {
            PhoneUtil.startActivityToCall(CocosContext, name);
            return true;
        } else {
            ContactInfo ci = ContactManager.getInstance().findContactByName(name);
            // A contact whose id is 0 counts as not found, so the user sees a toast, gets an empty
            // dialer and false is returned.
            if (ci == null || (ci != null && ci.getContactId() == 0)) {
                AppContext.getInstance().showToast("联系人" + name + "不在通讯录中");
                Log.i(TAG, "No contact " + name + " find.");
                PhoneUtil.startActivityToDial(CocosContext);
                return false;
            } else {
                // A contact with no numbers takes the same toast and dialer path and returns
                // false.
                if (ci.getNumbers().size() == 0) {
                    AppContext.getInstance().showToast("联系人" + name + "暂无联系电话");
                    Log.i(TAG, "No number in contact " + name + ".");
                    PhoneUtil.startActivityToDial(CocosContext);
                    return false;
                } else {
                    // 暂时选择了第一个
                    PhoneUtil.startActivityToCall(CocosContext, ci.getNumbers().get(0));
                }
            }
            // Reached only after a call was started with the contact's first number.
            return true;
        }
    }

    /**
     * 给联系人发短信
     * 
     * @param name
     *            联系人名称或者电话号码
     * @return boolean
     */
    public static boolean onSend(String name, String text) {
        MobclickAgent.onEvent(CocosContext, "Send");
        Log.i(TAG, "AndroidInterface.onSend()");
        Log.i(TAG, "name = " + name + ",text = " + text);
        // 数字以电话号码论
        if (name.matches("[0-9]{5,11}")) {
            PhoneUtil.startActivityToSendMsg(CocosContext, name, text);
            return true;
        } else {
            ContactInfo ci = ContactManager.getInstance().findContactByName(name);
            if (ci == null || (ci != null && ci.getContactId() == 0)) {
                AppContext.getInstance().showToast("联系人" + name + "不在通讯录中");
                Log.i(TAG, "No contact " + name + " find.");
                PhoneUtil.startActivityToSendMsg(CocosContext, "", text);
                return false;
            } else {
                if (ci.getNumbers().size() == 0) {
                    AppContext.getInstance().showToast("联系人" + name + "暂无联系电话");
                    Log.i(TAG, "No number in contact " + name + ".");
                    PhoneUtil.startActivityToSendMsg(CocosContext, "", text);
                    return false;
                } else {
                    // 暂时选择了第一个
                    PhoneUtil.startActivityToSendMsg(CocosContext, ci.getNumbers().get(0), text);
                }
            }
            return true;
        }
    }

    /**
     * 打开应用
     * 
     * @param name
     *            应用的名称
     * @return boolean
     */
    public static boolean onLauncherApp(String name) {
        MobclickAgent.onEvent(CocosContext, "LauncherApp");
        Log.i(TAG, "AndroidInterface.onLauncherApp()");
        Log.i(TAG, "name = " + name);
        // A miss is announced by speech synthesis instead of a toast, and false is returned.
        AppInfo ai = AppManager.getInstance().findAppInfoByName(name);
        Log.i(TAG, "Appinfo = " + ai);
        if (ai == null) {
            SpeechSynthesisUtil.synthetizeInSilence(AppContext.getInstance(), "找不到" + name);
            return false;
        } else {
            Intent it = new Intent();
            it.setClassName(ai.getPackageName(), ai.getActivityName());
            // With this flag startActivity works even if CocosContext is not an Activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 注意本行的FLAG设置
            CocosContext.startActivity(it);
            return true;
        }
    }

    /**
     * 叭咔FM
     */
    public static void onSpeckRss() {
        MobclickAgent.onEvent(CocosContext, "FM");
        Log.i(TAG, "AndroidInterface.FM()");
        CocosContext.startActivity(new Intent(CocosContext, FMActivity.class));
    }

    /**
     * 后台叭咔FM
     */
    public static void onSpeckRssBackground() {
        MobclickAgent.onEvent(CocosContext, "FMBackground");
        Log.i(TAG, "AndroidInterface.FMBackground()");
        // Opens the same screen as onSpeckRss; the only difference is the extra "FM" set to
        // "FMBackground".
        CocosContext.startActivity(new Intent(CocosContext, FMActivity.class).putExtra("FM", "FMBackground"));

    }

    public static void onAlarmHelpShow() {

        MobclickAgent.onEvent(CocosContext, "AlarmHelpShow");
        Log.i(TAG, "显示帮助界面");

        CocosContext.startActivity(new Intent(CocosContext, HelpActivity.class));
    }

    // //////////////////////////天气函数
    public static void onWeatherSetShow() {
        MobclickAgent.onEvent(CocosContext, "WeatherSetShow");
        Log.i(TAG, "显示天气设置界面");
        CocosContext.startActivity(new Intent(CocosContext, SelectCityActivity.class));
    }

    public static void onAlarmClockShow() {

        MobclickAgent.onEvent(CocosContext, "AlarmClockShow");
        Log.i(TAG, "显示闹钟界面");

        // 闹钟首界面(游戏中的)
        Intent intent = new Intent(CocosContext, SetAlarm.class);
        Bundle bundle = new Bundle();
        // The plain clock type is read by SetAlarm; a null alarmInfo goes with it.
        bundle.putSerializable("alarmInfo", null);
        bundle.putInt("type", AlarmConstants.ALARM_TYPE_CLOCK);
        intent.putExtras(bundle);
        CocosContext.startActivity(intent);
    }

    /**
     * Only records the event and logs; no screen is opened.
     */
    public static void onFootBallAlarmShow() {
        MobclickAgent.onEvent(CocosContext, "onFootBallAlarmShow");
        Log.i(TAG, "显示世界杯闹钟界面");
    }

    public static void onWarnClockShow() {
        MobclickAgent.onEvent(CocosContext, "WarnClockShow");
        Log.i(TAG, "显示提醒界面");
        Intent warnIntent = new Intent(CocosContext, SetAlarmClock.class);
        // The only launcher here that checks CocosContext for null before use.
        if (CocosContext != null && warnIntent != null)
            CocosContext.startActivity(warnIntent);
    }

    public static String getCocos2dxWritablePath() {
        // Uses the application's internal files directory through AppContext, not CocosContext.
        return AppContext.getInstance().getFilesDir().getAbsolutePath();
    }
    // 语言识别
    public static void getspeechstr() {
        SpeechToos.getspeechstr();
    }

    //获得天气情况
    public static String getWeatherReport() {
        return WeatherInterface.getTodayWeatherByGPS();
    }

    /**
     * 获取默认的铃声
     * 
     * @return
     */
    public static String setDefaultRing() {
        String defaultRingName = "无默认铃声";
        String defaultRingPath = "";
        // Only builds a string and changes no setting. Mounted storage gives "NAME:自带铃声.mp3PATH:"
        // followed by the external storage path and the file name; otherwise the result is
        // "NAME:无默认铃声PATH:". Name and path have no separator, so a caller must split on the
        // "PATH:" marker.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            Log.i("SetAlarm", "SD卡存在");
            // 设置默认的铃声播放地址
            defaultRingName = "自带铃声.mp3";
            defaultRingPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + defaultRingName;
        } else {
            Log.i("SetAlarm", "SD卡不存在");
        }
        return "NAME:" + defaultRingName + "PATH:" + defaultRingPath;
    }

    /**
     * 开始播放某个路径下的某个音频文件
     * 
     * @param path
     *            音频文件的路径
     * @param looping
     *            是否要循环
     * @param streamType
     *            播放的类型，一般是AudioManager.STREAM_ALARM闹钟资料库
     */
    public static void startPlay(String path, int looping, int streamType) {
        // 1 means loop and 0 means play once; any other value also loops.
        boolean isLooping = true;
        if (looping == 1) {
            isLooping = true;
        } else if (looping == 0) {
            isLooping = false;
        }
        MusicService.startPlay(path, isLooping, streamType);
    }

    /**
     * 停止播放
     */
    public static void stopPlay() {
        MusicService.stopPlay();
    }

    /**
     * 起床Toast提醒和播报
     */
    public static void onToast() {
        alarmclock.timeFlag = false;
        // Uses alarmclock.audio without fetching it, so setalarmtime or other code must have set
        // it first.
        alarmclock.audio.setStreamVolume(AudioManager.STREAM_ALARM,
                AlarmConstants.ALARM_CLOCK_VOLOUM, 0);

        // 用于测试闹钟开始响到终止所用的时间
        System.out.println("起床所用时间:" + alarmclock.timeMinute + ":" + alarmclock.timeSecond);
        
        // 语音播报
        String toastString = "您好，现在是萌猫闹钟为您播报";
        // Reset to false just before speech synthesis starts.
        speakOver = false;
        SpeechSynthesisUtil.synthetizeInSilence(AppContext.getInstance(), toastString);
    }
    /**
     * 获取设备ID
     */
    public static String getDeviceID(){
        TelephonyManager tm = (TelephonyManager) CocosContext.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission and may return null.
        return tm.getDeviceId();
    }
    /**
     * 获取延迟闹钟时间（默认5分钟）
     */
    public static int getDelayTime() {
        // A value of 0 means not yet loaded: the "DelayTime" entry of the "share" preferences is
        // read, defaulting to 5, and cached in the static field. A stored 0 keeps the field at 0,
        // so the preferences are read again on every call.
        if (AlarmConstants.ALARM_CLOCK_DELAY_TIME == 0) {
            AlarmConstants.ALARM_CLOCK_DELAY_TIME = CocosContext.getSharedPreferences(
                "share", Context.MODE_PRIVATE).getInt("DelayTime", 5);
        }
        return AlarmConstants.ALARM_CLOCK_DELAY_TIME;
    }
    
    /**
     * 在lockscreen下显示延迟闹钟通知
     */
    public static void showNotification(int id) {
        // 显示通知栏
        System.out.println("延迟闹钟，显示通知栏");
        // With the default delay of 5 the text reads "闹钟将在5分钟后再响。".
        LockScreen.lockscreenDelay(CocosContext, id, "延迟闹钟", "闹钟将在" + AndroidInterface.getDelayTime() + "分钟后再响。");
    }
    
    /**
     * 打开URL地址 
     */
    public static void openURL() {
        MobclickAgent.onEvent(CocosContext, "DuDuAdClick");
        // The target comes from the online config parameter "DuDuUrl"; a null or empty value opens
        // nothing, though the click event is already recorded.
        String url = MobclickAgent.getConfigParams(CocosContext, "DuDuUrl");
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            CocosContext.startActivity(i);
        }
    }

    /**
     * Public shared flag; onToast resets it to false before each announcement.
     */
    public static boolean speakOver = false;
}
