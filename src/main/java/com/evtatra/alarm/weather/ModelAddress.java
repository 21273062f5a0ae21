/*
 * Holds the parts of one address. All fields are filled through setters, but only city and
 * district can be read back through this class.
 */
package com.evtatra.alarm.weather;

/**
 * An address as the geocoding service returns it.
 */
public class ModelAddress {
	private String province;
	private String city;
	private String district;
	private String street;
	private String street_number;

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public void setStreet_number(String street_number) {
		this.street_number = street_number;
	}
}
