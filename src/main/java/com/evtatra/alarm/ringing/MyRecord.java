/*
 * Contract for the app's recording provider: its authority, its table URI, and the column names
 * for a recording's name, duration and path.
 */
package com.evtatra.alarm.ringing;

import android.net.Uri;
import android.provider.BaseColumns;

public class MyRecord{
	public static final String AUTHORITY = "com.evtatra.alarm.recordprovider";
    public static final class Record implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/MyRecord");
        public static final String MUSICNAME = "MUSIC_NAME";
        public static final String MUSICTIME = "MUSIC_TIME";
        public static final String MUSICPATH = "MUSIC_PATH";
    }
}
