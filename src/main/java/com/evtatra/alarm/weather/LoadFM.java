/*
 * Loads the asset fmURL.txt once into the static listfm as comma-split rows, keeping only lines
 * with at least two fields.
 */
package com.evtatra.alarm.weather;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LoadFM {
	private static InputStream mInputStream;
	public static List<String[]> listfm;

	public static void Load(Context pcontext) {
		try {
			// Both fields stay null until the first load succeeds, so later calls skip the reread;
			// if open throws, listfm stays null and the next call tries again.
			if (mInputStream == null && listfm == null) {
				mInputStream = pcontext.getAssets().open("fmURL.txt");
				listfm = getListArrTxt(mInputStream);
				mInputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static List<String[]> getListArrTxt(InputStream pInputStream) {
		List<String[]> list = new ArrayList<String[]>();
		try {
			BufferedReader br = null;
			br = new BufferedReader(new InputStreamReader(pInputStream, "utf8"));
			String str;
			while ((str = br.readLine()) != null) {
				String[] s1 = str.split(",");
				if (s1.length >= 2) {
					list.add(s1);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
}
