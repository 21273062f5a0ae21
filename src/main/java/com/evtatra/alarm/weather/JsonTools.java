/*
 * Converts a JSON object string into plain Java collections: toMap walks the top-level keys, and
 * getMapValue recursively turns nested objects into HashMaps and arrays into Lists of maps. Other
 * values are left as the org.json parser gave them. A parse failure is printed, and the map comes
 * back with whatever entries were already collected, or empty.
 */
package com.evtatra.alarm.weather;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTools {
	/**
	 * json 转成map
	 * @param str
	 * @return
	 */
	public Map<String, Object> toMap(String str){
		Map<String,Object> data = new HashMap<String,Object>();
		try {
			JSONObject dataJson = new JSONObject(str);
			Iterator iterator = dataJson.keys();
			while(iterator.hasNext()){
				String key = (String)iterator.next();
				data.put(key, getMapValue(dataJson.get(key)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * json  的 key的value转成一般格式  list  map  object  
	 * @param value
	 * @return
	 */
	public Object getMapValue(Object value) throws Exception{
		// The type is tested by exact canonical class name, so a subclass of JSONArray or
		// JSONObject is returned unchanged.
		List result = new ArrayList();
		if("org.json.JSONArray".equals(value.getClass().getCanonicalName())){
			JSONArray list = (JSONArray)value;
			for(int i=0;i<list.length();i++){
				// Each array element is cast to JSONObject, so an array of plain strings or
				// numbers throws to the caller; for example [{"a":1}] becomes a List holding one
				// map {a=1}.
				JSONObject obj = (JSONObject)list.get(i);
				Map<String,Object> map = new HashMap<String,Object>();
				Iterator iterator = obj.keys();
				while(iterator.hasNext()){
					String key = (String)iterator.next();
					map.put(key, getMapValue(obj.get(key)));
				}
				result.add(map);
			}
			value = result;
		}else if("org.json.JSONObject".equals(value.getClass().getCanonicalName())){
			Map<String,Object> map = new HashMap<String,Object>();
			JSONObject obj = (JSONObject)value;
			Iterator iterator = obj.keys();
			while(iterator.hasNext()){
				String k = (String)iterator.next();
				map.put(k, getMapValue(obj.get(k)));
			}
			value = map;
		}
		return value;
	}
}
