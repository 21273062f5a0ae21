// Stand-in bean of the weather plugin: one living index (name and its advice).
package com.way.weather.plugin.bean;

public class IndexDetail {
	private final String name;
	private final String detail;

	public IndexDetail(String name, String detail) {
		this.name = name;
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}

	@Override
	public String toString() {
		return name + ":" + detail;
	}
}
