// Stand-in for the iFlytek cloud speech SDK's settings: logging switch only.
package com.iflytek.cloud;

public class Setting {
	public static void showLogcat(boolean show) {
	}
}
