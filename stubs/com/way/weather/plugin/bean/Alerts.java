// Stand-in bean of the weather plugin: the weather warnings in force.
package com.way.weather.plugin.bean;

import java.util.ArrayList;
import java.util.List;

public class Alerts {
	private final List<Alert> arryAlert = new ArrayList<Alert>();

	public List<Alert> getArryAlert() {
		return arryAlert;
	}

	public static class Alert {
		private final String detail;

		public Alert(String detail) {
			this.detail = detail;
		}

		public String getDetail() {
			return detail;
		}
	}
}
