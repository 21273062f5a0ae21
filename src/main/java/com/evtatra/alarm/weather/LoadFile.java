/*
 * Loads the asset citycode.txt once into a table shared by every instance, each row a comma-split
 * line with at least two fields. Lookups then run against that table. findByCity maps a district
 * or city to the code in the first column and sets AlarmConstants.Current_City as a side effect.
 * findCity lists name matches for a search string.
 */
package com.evtatra.alarm.weather;

import android.content.Context;

import com.evtatra.alarm.model.AlarmConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LoadFile {

	private static List<String[]> listcity;
	private static InputStream mInputStream;

	public LoadFile(Context pcontext) {
		try {
			// The table is static, so only the first constructed instance reads the asset and
			// later ones reuse it.
			if (mInputStream == null && listcity == null) {
				mInputStream = pcontext.getAssets().open("citycode.txt");
				listcity = getListArrTxt(mInputStream);
				mInputStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据区县或城市查询城市的Code，都未找到时返回城市名
	 * 
	 * @param district
	 * @param city
	 * @return
	 */
	public String findByCity(String district, String city) {
		String result = "";
		boolean areaFind = false;
		if (city == null || "".equalsIgnoreCase(city)) {
			return "";
		}
		// A row matches when its second column is contained in the given name, and the first
		// matching row wins, so table order decides ties; for example district "海淀区" matches a row
		// whose second field is "海淀".
		for (String[] element : listcity) {
			if (district.trim().contains(element[1].trim())) {
				areaFind = true;
				result = element[0];
				break;
			}
		}
		// Current_City records whichever name produced the result: the district on a district
		// match, otherwise the city.
		if (areaFind) {
			AlarmConstants.Current_City = district;
		} else {
			boolean cityFind = false;
			for (String[] element : listcity) {
				if (city.trim().contains(element[1].trim())) {
					cityFind = true;
					result = element[0];
					AlarmConstants.Current_City = city;

					break;
				}
			}
			if (!cityFind) {
				AlarmConstants.Current_City = city;
				result = city;
			}

		}
		return result;

	}

	/**
	 * 根据城市查询
	 * 
	 * @param param
	 * @return
	 */
	public List<String> findCity(String param) {
		List<String> result = new ArrayList<String>();
		for (String[] element : listcity) {
			// Reads the third column, so rows searched here need at least three fields; each hit
			// is formatted as "second - third".
			if (element[2].trim().contains(param.trim())
					|| element[1].trim().contains(param.trim())) {
				result.add(element[1].trim() + " - " + element[2].trim());
			}
		}
		return result;

	}

	public List<String[]> getListArrTxt(InputStream pInputStream) {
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
