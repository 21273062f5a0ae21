/*
 * Plain mutable holder for one place's current weather, filled field by field by
 * SpiderWeatherUtils.setWeatherBean; until then strings stay null and numbers 0.
 */
package com.evtatra.alarm.weather;

public class WeatherBean {
	/**
	 * 地点
	 */
	public String city;
	/**
	 * 天气名称
	 */
	public String name;
	
	/**
	 * 天气类型
	 */
	public int type;
	
	/**
	 * 风向
	 */
	public String wind;
	/**
	 * 实时温度
	 */
	public int realTmp;
	/**
	 * 最高气温
	 */
	public int highTmp;
	/**
	 * 最低气温
	 */
	public int lowTmp;
	/**
	 * 空气质量指数
	 */
	public int pm25;
	
	/**
	 * 空气质量指数描述
	 */
	public String pmDetail;
	
	/**
	 * 防晒指数描述
	 */
	public String fsDetail;
	
	/**
	 * 穿衣指数描述
	 */
	public String cyDetail;
	
	/**
	 * 预警指数描述
	 */
	public String alertDetail;

	@Override
	public String toString() {
		// Lists every field by name, which shows in logs which ones the last fetch left empty.
		return "WeatherBean [city=" + city + ", name=" + name + ", type="
				+ type + ", wind=" + wind + ", realTmp=" + realTmp
				+ ", highTmp=" + highTmp + ", lowTmp=" + lowTmp + ", pm25="
				+ pm25 + ", pmDetail=" + pmDetail + ", fsDetail=" + fsDetail
				+ ", cyDetail=" + cyDetail + ", alertDetail=" + alertDetail
				+ "]";
	}
}
