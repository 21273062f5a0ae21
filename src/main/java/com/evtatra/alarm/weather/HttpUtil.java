/*
 * Sends one blocking GET and returns the whole response body as text, or throws to the caller on
 * any network or encoding failure.
 */
package com.evtatra.alarm.weather;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

	/**
	 * GETs url with params as its query string and returns the body read in charset.
	 */
	public static String getResStringFromWebGet(String url, String charset, Map<String, String> params)
			throws Exception {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// Keys and values are always encoded as UTF-8, whatever charset the body is read
				// in. A null value becomes empty, so {q: null} gives "q=".
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		}
		// Uses & when the URL already has a query: "a?x=1" plus "q=2" gives "a?x=1&q=2".
		String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
		// Connecting and reading each give up after five seconds with an exception.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		// The bytes are decoded only once the whole body is in, so a multibyte character split
		// across two reads still decodes whole.
		return out.toString(charset);
	}
}
