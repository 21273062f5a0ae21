package com.evtatra.alarm.weather;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads a weather page {"weatherinfo":{...}} into a model: each String field of T takes the value
 * of the key with its name.
 */
public class WeatherInfoUtil<T> {

	public T getWeatherInfo(String url, Class<T> cls) throws Exception {
		// A page without a "weatherinfo" object throws, while missing keys just give "" fields.
		JSONObject info = new JSONObject(HttpUtil.getResStringFromWebGet(url, "utf8", null))
				.getJSONObject("weatherinfo");
		// T needs an accessible no-argument constructor.
		T bean = cls.newInstance();
		for (Field f : cls.getDeclaredFields()) {
			// Static and non-String fields are left untouched.
			if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				f.set(bean, info.optString(f.getName(), ""));
			}
		}
		return bean;
	}
}
